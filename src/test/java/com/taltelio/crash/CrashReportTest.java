/*
 * Installs a recording handler as the process default, calls CrashReport.init with an app key and
 * user id, then fires an exception through whatever default handler init left in place. The test
 * checks both ends of that chain: the exception reaches the earlier handler unchanged, and exactly
 * one file under the app's files/crash directory holds the key, the user id and the exception's
 * class and message.
 */
package com.taltelio.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** An uncaught exception is written to the crash log, then passed to the handler set before. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashReportTest {
    /**
     * Read when JUnit builds the test instance, before the test replaces the default handler, so
     * restore can put the process back as it was.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void crashIsRecordedAndHandedOn() throws Exception {
        final Throwable[] handedOn = new Throwable[1];
        // A one-element array lets the lambda record the exception. It is installed before init,
        // so it is the handler set before, which init's handler is expected to pass the crash on
        // to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        Application app = RuntimeEnvironment.getApplication();
        CrashReport.init(app, "KEY1", "42");

        IllegalStateException crash = new IllegalStateException("boom");
        // Calls the default handler in place after init directly, rather than throwing on a real
        // thread, so the test thread survives to check the results.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertEquals(crash, handedOn[0]);
        File[] logs = new File(app.getFilesDir(), "crash").listFiles();
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("appKey=KEY1"));
        assertTrue(log.contains("userId=42"));
        assertTrue(log.contains("IllegalStateException: boom"));
    }
}
