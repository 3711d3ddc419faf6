package com.dorlera.automobile.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorlera.automobile.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** J6: the category screens show what the backend replacement holds. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CatalogTest extends Host {

    @Test
    public void allCategoriesShowsTheTopCategories() throws Exception {
        Activity screen = Robolectric.buildActivity(AllCategoryActivity.class).setup().get();
        String shown = Host.awaitText(screen, "点火系统");
        for (String text : new String[]{"滤清器", "制动系统", "点火系统"}) {
            assertTrue(text + " in\n" + shown, shown.contains(text));
        }
        assertTrue("a child category is not at the top level", !shown.contains("机油滤清器"));
    }
}
