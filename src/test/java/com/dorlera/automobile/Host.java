package com.dorlera.automobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlera.automobile.backend.Backend;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's part that the tests share: the backend replacement the app's base-URL setting points
 * at, a device's settings, running the main looper while the app's threads and network work, what
 * a screen shows, and binding a declared service (BoundServices). A job test extends it: the
 * backend runs for the test class, and each test starts on a device with the application created.
 */
public abstract class Host {

    protected static Backend backend;

    @BeforeClass
    public static void startHostBackend() throws Exception {
        backend = startBackend();
    }

    @AfterClass
    public static void stopHostBackend() {
        backend.stop();
    }

    @Before
    public void startDevice() {
        device();
    }

    /** Starts the backend replacement and points the app's online base URL at it. */
    public static Backend startBackend() throws Exception {
        Backend started = Backend.start();
        System.setProperty(CommonBusinessUtil.ONLINE_BASE_URL_PROPERTY, started.baseUrl());
        return started;
    }

    /** A device always has an ANDROID_ID; it is set before the application starts. */
    public static Application device() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5a1e7c3b9d2f4068");
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the activity starts another one. */
    public static IntentForResult awaitNext(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
    }

    /** Runs the main looper until the screen shows the text (or 15 s pass); returns what it shows. */
    public static String awaitText(Activity activity, String text) throws InterruptedException {
        String shown = "";
        for (int i = 0; i < 300 && !shown.contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = texts(activity.getWindow().getDecorView());
        }
        return shown;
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
    public static <T extends View> java.util.List<T> views(View root, Class<T> type) {
        java.util.List<T> out = new java.util.ArrayList<>();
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
}
