package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltetia.jdma.db.DatabaseHelper;
import com.weltetia.jdma.store.ReportStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The app's usage reports (StatisticsUtil through the jdma SDK that MyApplicationLike starts)
 * reach the report endpoint on the backend replacement; a report the server refuses stays on the
 * device and goes out later.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
// a sandbox of its own: the SDK's process-wide state stays apart from the SDK's own tests (JDMaReportTest)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportTest extends Host {

    /** Each test is a new process: the SDK's singletons start from none, before the application starts it. */
    @Before
    @Override
    public void startDevice() throws Exception {
        Field store = ReportStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        if (store.get(null) != null) {
            ((ReportStore) store.get(null)).destroy();
        }
        for (String type : new String[]{"store.ReportStore", "JDMaInterface", "db.DatabaseHelper", "data.CommonInfoManager",
                "quick.InstantReporter", "analytics.AnalyticsManager"}) {
            Field f = Class.forName("com.weltetia.jdma." + type).getDeclaredField(type.endsWith("Interface") ? "store" : "instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        super.startDevice();
    }

    @Test
    public void shopMoreTapReachesTheReportEndpoint() throws Exception {
        Activity main = CatalogTest.startMain();
        main.findViewById(R.id.tv_shop_more).performClick();
        Host.awaitNext(main);
        JsonObject report = awaitReport("index_26");
        assertEquals("YOUR_JDMA_SITE_ID", report.get("site_id").getAsString());
        assertEquals("7.0.1", report.get("appv").getAsString());
        assertEquals("release", report.get("channel").getAsString());
        assertEquals(0, DatabaseHelper.getInstance(main).getCount("statistic"));
    }

    @Test
    public void refusedReportStaysOnTheDeviceAndGoesOutLater() throws Exception {
        JsonArray sites = backend.state.list("jdmaSites");
        sites.remove(0); // the server does not know the app's site
        Activity main = CatalogTest.startMain();
        main.findViewById(R.id.tv_shop_more).performClick();
        for (int s = 0; s < 120; s += 5) {
            tick();
        }
        assertEquals(0, backend.state.list("reports").size());
        assertTrue(backend.requests().contains("POST /jdma"));
        assertTrue(DatabaseHelper.getInstance(main).getCount("statistic") > 0);

        sites.add("YOUR_JDMA_SITE_ID");
        awaitReport("index_26");
    }

    /** The report that holds the event, moving the SDK's clock on until it arrives (or 30 min). */
    private static JsonObject awaitReport(String eventId) throws InterruptedException {
        for (int s = 0; s < 1800; s += 5) {
            for (JsonElement r : backend.state.list("reports").deepCopy()) {
                for (JsonElement e : r.getAsJsonObject().getAsJsonArray("data")) {
                    if (eventId.equals(e.getAsJsonObject().has("eid") ? e.getAsJsonObject().get("eid").getAsString() : null)) {
                        return r.getAsJsonObject();
                    }
                }
            }
            tick();
        }
        throw new AssertionError("no report of " + eventId + " in " + backend.state.list("reports"));
    }

    /** Five seconds on the device's clock, letting the SDK's threads run. */
    private static void tick() throws InterruptedException {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        Thread.sleep(60);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
