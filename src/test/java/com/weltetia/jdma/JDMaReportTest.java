/*
 * Runs a loopback HttpServer with two endpoints. The /report endpoint decodes each upload and
 * records it with its JD-STD header, or refuses it with 500 while failures is above zero. The
 * /strategy endpoint records each request and answers with the current reportFlag. Each test first
 * clears the SDK's singletons by reflection, then points the init info's domains at the server. It
 * drives the SDK's timers by advancing Robolectric's SystemClock in small steps with real sleeps
 * between them, and polls the SDK's database tables for stored-event counts.
 */
package com.weltetia.jdma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.dorlera.automobile.backend.HttpOnlyPort;
import com.sun.net.httpserver.HttpServer;
import com.weltetia.jdma.config.ConfigCenter;
import com.weltetia.jdma.db.DatabaseHelper;
import com.weltetia.jdma.minterface.MaInitCommonInfo;
import com.weltetia.jdma.store.ReportStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/** Events recorded through the SDK reach the report endpoint its init info names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JDMaReportTest {
    private HttpServer server;
    private HttpOnlyPort port;
    /**
     * The server handlers run on HttpServer threads while the test reads on its own thread, hence
     * copy-on-write lists and volatile fields.
     */
    private final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    private final List<String> strategyRequests = new CopyOnWriteArrayList<>();
    private final List<String> siteHeaders = new CopyOnWriteArrayList<>();
    /** Reports the endpoint still refuses with HTTP 500. */
    private volatile int failures;
    /** The strategy endpoint's switch. */
    private volatile int reportFlag = 1;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Clears any SDK state left by an earlier test before this test creates any.
        reset();
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free loopback port, and backlog 0 takes the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/report", exchange -> {
            byte[] body = readAll(exchange.getRequestBody());
            int status = 200;
            // Each refusal uses up one failure, so with failures = 1 the first upload gets 500 and
            // the next is accepted. A refused body is not recorded.
            if (failures > 0) {
                failures--;
                status = 500;
            } else {
                try {
                    // A body that fails to decode or parse gets 400 and is not recorded. The
                    // header is added only after the body parses, so siteHeaders lines up index by
                    // index with reports.
                    reports.add(new JSONObject(decode(new String(body, "UTF-8"))));
                    siteHeaders.add(exchange.getRequestHeaders().getFirst("JD-STD"));
                } catch (Exception e) {
                    status = 400;
                }
            }
            byte[] reply = "{\"c\":\"0\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(status, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.createContext("/strategy", exchange -> {
            strategyRequests.add(new String(readAll(exchange.getRequestBody()), "UTF-8"));
            // reportFlag is read on each request, so a test must set it before the SDK fetches the
            // strategy.
            byte[] reply = ("{\"code\":0,\"ver\":\"2\",\"report_flag\":" + reportFlag + "}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        port = new HttpOnlyPort(server.getAddress());
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        port.close();
        // Resetting again at the end keeps SDK singletons from leaking into later test classes in
        // the same process.
        reset();
    }

    private void start(int zipFlag) {
        // Only host and port, with no scheme; per the tests' comments, the SDK chooses https or
        // http itself.
        final String base = "localhost:" + port.port();
        MaInitCommonInfo info = new MaInitCommonInfo();
        info.site_id = "site-7";
        info.app_device = "ANDROID";
        info.appv = "7.0.1";
        info.channel = "release";
        info.guid = "guid-1";
        // With 0 the body arrives as plain JSON; with 1 it arrives compressed, and decode takes
        // its gzip branch.
        info.zipFlag = zipFlag;
        info.domainInterface = new MaInitCommonInfo.DomainInterface() {
            public String getStrategyDomain() {
                return base + "/strategy";
            }

            public String getReportDomain() {
                return base + "/report";
            }
        };
        // Accepting the protocol comes before init; nothingIsRecordedBeforeTheProtocolIsAccepted
        // shows that without it nothing is stored or sent.
        JDMaInterface.acceptProtocal(true);
        JDMaInterface.init(app, info);
    }

    @Test
    public void recordedEventReachesTheReportEndpoint() throws Exception {
        // zipFlag 1, so this test also exercises the gzip+Base64 decoding path.
        start(1);
        Map<String, String> params = new HashMap<>();
        params.put("attrId", "12");
        JDMaInterface.onEvent(app, "list_17", "云配APP-单品页", params);

        // the first, https attempt is refused by the plain endpoint; the SDK retries over http
        awaitReports(1, 1800);
        JSONObject report = reports.get(0);
        assertEquals("site-7", siteHeaders.get(0));
        assertEquals("site-7", report.getString("site_id"));
        assertEquals("7.0.1", report.getString("appv"));
        assertEquals("guid-1", report.getString("guid"));
        JSONArray data = report.getJSONArray("data");
        assertEquals(1, data.length());
        assertEquals("click", data.getJSONObject(0).getString("typ"));
        assertEquals("list_17", data.getJSONObject(0).getString("eid"));
        // par holds the event parameters as a JSON string nested in the event, so it is parsed a
        // second time.
        assertEquals("12", new JSONObject(data.getJSONObject(0).getString("par")).getString("attrId"));
        assertEquals("云配APP-单品页", data.getJSONObject(0).getString("pname"));
        // A stored event is removed from the statistic table once its upload is accepted.
        awaitStored(0);
    }

    @Test
    public void refusedReportKeepsItsEventsForTheRetry() throws Exception {
        // Set before start so that the one http attempt the SDK makes is refused.
        failures = 1;
        start(0);
        JDMaInterface.onPage(app, "detail", "单品页");
        awaitStored(1);
        // https fails, then the http attempt is refused: the event stays stored
        advance(70);
        assertEquals(0, reports.size());
        // After 70 simulated seconds nothing has been accepted and the row is still in the
        // database.
        assertEquals(1, DatabaseHelper.getInstance(app).getCount("statistic"));

        // failures is now 0, so the next retry is accepted.
        awaitReports(1, 1800);
        assertEquals("detail", reports.get(0).getJSONArray("data").getJSONObject(0).getString("pid"));
        awaitStored(0);
    }

    @Test
    public void belowTheNetworksThresholdEventsWaitItsInterval() throws Exception {
        // on 3g: send at once from 2 stored events, otherwise every 300 s; other networks differ
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
        // Parsed before start so the SDK runs under these thresholds. Trace: after the first
        // upload the count is 0. The second event makes it 1, below min 2, so 120 s pass without
        // an upload inside the 300 s interval. The third makes it 2, which reaches min and sends
        // both events at once.
        ConfigCenter.getInstance().parseConfig("{\"code\":0,\"statistic\":{\"3g\":{\"min\":2,\"max\":300},"
                + "\"wifi\":{\"min\":50,\"max\":20}}}");
        start(0);
        JDMaInterface.onEvent(app, "first", null, null);
        awaitReports(1, 1800);
        awaitStored(0);
        Thread.sleep(300); // the store settles its count after the upload

        JDMaInterface.onEvent(app, "second", null, null);
        awaitStored(1);
        advance(120);
        assertEquals(1, reports.size());

        JDMaInterface.onEvent(app, "third", null, null);
        awaitReports(2, 150); // well before the 300 s interval
        JSONArray data = reports.get(1).getJSONArray("data");
        assertEquals(2, data.length());
    }

    @Test
    public void failedStartEventIsKeptAndGoesOutWithTheNextBatch() throws Exception {
        start(0);
        // setup takes the activity through its lifecycle, which makes the SDK produce the start
        // event later seen with start_type Create.
        Robolectric.buildActivity(Activity.class).setup();
        // the start event's instant report fails (https against the plain endpoint) and is stored
        awaitStored("instant_log", 1);

        JDMaInterface.onEvent(app, "index_13", null, null);
        awaitReports(1, 1800);
        JSONArray data = reports.get(0).getJSONArray("data");
        // The kept start event comes first in the batch, ahead of the newer click event.
        assertEquals(2, data.length());
        assertEquals("Create", data.getJSONObject(0).getString("start_type"));
        assertEquals("index_13", data.getJSONObject(1).getString("eid"));
        awaitStored("instant_log", 0);
    }

    @Test
    public void strategyFromTheServerCanSwitchRecordingOff() throws Exception {
        reportFlag = 0;
        start(0);
        // the https fetch fails; the next one, an hour later over http, gets the strategy
        for (int i = 0; i < 100 && strategyRequests.isEmpty(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMinutes(61));
            Thread.sleep(50);
        }
        // A form-encoded body that names the init info's site id as item.
        assertEquals("os=a&item=site-7&v=0.0", strategyRequests.get(0));
        // Waits up to 100 × 20 ms, about 2 s, for the fetched strategy with report_flag 0 to take
        // effect.
        for (int i = 0; i < 100 && ConfigCenter.getInstance().getConfig().getReportFlag() != 0; i++) {
            Thread.sleep(20);
        }
        JDMaInterface.onEvent(app, "detail_2", null, null);
        advance(120);
        assertEquals(0, reports.size());
        // With recording switched off, the event is neither sent nor stored.
        assertEquals(0, DatabaseHelper.getInstance(app).getCount("statistic"));
    }

    @Test
    public void nothingIsRecordedBeforeTheProtocolIsAccepted() throws Exception {
        // Refused before init, and the info has no domain interface, so the test also shows that
        // init alone records nothing.
        JDMaInterface.acceptProtocal(false);
        MaInitCommonInfo info = new MaInitCommonInfo();
        info.site_id = "site-7";
        JDMaInterface.init(app, info);
        JDMaInterface.onEvent(app, "detail_2", null, null);
        advance(120);
        assertEquals(0, reports.size());
        assertEquals(0, DatabaseHelper.getInstance(app).getCount("statistic"));
    }

    /** Moves the SDK's handler clock on in 5 s steps, letting its threads run in between. */
    private void advance(int seconds) throws InterruptedException {
        // Rounds up to whole 5 s steps: 70 gives 14 steps, and 7 gives 2 steps, which is 10 s.
        // Each step sleeps 60 ms of real time.
        for (int s = 0; s < seconds; s += 5) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
            Thread.sleep(60);
        }
    }

    private void awaitReports(int count, int maxSeconds) throws InterruptedException {
        // Stops early once enough reports arrive. The exact-count assert still fails if extra
        // uploads came in. 1800 s means at most 360 steps, about 21.6 s of real time.
        for (int s = 0; s < maxSeconds && reports.size() < count; s += 5) {
            advance(5);
        }
        assertEquals(count, reports.size());
    }

    private void awaitStored(int count) throws InterruptedException {
        awaitStored("statistic", count);
    }

    private void awaitStored(String table, int count) throws InterruptedException {
        // Waits up to 150 × 20 ms, about 3 s of real time, without moving the clock.
        for (int i = 0; i < 150 && DatabaseHelper.getInstance(app).getCount(table) != count; i++) {
            Thread.sleep(20);
        }
        assertEquals(count, DatabaseHelper.getInstance(app).getCount(table));
    }

    /** Bodies are JSON, or gzip+Base64 JSON when the app asked for compression. */
    private static String decode(String body) throws Exception {
        // Plain JSON is told apart from the compressed form by its opening brace.
        if (body.startsWith("{")) {
            return body;
        }
        // The Base64 text carries no line breaks. Once decoded, it is a gzip stream holding the
        // JSON.
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(body, Base64.NO_WRAP)));
        return new String(readAll(in), "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The SDK keeps process-wide singletons; each test starts from none. */
    private static void reset() throws Exception {
        // The old store is destroyed before its static reference is dropped, so the instance the
        // next test creates is not left alongside a live one.
        Field store = ReportStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        ReportStore old = (ReportStore) store.get(null);
        if (old != null) {
            old.destroy();
        }
        store.set(null, null);
        // JDMaInterface keeps its own store reference, which must be cleared as well, or it would
        // still point at the destroyed store.
        clear(JDMaInterface.class, "store");
        Field db = DatabaseHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        // The database is closed before its singleton is dropped, so the next getInstance opens it
        // afresh.
        if (db.get(null) != null) {
            ((DatabaseHelper) db.get(null)).close();
        }
        db.set(null, null);
        clear(com.weltetia.jdma.data.CommonInfoManager.class, "instance");
        clear(com.weltetia.jdma.quick.InstantReporter.class, "instance");
        clear(com.weltetia.jdma.analytics.AnalyticsManager.class, "instance");
        // ConfigCenter itself is kept. Instead its in-memory and saved config are both
        // overwritten, so a strategy from an earlier test, such as report_flag 0, does not carry
        // over.
        ConfigCenter.getInstance().parseConfig("{}");
        ConfigCenter.getInstance().saveConfig(RuntimeEnvironment.getApplication(), "");
        Field https = com.weltetia.jdma.config.HttpReportTask.class.getDeclaredField("useHttps");
        https.setAccessible(true);
        // Each test starts with the SDK set to try https first, which is the starting point the
        // tests' comments assume.
        https.set(null, true);
    }

    private static void clear(Class<?> type, String field) throws Exception {
        // getDeclaredField finds only fields declared on that exact class. Setting on null works
        // only for static fields.
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
