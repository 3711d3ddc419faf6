package unnamed;

import com.dorlera.automobile.commonbusiness.http.util.SpUtil;
import com.dorlera.automobile.dao.AppDBService;
import com.dorlera.automobile.entity.AdvertisingData;

/**
 * The stored advertisements, kept in the app database (dao.AppDBService, where the splash reads
 * them), and the time of the last advertisement request.
 */
public class AdvertisingManager {

    /** The stored advertisement of the given kind, or null. */
    public static AdvertisingData getAdvertisement(int name) {
        return AppDBService.getAdvertisingData(name);
    }

    public static void saveAdvertisement(AdvertisingData data) {
        AppDBService.saveAdvertisingData(data);
    }

    public static void deleteAdvertisement(int id) {
        AppDBService.deleteAdvertisingData(id);
    }

    /** Seconds since the epoch of the last advertisement request. */
    public static void saveLastRequestTime(long seconds) {
        SpUtil.putLong2("advertisingLastRequestTime", seconds);
    }
}
