/*
 * Drives AppUtil.openUrl with app links and a web address, reading each started intent from the
 * activity's shadow. AppUtil.isValidBankName is tested separately.
 */
package com.dorlera.automobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Links from banners, grids and H5 pages: app action codes or web pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUtilTest {

    @Test
    public void appLinkRunsItsActionAndOtherUrlsOpenTheWebPage() {
        // A plain Activity is enough: its shadow records every intent that openUrl starts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Each getNextStartedActivity call takes the next recorded intent off the queue, so each
        // check sees only the link just opened.
        AppUtil.openUrl(activity, "taltelio://app.taltelio.com?type=29");
        assertEquals("com.dorlera.automobile.activity.CouponListActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The "&&"-separated value becomes the number of a dial intent.
        AppUtil.openUrl(activity, "taltelio://app.taltelio.com?type=11&&value=4001234567");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        // Anything that is not an app link opens WebPageActivity with the address in the webUrl
        // extra.
        AppUtil.openUrl(activity, "https://shop.example/activity.html");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dorlera.automobile.activity.WebPageActivity", web.getComponent().getClassName());
        assertEquals("https://shop.example/activity.html", web.getStringExtra("webUrl"));

        // An unknown type starts nothing, so the queue stays empty.
        AppUtil.openUrl(activity, "taltelio://app.taltelio.com?type=999");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bankNameMustNameABank() {
        // A full Chinese bank branch name passes; a two-character fragment and an English name do
        // not.
        assertTrue(AppUtil.isValidBankName("中国工商银行杭州分行"));
        assertFalse(AppUtil.isValidBankName("工商"));
        assertFalse(AppUtil.isValidBankName("ICBC Bank"));
    }
}
