package com.dorlera.automobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlera.automobile.activity.LoginActivity;
import com.dorlera.automobile.backend.Backend;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part that the tests share: the backend replacement the app's base-URL setting points
 * at, a device's settings, running the main looper while the app's threads and network work, what
 * a screen shows, and binding a declared service (BoundServices). A job test extends it: each test
 * starts with a freshly seeded backend, on a device with the application created.
 */
public abstract class Host {

    protected static Backend backend;

    @Before
    public void startDevice() throws Exception {
        backend = startBackend();
        device();
    }

    @After
    public void stopHostBackend() {
        backend.stop();
    }

    /** Starts the backend replacement and points the app's online base URL at it. */
    public static Backend startBackend() throws Exception {
        Backend started = Backend.start();
        System.setProperty(CommonBusinessUtil.ONLINE_BASE_URL_PROPERTY, started.baseUrl());
        // the usage reports (jdma) go to the same server: host:port/path, the SDK adds the scheme
        System.setProperty("jdma.host", started.baseUrl().replace("http://", "") + "/jdma");
        // and Bugly's (its own setting): nothing leaves this machine
        com.tencent.bugly.crashreport.CrashReport.setServerUrl(started.baseUrl() + "/bugly");
        return started;
    }

    /** A device with the application created (see deviceSettings). */
    public static Application device() throws Exception {
        deviceSettings();
        return RuntimeEnvironment.getApplication();
    }

    /**
     * What a device has before the application starts: an ANDROID_ID, its storage mounted, with
     * the public folders (Download, ...) in it. Each test is a new process: ButterKnife's click
     * debouncing starts enabled (an earlier test's screen may have ended before its re-enabling
     * post ran).
     */
    public static void deviceSettings() throws Exception {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5a1e7c3b9d2f4068");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // a new process has only the system's crash handler (Android's logs the crash and ends the process)
        Thread.setDefaultUncaughtExceptionHandler(Crashes.SYSTEM);
        // nor a FileProvider's roots of another device's folders
        Field fileRoots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        fileRoots.setAccessible(true);
        ((Map<?, ?>) fileRoots.get(null)).clear();
        // nor the upload helpers a former process built on its own files folder
        for (Class<?> uploader : new Class<?>[]{com.taltelio.common.jdoss.JDOSSUtils.class, unnamed.OssUtils.class}) {
            Field instance = uploader.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field debouncing = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debouncing.setAccessible(true);
        debouncing.setBoolean(null, true);
    }

    /** Runs the main looper until the activity starts another one. */
    public static IntentForResult awaitNext(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            IntentForResult next = takeStart();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
    }

    /**
     * Takes the newest start off both of Robolectric's queues: it logs each start in both and takes
     * from their ends, so a start taken from one queue alone would later come out of the other.
     */
    private static IntentForResult takeStart() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        IntentForResult next = app.getNextStartedActivityForResult();
        if (next != null) {
            app.getNextStartedActivity();
        }
        return next;
    }

    /** Runs the main looper until the app starts an activity (from any of its contexts). */
    public static Intent awaitStarted() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            IntentForResult next = takeStart();
            if (next != null) {
                return next.intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing started");
    }

    /**
     * Runs the main looper (letting the app's threads and the network work) until the condition
     * holds or tries × 50 ms pass; whether it holds.
     */
    public static boolean await(int tries, BooleanSupplier until) throws InterruptedException {
        for (int i = 0; i < tries && !until.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return until.getAsBoolean();
    }

    /** Runs the main looper until the screen shows the text (or 15 s pass); returns what it shows. */
    public static String awaitText(Activity activity, String text) throws InterruptedException {
        View screen = activity.getWindow().getDecorView();
        // one turn of the looper first: the screen may be about to change
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        await(299, () -> texts(screen).contains(text));
        return texts(screen);
    }

    /** The texts of the visible views, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Taps the first view under the given one whose text is the given text (or its parent, if it has no listener). */
    public static void tapText(View root, String text) {
        View view = laidOutFind(root, text);
        if (view == null) {
            throw new AssertionError("no " + text + " in\n" + texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fails unless a finger can reach the laid-out view: it has a size and lies on the window, or in a scrolling parent that does. */
    public static void assertReachable(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        View shown = view;
        for (android.view.ViewParent p = view.getParent(); p instanceof View && shown == view; p = p.getParent()) {
            if (p instanceof android.widget.ScrollView || p instanceof android.support.v4.widget.NestedScrollView
                    || p instanceof android.widget.AbsListView || p instanceof android.support.v7.widget.RecyclerView) shown = (View) p;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || !shown.getGlobalVisibleRect(new android.graphics.Rect())) {
            throw new AssertionError("out of reach: " + view + " at y=" + at[1] + " h=" + view.getHeight());
        }
    }

    private static View laidOutFind(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = find(root, text);
        if (view == null) {
            // a list that has not been laid out yet has no rows
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            view = find(root, text);
        }
        return view;
    }

    private static View find(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    /** Taps the text in the newest shown dialog that has it. */
    public static void tapDialogText(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View root = shown.get(i).getWindow().getDecorView();
            if (laidOutFind(root, text) != null || i == 0) {
                tapText(root, text);
                return;
            }
        }
        throw new AssertionError("no dialog shown");
    }

    /**
     * Taps what the web view's page (as its server gives it) shows with the text, as the device's
     * browser does (the host's WebView runs no page): a link goes to the view's client, a handler
     * that calls a script interface the app added (onclick="Name.method('a', ...)") calls it.
     */
    public static void tapPage(android.webkit.WebView web, String text) throws Exception {
        String page;
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        java.util.regex.Matcher tag = java.util.regex.Pattern.compile("<\\w+ ([^>]*)>" + java.util.regex.Pattern.quote(text) + "</").matcher(page);
        if (!tag.find()) {
            throw new AssertionError("no " + text + " in\n" + page);
        }
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"([^\"]*)\"").matcher(tag.group(1));
        java.util.regex.Matcher call = java.util.regex.Pattern.compile("onclick=\"(\\w+)\\.(\\w+)\\((.*)\\)").matcher(tag.group(1));
        if (link.find()) {
            web.getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        } else if (call.find()) {
            Object bridge = shadowOf(web).getJavascriptInterface(call.group(1));
            if (bridge == null) {
                throw new AssertionError("the page has no " + call.group(1));
            }
            List<String> args = new ArrayList<>();
            for (java.util.regex.Matcher arg = java.util.regex.Pattern.compile("'([^']*)'").matcher(call.group(3)); arg.find(); ) {
                args.add(arg.group(1));
            }
            for (java.lang.reflect.Method method : bridge.getClass().getMethods()) {
                if (method.getName().equals(call.group(2)) && method.getParameterCount() == args.size()
                        && method.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
                    method.invoke(bridge, args.toArray());
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The SMS code the backend replacement sent to the number, as the phone shows it (waits for it). */
    public static String smsCode(String mobile) throws InterruptedException {
        await(300, () -> backend.state.object("smsCodes").has(mobile));
        return backend.state.object("smsCodes").get(mobile).getAsString();
    }

    /** Logs in as the seeded user, as a user does it on the login screen. */
    public static void login() throws InterruptedException {
        login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000001");
    }

    /** On the login screen: types the number, asks for the code, types it and logs in. */
    public static void login(Activity login, String mobile) throws InterruptedException {
        ((EditText) login.findViewById(R.id.telephoneInput)).setText(mobile);
        login.findViewById(R.id.fetchVerifyCode).performClick();
        ((EditText) login.findViewById(R.id.verifyCodeInput)).setText(smsCode(mobile));
        login.findViewById(R.id.loginBtn).performClick();
        await(300, () -> login.isFinishing());
    }

    /**
     * Binds a service the manifest declares as Android binds it (robolectric.properties registers
     * this shadow for every test and the start command): on the first bind the service is created
     * and the binder its onBind answers goes to the caller's onServiceConnected.
     */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class BoundServices extends ShadowContextImpl {

        private static final Map<ComponentName, IBinder> BOUND = new HashMap<>();

        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            Application app = RuntimeEnvironment.getApplication();
            ResolveInfo declared = app.getPackageManager().resolveService(intent, 0);
            if (declared != null) {
                ComponentName component = new ComponentName(declared.serviceInfo.packageName, declared.serviceInfo.name);
                if (!BOUND.containsKey(component)) {
                    BOUND.put(component, create(component.getClassName(), intent).onBind(intent));
                }
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, BOUND.get(component));
            }
            return super.bindService(intent, connection, flags);
        }

        @SuppressWarnings("unchecked")
        private static Service create(String className, Intent intent) {
            try {
                return Robolectric.buildService((Class<? extends Service>) Class.forName(className), intent).create().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("declared service " + className + " is missing", e);
            }
        }

        @Resetter
        public static void reset() {
            BOUND.clear();
        }
    }

    /** The views of a type under root, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /**
     * The device's download service (robolectric.properties registers it beside BoundServices): a
     * request is fetched to its destination file, then DownloadManager's completion broadcast goes
     * out with its id.
     */
    @Implements(DownloadManager.class)
    public static class Downloads extends ShadowDownloadManager {

        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            long id = super.enqueue(request);
            ShadowDownloadManager.ShadowRequest shadow = Shadow.extract(request);
            Application app = RuntimeEnvironment.getApplication();
            new Thread(() -> {
                File target = new File(shadow.getDestination().getPath());
                target.getParentFile().mkdirs();
                try (InputStream in = new URL(shadow.getUri().toString()).openStream()) {
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(
                        new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)));
            }).start();
            return id;
        }
    }

    /**
     * Runs the display's frames for the activity's window until done (or 200 frames): advances the
     * main looper's clock a frame (16 ms) at a time and draws the window, as the display does, so
     * animations that step while drawing (a drawer sliding open or shut) run.
     */
    public static void frames(Activity activity, BooleanSupplier done) {
        View root = activity.getWindow().getDecorView();
        android.graphics.Bitmap frame = null;
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                frame = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                        android.graphics.Bitmap.Config.ARGB_8888);
            }
            root.draw(new android.graphics.Canvas(frame));
        }
    }

    /**
     * The device's own handler of uncaught exceptions, the last of the app's chain (CrashReport,
     * Bugly): it logs the crash as Android does and keeps it, but ends no process (the JVM is the
     * device of every test).
     */
    public static final class Crashes implements Thread.UncaughtExceptionHandler {
        public static final Crashes SYSTEM = new Crashes();
        public static final List<Throwable> FATAL = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            System.err.println("FATAL EXCEPTION: " + thread.getName());
            throwable.printStackTrace();
            FATAL.add(throwable);
        }
    }
}
