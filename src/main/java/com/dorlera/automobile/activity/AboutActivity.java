/*
 * Shows the about screen's title bar with its badge and right button hidden, then reads the
 * installed version name from the package manager into the version label.
 */
package com.dorlera.automobile.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;

/**
 * 关于我们: the app name and the installed version. Opened through ActivityUtil.aboutIntent.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getContentLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        initActionBar("关于我们");
        setWillShowBadge(false);
        setRightButtonVisible(false);

        String versionName;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = null;
        }
        TextView versionText = findViewById(R.id.about_version);
        // Covers both the lookup failing and the package having no version name, so the label is
        // left empty instead of showing "版本 null".
        versionText.setText(versionName == null ? "" : "版本 " + versionName);
    }
}
