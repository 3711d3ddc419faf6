/*
 * Checks what MyApplicationLike sets up when the lazily loaded application starts. An uncaught
 * exception on any thread is written to a file in the app's "crash" directory and then passed on.
 * Bugly's uploads reach only the local backend, and the online-config getters read
 * SharedPreferences and fall back to defaults. One test replaces the JVM-wide default
 * ProxySelector to record which hosts are asked for. The field and @After therefore put the
 * original selector back for later tests.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.MyApplicationLike;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The crash reporters MyApplicationLike starts (the app's CrashReport, Bugly pointed at the
 * backend replacement by its own setting, so nothing leaves this machine) and the online config
 * its getters read, falling back to their defaults.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CrashTest extends Host {

    /**
     * Captured when the test instance is created, before a test changes the default.
     */
    private final ProxySelector network = ProxySelector.getDefault();

    @After
    public void restoreNetwork() {
        ProxySelector.setDefault(network);
    }

    @Test
    public void crashOnAThreadIsRecordedAndHandedOn() throws Exception {
        // Getting the application starts it under LazyLoad.ON, which puts the crash handling in
        // place before the thread below throws.
        Application app = RuntimeEnvironment.getApplication();
        IllegalStateException crash = new IllegalStateException("price table broken");
        Thread worker = new Thread(() -> {
            throw crash;
        }, "price-sync");
        worker.start();
        // join makes sure the handler has finished with the crash before the directory is listed.
        worker.join();
        File[] logs = new File(app.getFilesDir(), "crash").listFiles();
        // Exactly one log file is expected, so the directory must start empty for each test.
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        assertTrue(log, log.contains("appKey=YOUR_CRASH_REPORT_APP_KEY") && log.contains("thread=price-sync"));
        assertTrue(log, log.contains("IllegalStateException: price table broken"));
        // through Bugly's handler (when it was set up in this process) to the system's
        assertTrue(Crashes.FATAL.contains(crash));
    }

    @Test
    public void buglyReportsOnlyToTheBackendReplacement() throws Exception {
        // CopyOnWriteArrayList because the selector may be called from other threads while the
        // test thread reads the list.
        List<String> hosts = new CopyOnWriteArrayList<>();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                hosts.add(uri.getHost());
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        // The application is started only after the selector is set, so Bugly's connections go
        // through it.
        RuntimeEnvironment.getApplication();
        com.tencent.bugly.crashreport.CrashReport.postCatchedException(new IllegalStateException("stock sync failed"));
        // The upload comes later, so each round advances the shadow clock 5 s, lets background
        // threads run 50 ms and drains the main looper. This repeats up to 200 rounds, until the
        // backend records an upload.
        for (int i = 0; i < 200 && backend.state.list("crashUploads").size() == 0; i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(backend.state.list("crashUploads").size() > 0);
        for (String host : hosts) {
            assertEquals(hosts.toString(), "127.0.0.1", host);
        }
    }

    @Test
    public void onlineConfigGettersFallBackToTheirDefaults() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With nothing stored, each getter returns its built-in default.
        assertEquals("杭州", MyApplicationLike.getDefaultCityName());
        assertEquals(383, MyApplicationLike.getDefaultCityId());
        assertEquals("搜索配件名称/OE号", MyApplicationLike.getMainHintText());
        assertEquals(10, MyApplicationLike.getUploadMinSize());
        assertEquals(false, MyApplicationLike.isChangeTel());
        // values the online config brought win; one that is no number keeps the default
        app.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).edit()
                .putString("android_taltelio_city_name", "北京").putString("android_taltelio_city_id", "北京")
                .putString("android_taltelio_upload_min_size", "2").putString("android_taltelio_change_tel", "true").commit();
        // commit() writes synchronously, so the getters read the new values straight away.
        assertEquals("北京", MyApplicationLike.getDefaultCityName());
        // "北京" is not a number, so the city id stays 383. The other values take effect: "2"
        // becomes 2 and "true" becomes true.
        assertEquals(383, MyApplicationLike.getDefaultCityId());
        assertEquals(2, MyApplicationLike.getUploadMinSize());
        assertEquals(true, MyApplicationLike.isChangeTel());
    }
}
