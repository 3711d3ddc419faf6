package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import com.dorlera.automobile.commonbusiness.activity.UploadActivity;
import com.dorlera.automobile.commonbusiness.activity.ViewPictureActivity;
import com.dorlera.automobile.commonbusiness.service.UploadImageService;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.util.WebViewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A news item opens its page on the backend replacement in WebPageActivity; a page's script
 * interface (called as the page would: the host's WebView runs no script) opens pictures, which
 * page, and the upload screen, whose picture's address comes back to the page; the page's app links
 * open the screen their type names. A news row's page (WebPageActivity) has the same bridge.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class WebTest extends Host {

    @Test
    public void aFavouriteNewsItemOpensItsPageFromTheBackend() throws Exception {
        Host.login();
        Activity favourites = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
        Host.awaitText(favourites, "北京汽配市场迁址通知");
        ((RecyclerView) favourites.findViewById(R.id.favorite_list_listview)).getChildAt(0).performClick();
        Intent intent = Host.awaitNext(favourites).intent;
        Activity page = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        Host.awaitText(page, "");
        WebView web = page.findViewById(R.id.info_detial_webview);
        assertEquals(backend.baseUrl() + "/news/page/2?id=2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void thePagesScriptOpensPicturesThatPageAndItsLinksOpenTheirScreens() throws Exception {
        CommonBusinessUtil.setCityId(101);
        Activity rule = qualityRule();
        WebView web = rule.findViewById(R.id.webView);
        assertEquals("<p>质保一年，假一赔十</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        WebViewUtil.JavaScriptInterface page = (WebViewUtil.JavaScriptInterface) shadowOf(web).getJavascriptInterface("Taltelio");
        assertEquals(101, page.getCityId());
        page.showToast("已复制");
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        page.viewBigPicture(backend.baseUrl() + "/img/rule-1.png," + backend.baseUrl() + "/img/rule-2.png");
        Intent intent = Host.awaitNext(rule).intent;
        Activity pictures = Robolectric.buildActivity(ViewPictureActivity.class, intent).setup().get();
        assertTrue(Host.awaitText(pictures, "1/2").contains("1/2"));
        ((ViewPager) pictures.findViewById(R.id.viewPictureViewpager)).setCurrentItem(1);
        assertTrue(Host.awaitText(pictures, "2/2").contains("2/2"));

        page.attachImage("1");
        intent = Host.awaitNext(rule).intent;
        assertEquals(UploadActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("uploadOriginal", 0));

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "taltelio://launchActivity?type=29&&value=0"));
        intent = Host.awaitNext(rule).intent;
        assertEquals(CouponListActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aLinkWithoutANumberTypeOpensNothingAndAnUploadWithoutOneIsPlain() throws Exception {
        Activity rule = qualityRule();
        WebView web = rule.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "taltelio://launchActivity?type=coupon&&value=0");
        Host.awaitText(rule, "");
        assertNull(shadowOf(rule).getNextStartedActivity());
        ((WebViewUtil.JavaScriptInterface) shadowOf(web).getJavascriptInterface("Taltelio")).attachImage("original");
        Intent intent = Host.awaitNext(rule).intent;
        assertEquals(UploadActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.hasExtra("uploadOriginal"));
    }

    @Test
    public void aNewsPageCallsTheAppAndItsAppLinksOpenTheirScreens() throws Exception {
        Activity page = newsPage();
        WebView web = page.findViewById(R.id.info_detial_webview);
        Host.tapPage(web, "复制链接");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        Host.tapPage(web, "领取优惠券");
        assertEquals(CouponListActivity.class.getName(), Host.awaitNext(page).intent.getComponent().getClassName());
    }

    @Test
    public void aPicturePutOnAPageComesBackToItWithItsAddress() throws Exception {
        Activity page = newsPage();
        WebView web = page.findViewById(R.id.info_detial_webview);
        Host.tapPage(web, "拍照上传");
        Activity upload = Robolectric.buildActivity(UploadActivity.class, Host.awaitNext(page).intent).setup().get();
        IntentForResult camera = Host.awaitNext(upload);
        try (FileOutputStream photo = new FileOutputStream(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(UploadImageService.class, service).create().startCommand(0, 1);
        Host.await(100, () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        File[] stored = new File(page.getFilesDir(), "s3/taltelio-image/app/img/undefined").listFiles();
        String url = ("http://img.example/app/img/undefined/" + stored[0].getName()).replace(":", "\\u003a").replace("/", "\\u002f");
        assertEquals("javascript:attachImageCallback(\"" + url + "\")", shadowOf(web).getLastLoadedUrl());
    }

    /** The page of the first news item, opened from the main screen's 资讯 tab. */
    private static Activity newsPage() throws Exception {
        Activity main = CatalogTest.startMain();
        main.findViewById(R.id.main_tab_information).performClick();
        Host.awaitText(main, "汽配城春季促销开幕");
        Host.tapText(main.getWindow().getDecorView(), "汽配城春季促销开幕");
        return Robolectric.buildActivity(WebPageActivity.class, Host.awaitNext(main).intent).setup().get();
    }

    /** The quality rule page with its text, as ActivityUtil.startQualityRule opens it. */
    private static Activity qualityRule() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QualityRuleActivity.class)
                .putExtra("qualityRule", "<p>质保一年，假一赔十</p>");
        Activity rule = Robolectric.buildActivity(QualityRuleActivity.class, intent).setup().get();
        assertTrue(Host.awaitText(rule, "质保政策").contains("质保政策"));
        return rule;
    }
}
