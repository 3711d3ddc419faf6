/*
 * Runs the app once under Robolectric the way a device host would. The backend lives for the whole
 * class, while start() restores the saved data directory, creates the application and opens the
 * first screen. It then loops: each round pumps threads and the main looper and follows whatever
 * the current screen started or finished. A stack of waiting callers lets a finished screen hand
 * its result back to the screen that started it for a result. Twelve rounds in a row with nothing
 * to follow end the loop; then the last screen is printed and drawn, queued writes are flushed and
 * the data directory is saved back.
 */
package com.dorlera.automobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.QueuedWork;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlera.automobile.backend.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * The start command (README "Start"): starts the backend replacement, points the app's online
 * base URL at it, and does the host's part: starts the launcher activity from the manifest (or
 * the activity named by -Dscreen), follows the screens the app itself starts, delivers results,
 * prints each screen reached with its visible texts and writes a screenshot of the last one to
 * target/screens/. Like a phone, the host keeps the app's data between starts: the app's data
 * directory is restored from target/device/data before the application is created and stored
 * there after the run (with none there, the run is a first run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyLoad.ON)
public class Launch {

    /**
     * Relative to the working directory, so runs from the same directory share one saved device;
     * it is absent until the first run stores its data.
     */
    private static final Path DEVICE_DATA = new File("target/device/data").toPath();

    /**
     * Set once in startBackend before the test and stopped after it; start() only reads its base
     * URL for the log line.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Host.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        // What a device has before the application starts (ANDROID_ID, mounted storage).
        Host.deviceSettings();
        // Named after this class's package and created if absent; it is both the directory
        // restored now and the one stored at the end.
        Path dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists(Launch.class.getPackage().getName() + "-dataDir");
        // With no saved data the copy does nothing and the app starts as on a first run.
        copy(DEVICE_DATA, dataDir);
        // With lazy loading this call is what creates the application, which is why the restore
        // has to come first.
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName() + ", backend at " + backend.baseUrl());
        // An unset or empty -Dscreen starts the manifest's launcher; a value such as
        // -Dscreen=MainActivity opens that activity directly with an explicit intent.
        String screen = System.getProperty("screen", "");
        Intent intent = screen.isEmpty() ? launcherIntent(app) : new Intent(app, activityClass(app, screen));
        Activity current = open(intent);
        // Each entry pairs an activity waiting for a result with its request code; last in, first
        // out, so nested for-result screens return to the innermost caller first.
        Deque<Object[]> callers = new ArrayDeque<>();
        // Counts rounds in a row in which nothing happened; each pump() takes about 200 ms of real
        // time and advances the looper 1 s, so the run ends after roughly 2.4 s real and 12 s
        // looper time of calm.
        int quiet = 0;
        while (quiet < 12) {
            pump();
            // Takes one start off the shadow's queue; a start without a component, such as an
            // implicit intent for another app, is consumed but not followed, and the round falls
            // through to the checks below.
            IntentForResult next = shadowOf(current).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                print(current);
                // A plain startActivity records request code -1, so only for-result starts
                // remember their caller; a plainly started screen that later finishes leaves the
                // loop on it.
                if (next.requestCode >= 0) {
                    callers.push(new Object[]{current, next.requestCode});
                }
                // The starter is neither paused nor destroyed here; it is reachable again only if
                // it was pushed above.
                current = open(next.intent);
                quiet = 0;
            } else if (current.isFinishing() && !callers.isEmpty()) {
                Object[] caller = callers.pop();
                Activity finished = current;
                current = (Activity) caller[0];
                // The request intent passed is the one the finished screen was built from, which
                // is how receiveResult matches the result to the caller's request.
                shadowOf(current).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                        shadowOf(finished).getResultIntent());
                quiet = 0;
            } else {
                quiet++;
            }
        }
        print(current);
        screenshot(current);
        // Flushes pending apply() work such as SharedPreferences writes before the copy; otherwise
        // the stored data could miss the last changes.
        QueuedWork.waitToFinish();
        copy(dataDir, DEVICE_DATA);
    }

    /** Replaces the contents of {@code to} with those of {@code from}, if {@code from} exists. */
    private static void copy(Path from, Path to) throws IOException {
        // A missing source leaves the target untouched; this is what makes the first run start
        // empty.
        if (!Files.isDirectory(from)) {
            return;
        }
        if (Files.exists(to)) {
            // Reverse path order puts every child before its parent (a/b/c, then a/b, then a), so
            // each directory is already empty when it is deleted; the root itself is kept and
            // failed deletes are ignored.
            try (Stream<Path> old = Files.walk(to)) {
                old.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(to)).forEach(p -> p.toFile().delete());
            }
        }
        // Files.walk yields parents before children, starting with from itself, whose empty
        // relative path resolves to to; so to, its missing parents and every subdirectory exist
        // before files are copied into them.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                // Resolving the relative path as a string rather than as a Path works even when
                // the two trees are on different file systems.
                Path target = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static Intent launcherIntent(Application app) {
        // setPackage limits the query to the app's own activities; with several launchers, the
        // first one the package manager returns is used.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest declares no launcher activity");
        }
        // setClassName gives the intent the explicit component that open() reads.
        return main.setClassName(app, found.get(0).activityInfo.name);
    }

    /** A simple name (e.g. MainActivity) is looked up among the manifest's activities. */
    private static Class<?> activityClass(Application app, String name) throws Exception {
        // A name containing a dot is taken as a full class name as it stands.
        if (name.contains(".")) {
            return Class.forName(name);
        }
        ActivityInfo[] declared = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // A manifest with no activities gives a null array and the search is skipped; the first
        // declared name ending in the dotted name wins, so MainActivity matches a.b.MainActivity
        // but not a.b.OldMainActivity.
        for (ActivityInfo info : declared == null ? new ActivityInfo[0] : declared) {
            if (info.name.endsWith("." + name)) {
                return Class.forName(info.name);
            }
        }
        // Fallback for activities not found in the manifest: the class in the package's activity
        // subpackage, or else ClassNotFoundException.
        return Class.forName(app.getPackageName() + ".activity." + name);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() creates, starts and resumes the activity and makes it visible, so its first
        // drawing and any posted work can run in the next pump().
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /** Lets the app's background threads and network run and the main looper's clock advance. */
    private static void pump() throws InterruptedException {
        // Sleeps and idling alternate, so results that background threads post during one sleep
        // are run by the idleFor that follows it.
        for (int i = 0; i < 4; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Reads the whole window depth first, so toolbar titles and the contents of input fields
        // appear too, in view order.
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("  texts: " + String.join(" | ", texts));
        // ShadowDialog keeps only the most recently created dialog across all screens, so it is
        // printed only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.clear();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("  dialog: " + String.join(" | ", texts));
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown() is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped entirely.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                // Blank texts are dropped; the others are trimmed and put on one line, so a text
                // whose two lines are Total and 12 becomes Total 12.
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // With the class's qualifiers (360x640 dp at xhdpi, density 2) this gives a 720x1280 pixel
        // frame.
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        // Measuring and laying out at the exact display size first makes the frame match the
        // screen even if the window was never laid out.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // a device draws on: Glide's fades from placeholder to image finish before the saved frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Named by the screen's simple class name, so a later run that ends on the same screen
        // overwrites its picture.
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }
}
