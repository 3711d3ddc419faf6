package com.dorlera.automobile.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorlera.automobile.commonbusiness.CommonBusinessStaticValue;
import com.dorlera.automobile.commonbusiness.http.util.SpUtil;
import com.dorlera.automobile.entity.OperationLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import unnamed.OperationLogHelper;

/**
 * A screen that names its layout through getContentLayout gets the shared action bar, its setup
 * hook runs with the title it sets, and the operations it logs are stored for upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

    public static class Screen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected int getContentLayout() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
            initActionBar("全部品牌");
            addToOperationLog(12, 2, 0, Collections.singletonMap("from", "test"));
        }
    }

    @Test
    public void contentLayoutScreenGetsActionBarAndLogsOperations() {
        Application app = RuntimeEnvironment.getApplication();
        SpUtil.init(app);
        CommonBusinessStaticValue.init(app);
        ARouter.init(app);
        // A device has an ANDROID_ID; Robolectric's settings start without one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a9e81d04b77");

        // the log's database outlives earlier tests' screens in this class loader
        int before = OperationLogHelper.getRecentLogs(1000).size();
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals("全部品牌", screen.actionBarTitle.getText().toString());

        List<OperationLog> logs = OperationLogHelper.getRecentLogs(1000);
        assertEquals(before + 1, logs.size());
        OperationLog log = logs.get(before);
        assertEquals(12, log.pageId);
        assertEquals(2, log.actionId);
        assertEquals("{\"from\":\"test\"}", log.eventParams);
    }
}
