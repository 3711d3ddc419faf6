/*
 * Runs the launch flow and the home tab under Robolectric, steering them through stored state.
 * SpUtil's saved version decides between the guide and the main screen, the city set in
 * CommonBusinessUtil skips choosing a city, and an ad row saved with AppDBService makes the splash
 * show the ad first. Each hop is checked on the intent the previous activity started, and the next
 * activity is built from it and driven by clicks. The banner check polls the main looper until
 * Glide has set the first page's image.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dorlera.automobile.Host;
import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.dao.AppDBService;
import com.dorlera.automobile.entity.AdvertisingData;
import com.dorlera.automobile.commonbusiness.http.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The splash leads to the guide on a first run, to the main screen later, and shows a stored ad
 * first. The main screen's home tab shows what the backend replacement holds, its banners
 * with their images and opening their pages.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartTest extends Host {

    @Test
    public void homeTabShowsTheBackendsContent() throws Exception {
        // A saved version marks this as a later run, so no guide is shown; the first-run test
        // leaves it unset.
        SpUtil.putString2(MyApplicationLike.SAVED_VERSION, "7.0.1");
        // a later run: the city was chosen before
        CommonBusinessUtil.setCityId(101);
        CommonBusinessUtil.setCityName("北京");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String shown = Host.awaitText(main, "京北汽配城旗舰店");
        // the city, its hot categories and the suppliers with their goods, from seed.json
        for (String text : new String[]{"北京", "制动系统", "点火系统", "京北汽配城旗舰店", "沪东配件行", "马勒机油滤清器 OC1196"}) {
            assertTrue(text + " in\n" + shown, shown.contains(text));
        }
        // the banner strip: one page per banner of the backend's, the first showing its image
        ViewPager banners = (ViewPager) ((ViewGroup) main.findViewById(R.id.index_banner)).getChildAt(0);
        Drawable image = null;
        // Polls up to 100 times, 50 ms apart (about five seconds), running queued main-looper work
        // each round. It stops once the first page shows the loaded bitmap or the cross-fade
        // towards it; a null drawable or the placeholder keeps it going.
        for (int i = 0; i < 100 && !(image instanceof TransitionDrawable || image instanceof GlideBitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            image = banners.getChildCount() > 0 ? ((ImageView) banners.getChildAt(0)).getDrawable() : null;
        }
        assertTrue(banners.isShown());
        assertEquals(2, banners.getAdapter().getCount());
        // Glide cross-fades from the placeholder to the loaded image
        image = image instanceof TransitionDrawable ? ((TransitionDrawable) image).getDrawable(1) : image;
        // The message prints the drawable found, so a timeout shows what was there instead.
        assertTrue(String.valueOf(image), image instanceof GlideBitmapDrawable && ((GlideBitmapDrawable) image).getBitmap() != null);
        // a tap opens the banner's page
        banners.getChildAt(0).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so it can be read only
        // once.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://shop.example/act/filter", web.getStringExtra("webUrl"));
    }

    @Test
    public void firstRunShowsTheGuideWhoseTapOpensMain() throws Exception {
        // No saved version: a first run, which leads to the guide.
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent guideIntent = Host.awaitNext(loading).intent;
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        // The splash finishes as it hands over to the guide.
        assertTrue(loading.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Tapping the first page's image already opens main, with no swiping through the four
        // pages.
        pager.getChildAt(0).findViewById(R.id.guide_introduce_image).performClick();
        assertEquals(MainActivity.class.getName(), Host.awaitNext(guide).intent.getComponent().getClassName());
        // Once the guide has been passed, isLoadGuide reports false, so the next launch skips it.
        assertTrue("the guide is shown once per version", !MyApplicationLike.isLoadGuide());
    }

    @Test
    public void laterRunOpensMainDirectly() throws Exception {
        SpUtil.putString2(MyApplicationLike.SAVED_VERSION, "7.0.1");
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), Host.awaitNext(loading).intent.getComponent().getClassName());
    }

    @Test
    public void storedAdIsShownBeforeMain() throws Exception {
        SpUtil.putString2(MyApplicationLike.SAVED_VERSION, "7.0.1");
        AdvertisingData ad = new AdvertisingData();
        ad.id = 3;
        ad.name = 1;
        ad.type = 1;
        ad.showTime = 2;
        ad.resourceUrl = "img/start-ad.png";
        // The ad row is stored before launch; the splash finds it and starts AdvertisingActivity
        // for a result instead of main.
        AppDBService.saveAdvertisingData(ad);

        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        IntentForResult toAd = Host.awaitNext(loading);
        assertEquals(AdvertisingActivity.class.getName(), toAd.intent.getComponent().getClassName());

        Activity shown = Robolectric.buildActivity(AdvertisingActivity.class, toAd.intent).setup().get();
        // Tapping the countdown skips the rest of the ad and closes the screen.
        shown.findViewById(R.id.tvTimeCount).performClick();
        assertTrue(shown.isFinishing());
        // Separately built activities do not pass results to each other, so the ad's result is
        // handed back by hand. Even RESULT_CANCELED leads on to main.
        shadowOf(loading).receiveResult(toAd.intent, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), Host.awaitNext(loading).intent.getComponent().getClassName());
        // The database handle outlives the test in this class loader.
        AppDBService.deleteAdvertisingData(ad.id);
    }
}
