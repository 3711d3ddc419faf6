package com.dorlera.automobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's part of binding a service (registered for every test and the start command in
 * robolectric.properties): a service the manifest declares is bound as Android binds it. On the
 * first bind the service is created and its onBind answers; that binder goes to the caller's
 * onServiceConnected.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class HostContextImpl extends ShadowContextImpl {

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
