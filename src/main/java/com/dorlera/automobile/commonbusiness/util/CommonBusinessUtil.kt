/*
 * Static helpers, exposed to Java through @JvmStatic, for values the app shares across screens.
 * City, latitude and longitude are kept in SpUtil under the keys cityId, cityName, latitude and
 * longitude. The region accessors read and write the same city keys, so a region and a city are
 * one stored value. The remaining helpers build strings: the online server address, device names
 * and ids, parsed query parameters, image addresses and car names, where several differently named
 * methods delegate to one implementation.
 */
package com.dorlera.automobile.commonbusiness.util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import com.dorlera.automobile.commonbusiness.http.util.DeviceUUIDFactory
import com.dorlera.automobile.commonbusiness.http.util.SpUtil
import com.dorlera.automobile.entity.BaseBean
import com.dorlera.automobile.entity.ImgSize

class CommonBusinessUtil {
    companion object {

        /**
         * The system property that points environment 3 (the one TqConfig.init applies) at a
         * server; without it the production address is used.
         */
        const val ONLINE_BASE_URL_PROPERTY = "automobile.onlineBaseUrl"
        /**
         * Fallback for getOnlineBaseUrl, used when System.getProperty returns null because the
         * property is not set.
         */
        private const val DEFAULT_ONLINE_BASE_URL = "https://app.prod-host.example"

        /**
         * Returns the companion object itself, so callers can write
         * CommonBusinessUtil.instance.x() as well as the static form.
         */
        val instance get() = this

        /** 线上环境 API 地址 */
        @JvmStatic
        fun getOnlineBaseUrl(): String = System.getProperty(ONLINE_BASE_URL_PROPERTY) ?: DEFAULT_ONLINE_BASE_URL

        @JvmStatic
        fun getCityId(): Int = SpUtil.getInt2("cityId", 0)

        @JvmStatic
        fun setCityId(cityId: Int) = SpUtil.putInt2("cityId", cityId)

        @JvmStatic
        fun getCityName(): String = SpUtil.getString2("cityName", "")

        @JvmStatic
        fun setCityName(cityName: String?) = SpUtil.putString2("cityName", cityName)

        /** The city name found by location (GuideActivity stores it through setCityName). */
        @JvmStatic
        fun getLocationCityName(): String = getCityName()

        /**
         * Region id and city id share the cityId key, so setRegionId(5) followed by getCityId()
         * returns 5, and an unset key reads as 0.
         */
        @JvmStatic
        fun getRegionId(): Int = getCityId()

        @JvmStatic
        fun setRegionId(regionId: Int) = setCityId(regionId)

        @JvmStatic
        fun setRegionName(regionName: String?) = setCityName(regionName)

        @JvmStatic
        fun getLatitude(): String = SpUtil.getString2("latitude", "")

        @JvmStatic
        fun setLatitude(latitude: String?) = SpUtil.putString2("latitude", latitude)

        @JvmStatic
        fun getLongitude(): String = SpUtil.getString2("longitude", "")

        @JvmStatic
        fun setLongitude(longitude: String?) = SpUtil.putString2("longitude", longitude)

        @JvmStatic
        fun getDevice(): String = Build.MANUFACTURER + " " + Build.MODEL

        /**
         * Empty when DeviceUUIDFactory yields no UUID; getGuid returns this same value, so both
         * name one id.
         */
        @JvmStatic
        fun getDeviceId(context: Context): String = DeviceUUIDFactory(context).getDeviceUuid()?.toString() ?: ""

        @JvmStatic
        fun getGuid(context: Context): String = getDeviceId(context)

        /** "a=1&&b=2" with separator "&&" gives {a=1, b=2}; the part before "?" is skipped. */
        @JvmStatic
        fun parseParams(url: String?, separator: String): Map<String, String> {
            val map = HashMap<String, String>()
            if (url == null) return map
            // Only the text after the first '?' is parsed, so "p?a=1?b=2" with separator "&" gives
            // the single pair a → "1?b=2".
            val query = if (url.contains("?")) url.substring(url.indexOf('?') + 1) else url
            for (pair in query.split(separator)) {
                val i = pair.indexOf('=')
                // Pairs with no '=' or an empty key are dropped, and a repeated key keeps its last
                // value: "a=1&&b=&&=x&&c&&a=3" gives {a=3, b=""}.
                if (i > 0) map[pair.substring(0, i)] = pair.substring(i + 1)
            }
            return map
        }

        @JvmStatic
        fun showErrorDialog(context: Context, message: String?, listener: DialogInterface.OnClickListener?) {
            // Back presses and outside taps do not close the dialog; the single 确定 button runs
            // listener, which may be null.
            AlertDialog.Builder(context).setMessage(message).setCancelable(false)
                    .setPositiveButton("确定", listener).show()
        }

        /** The address of an image at [size] (BaseBean.filterImagePath). */
        @JvmStatic
        fun getImageUrl(path: String?, size: ImgSize): String = BaseBean.filterImagePath(path, size)

        /**
         * imageUrl and buildImageUrl below are the same call as getImageUrl.
         */
        @JvmStatic
        fun imageUrl(path: String?, size: ImgSize) = getImageUrl(path, size)

        @JvmStatic
        fun buildImageUrl(path: String?, size: ImgSize) = getImageUrl(path, size)

        /** "厂家 车系 车型 年款 销售名称", empty or missing parts left out. */
        @JvmStatic
        fun buildCarName(factory: String?, series: String?, model: String?, year: String?, market: String?): String =
                listOf(factory, series, model, year, market).filter { !it.isNullOrBlank() }.joinToString(" ")

        /**
         * This method, getCarName, getCarTypeName and formatCarType all return buildCarName's
         * result unchanged. For example, ("A", null, " ", "2019", "B") gives "A 2019 B", because
         * null and blank parts are dropped.
         */
        @JvmStatic
        fun buildCarTypeDescription(factory: String?, series: String?, model: String?, year: String?, market: String?) =
                buildCarName(factory, series, model, year, market)

        @JvmStatic
        fun getCarName(factory: String?, series: String?, model: String?, year: String?, market: String?) =
                buildCarName(factory, series, model, year, market)

        @JvmStatic
        fun getCarTypeName(factory: String?, series: String?, model: String?, year: String?, market: String?) =
                buildCarName(factory, series, model, year, market)

        @JvmStatic
        fun formatCarType(factory: String?, series: String?, model: String?, year: String?, market: String?) =
                buildCarName(factory, series, model, year, market)
    }
}
