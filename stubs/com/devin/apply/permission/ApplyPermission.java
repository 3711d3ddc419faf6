// Stand-in for com.devin:apply-permission: asks for runtime permissions and calls back with the
// answer. Granted permissions call back at once; otherwise a headless fragment asks the user.
package com.devin.apply.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class ApplyPermission {

    public interface OnGrantedCallBack {
        void onGranted();
    }

    public interface OnDeniedCallBack {
        void onDenied();
    }

    private static final String FRAGMENT_TAG = "com.devin.apply.permission";
    private Context context;
    private String[] permissions = new String[0];
    private OnGrantedCallBack grantedCallBack;
    private OnDeniedCallBack deniedCallBack;

    public static ApplyPermission build() {
        return new ApplyPermission();
    }

    public ApplyPermission context(Context context) {
        this.context = context;
        return this;
    }

    public ApplyPermission permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public ApplyPermission setOnGrantedCallBack(OnGrantedCallBack callBack) {
        this.grantedCallBack = callBack;
        return this;
    }

    public ApplyPermission setOnDeniedCallBack(OnDeniedCallBack callBack) {
        this.deniedCallBack = callBack;
        return this;
    }

    public void apply() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            granted();
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            denied();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        fragment.missing = missing.toArray(new String[0]);
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private void granted() {
        if (grantedCallBack != null) {
            grantedCallBack.onGranted();
        }
    }

    private void denied() {
        if (deniedCallBack != null) {
            deniedCallBack.onDenied();
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Asks for the missing permissions once it is attached, then removes itself. */
    public static class RequestFragment extends Fragment {
        ApplyPermission request;
        String[] missing;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean all = grantResults.length == missing.length;
            for (int result : grantResults) {
                all &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (all) {
                request.granted();
            } else {
                request.denied();
            }
        }
    }
}
