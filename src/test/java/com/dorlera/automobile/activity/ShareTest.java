/*
 * Drives the shop page's share dialog under Robolectric and checks each platform's answer twice:
 * as a toast, and as a broadcast picked up by a receiver registered on the application. Each test
 * first calls listenToShareResults, so every share broadcast lands in results as "platform
 * result", in arrival order. The first test taps through the dialog from the shop page. The second
 * starts the Weibo callback screen directly with an error code.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.libraries.share.WBCallBackActivity;
import com.dorlera.automobile.libraries.share.WeChatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop page's share bar offers WeChat, its timeline, QQ, QZone and Weibo; with none of
 * those apps on the device, QQ and Weibo answer that the share failed (shown, and broadcast to the
 * web pages as a failed share) and WeChat takes nothing. Weibo's answer comes back to
 * WBCallBackActivity.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ShareTest extends Host {

    /**
     * Filled only by the receiver in listenToShareResults, one entry per broadcast. JUnit makes a
     * new instance per test, so each test starts with an empty list.
     */
    private final List<String> results = new ArrayList<>();

    @Test
    public void theShopPageSharesAndEachPlatformAnswersAsWithNoAppInstalled() throws Exception {
        listenToShareResults();
        Activity shop = Robolectric.buildActivity(ShopDetailsActivity.class, new Intent().putExtra("seller_id", 201)).setup().get();
        // The share entry appears only after the page has loaded, so the test polls for 分享 before
        // tapping it.
        Host.await(200, () -> texts(shop.getWindow().getDecorView()).contains("分享"));
        for (String platform : new String[]{"QQ", "微博"}) {
            Host.tapText(shop.getWindow().getDecorView(), "分享");
            String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            // This holds only if texts lists the five labels one per line, in exactly this order
            // and next to each other.
            assertTrue(shown, shown.contains("微信\n朋友圈\nQQ\nQQ空间\n微博"));
            // Cleared before each tap so the wait below sees this platform's toast, not the one
            // left by the previous round.
            ShadowToast.reset();
            Host.tapDialogText(platform);
            Host.await(200, () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
            // Choosing a platform closes the dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        Host.tapText(shop.getWindow().getDecorView(), "分享");
        Host.tapDialogText("微信");
        // WeChat shows no toast, so the wait is on the dialog closing instead.
        Host.await(200, () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The WeChat path ran with no app installed, and it added nothing to results.
        assertFalse(WeChatUtils.getApi().isWXAppInstalled());
        // Only the two failures were broadcast, QQ's before Weibo's, in the loop's order.
        assertEquals(List.of("qq false", "weibo false"), results);
    }

    @Test
    public void weibosCancelAnswerShowsAndTellsThePage() throws Exception {
        listenToShareResults();
        // The error code 1 is expected to give the cancel toast 取消分享 and a failed result.
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WBCallBackActivity.class).putExtra("_weibo_resp_errcode", 1);
        Activity callback = Robolectric.buildActivity(WBCallBackActivity.class, answer).setup().get();
        // Waits for the broadcast to arrive; the toast is checked afterwards.
        Host.await(20, () -> !results.isEmpty());
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("weibo false"), results);
        // The callback screen finishes itself once it has answered.
        assertTrue(callback.isFinishing());
    }

    /** The share results as a web page's screen receives them. */
    private void listenToShareResults() {
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getBooleanExtra defaults to true, so a recorded false means the sender set
                // result to false.
                results.add(intent.getStringExtra("platform") + " " + intent.getBooleanExtra("result", true));
            }
        }, new IntentFilter("webview_share_receiver_action"));
    }
}
