/*
 * Lets a user pick one of four server environments, coded 1 to 4, and restarts the app when the
 * choice differs from the current one. initViews highlights the button for the environment
 * TqConfig reports. onClick asks TqConfig for the current environment, and checkEnvironmentChanged
 * then saves the new code under "key_environment" and sets environmentChanged. When that flag is
 * set, cached data, user info and WebView cookies are cleared. The process is then killed after
 * 200 ms, and an alarm relaunches LoadingActivity about one second after the tap.
 */
package com.dorlera.automobile.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.common.util.CommonUtil;
import com.dorlera.automobile.commonbusiness.TqConfig;
import com.dorlera.automobile.commonbusiness.http.util.SpUtil;
import com.dorlera.automobile.util.AppUtil;

public class SwitchEnvironmentActivity extends BaseActivity implements View.OnClickListener {

    private TextView devButton;

    private TextView testButton;

    private TextView pubButton;

    private TextView stableButton;

    /**
     * Set only by checkEnvironmentChanged; onClick reads it to decide whether to wipe state and
     * restart.
     */
    private boolean environmentChanged;

    private void switchEnvironment(final int for_dev) {
        TqConfig.switchEnvironment(tq_environment ->
            SwitchEnvironmentActivity.this
                .checkEnvironmentChanged(for_dev, tq_environment));
    }

    /**
     * Choosing the environment already in use shows a toast and clears the flag, so no restart
     * follows; any other choice is persisted before the restart.
     */
    private void checkEnvironmentChanged(int for_dev, int tq_environment) {
        if (tq_environment == for_dev) {
            CommonUtil.showToast(this, "本来就是此环境");
            environmentChanged = false;
        } else {
            SpUtil.putInt2("key_environment", for_dev);
            environmentChanged = true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch_environment;
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        initViews();
    }

    protected void initViews() {
        initTitleBar();
        setTitle("点击切换环境");
        devButton = findViewById(R.id.bt_dev);
        devButton.setOnClickListener(this);
        testButton = findViewById(R.id.bt_test);
        testButton.setOnClickListener(this);
        pubButton = findViewById(R.id.bt_pub);
        pubButton.setOnClickListener(this);
        stableButton = findViewById(R.id.btStable);
        stableButton.setOnClickListener(this);

        // The current environment code from TqConfig is passed straight to highlightButton.
        TqConfig.switchEnvironment(this::highlightButton);
    }

    /**
     * Codes map as 1 dev, 2 test, 3 pub and 4 stable; any other code returns without highlighting
     * anything.
     */
    private void highlightButton(int for_dev) {
        TextView buttonToHighlight;
        switch (for_dev) {
            case 1: buttonToHighlight = devButton;
                break;
            case 2: buttonToHighlight = testButton;
                break;
            case 3: buttonToHighlight = pubButton;
                break;
            case 4: buttonToHighlight = stableButton;
                break;
            default: return;
        }
        buttonToHighlight.setBackground(getResources().getDrawable(R.drawable.rounded_circle_magenta_hollow_button));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_dev) {
            switchEnvironment(1);
        } else if (v.getId() == R.id.bt_test) {
            switchEnvironment(2);
        } else if (v.getId() == R.id.bt_pub) {
            switchEnvironment(3);
        } else if (v.getId() == R.id.btStable) {
            switchEnvironment(4);
        }

        // Clicks on a view other than the four buttons, or on the environment already in use, stop
        // here.
        if (!environmentChanged) return;

        AppUtil.clearCache();
        AppUtil.clearUserInfo();

        // CookieSyncManager must have createInstance called before getInstance; sync then writes
        // the cookie removal out to storage.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        // kill the process shortly and let the alarm relaunch the app
        MyApplicationLike.mHandler.postDelayed(SwitchEnvironmentActivity::restartApp, 200);
        // The alarm fires 1000 ms out, after the 200 ms kill. Its PendingIntent is held by the
        // system's AlarmManager, so it outlives the killed process and starts LoadingActivity.
        Intent intent = new Intent(MyApplicationLike.mContext, LoadingActivity.class);
        PendingIntent restartIntent = PendingIntent.getActivity(MyApplicationLike.mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager mgr = (AlarmManager) MyApplicationLike.mContext.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
    }

    /**
     * Being static, the posted method reference captures no activity instance; killProcess ends
     * the process, and System.exit follows it.
     */
    private static void restartApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
