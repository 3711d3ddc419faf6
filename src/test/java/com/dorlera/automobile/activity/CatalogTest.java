package com.dorlera.automobile.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.dorlera.automobile.backend.Backend;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** J6: the category screens show what the backend replacement holds. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CatalogTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void host() {
        System.setProperty(CommonBusinessUtil.ONLINE_BASE_URL_PROPERTY, backend.baseUrl());
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5a1e7c3b9d2f4068");
        RuntimeEnvironment.getApplication();
    }

    /** The category list lives in a fragment (MainCategoryFragment) whose views ButterKnife binds. */
    @Test
    public void allCategoriesShowsTheTopCategories() throws Exception {
        Activity screen = Robolectric.buildActivity(AllCategoryActivity.class).setup().get();
        String shown = "";
        for (int i = 0; i < 100 && !shown.contains("点火系统"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = StartTest.texts(screen.getWindow().getDecorView());
        }
        for (String text : new String[]{"滤清器", "制动系统", "点火系统"}) {
            assertTrue(text + " in\n" + shown, shown.contains(text));
        }
        assertTrue("a child category is not at the top level", !shown.contains("机油滤清器"));
    }
}
