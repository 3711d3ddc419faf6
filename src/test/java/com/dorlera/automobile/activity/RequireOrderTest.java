/*
 * Each require-order screen is built by hand with Robolectric from the intent its predecessor
 * started, and results travel back through receiveResult as the framework would deliver them.
 * Every test checks both the texts shown and the records in the backend's state. The seed holds
 * wish list 9001 open and 9002 already cancelled, and a newly published list gets id 9005. The
 * first test depends on its own order: cancelling 9001 first is what empties the list, so the list
 * then offers to publish a new one.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import com.dorlera.automobile.view.NumberEditView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Require orders (wish lists): listed, shown, cancelled with a reason, and a new one published. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RequireOrderTest extends Host {

    @Test
    public void theOpenRequireOrderIsCancelledAndANewOneIsPublishedFromTheList() throws Exception {
        Activity list = openRequireOrders();
        // awaitText returns the screen's texts once the number shows; passing them as the
        // assertion message puts the whole screen in a failure report.
        String shown = Host.awaitText(list, "WL202612010001");
        assertTrue(shown, shown.contains("大众 速腾 1.4T 2019") && shown.contains("已报价 >") && shown.contains("沪东配件行"));
        Host.tapText(list.getWindow().getDecorView(), "查看详情");
        // Robolectric never launches the next activity itself, so the detail page is built from
        // the intent the list handed over.
        Activity detail = Robolectric.buildActivity(RequireOrderDetailActivity.class, Host.awaitStarted()).setup().get();
        shown = Host.awaitText(detail, "报价中");
        assertTrue(shown, shown.contains("顺达汽修(13800000001)") && shown.contains("带增值税发票") && shown.contains("OE码：04E115561H"));
        Host.assertReachable(detail.findViewById(R.id.require_order_detail_next));
        assertFalse(shown, shown.contains("总价")); // the offer starts closed; one tap opens it with its parts
        Host.tapText(detail.getWindow().getDecorView(), "已报价");
        assertTrue(Host.awaitText(detail, "总价：￥556.00").contains("立即购买"));
        Host.tapText(detail.getWindow().getDecorView(), "取消");
        // The cancel page is opened for a result; the detail page only learns of the cancellation
        // when that result is delivered back to it by hand.
        IntentForResult cancel = Host.awaitNext(detail);
        Activity reason = Robolectric.buildActivity(RequireOrderCancelActivity.class, cancel.intent).setup().get();
        reason.findViewById(R.id.order_cancel_radio_2).performClick();
        Host.tapText(reason.getWindow().getDecorView(), "提交");
        Host.await(300, reason::isFinishing);
        // Without this hand-delivered result the detail page would not reload and would never show
        // the reason or the 已取消 state.
        shadowOf(detail).receiveResult(cancel.intent, shadowOf(reason).getResultCode(), null);
        shown = Host.awaitText(detail, "已在别处买到");
        assertTrue(shown, shown.contains("已取消"));
        // The server record must change too, not just the screen.
        assertEquals("已取消", backend.state.find("wishLists", "id", 9001).get("status").getAsString());

        // nothing open now: the list offers to publish one
        list = Robolectric.buildActivity(RequireOrderActivity.class).setup().get();
        // With 9001 cancelled there is no open order left, so the list shows its empty state and
        // the publish button.
        Host.awaitText(list, "亲，这里好寂寞啊，连个需求单也没有!");
        Host.tapText(list.getWindow().getDecorView(), "发布需求单");
        Activity form = Robolectric.buildActivity(EditRequireOrderActivity.class, Host.awaitNext(list).intent).setup().get();
        ((TextView) form.findViewById(R.id.edit_require_order_vin_value)).setText("LFV2A21K6K3012345");
        // Setting the VIN starts a model lookup; waiting for the matched model keeps parts from
        // being added before the vehicle is known.
        Host.awaitText(form, "2019款 1.4T 自动舒适型");
        Host.tapText(form.getWindow().getDecorView(), "+ 添加配件");
        IntentForResult add = Host.awaitNext(form);
        Activity parts = Robolectric.buildActivity(EditPartsActivity.class, add.intent).setup().get();
        ((EditText) parts.findViewById(R.id.edit_parts_parts_value)).setText("滤清");
        // Typing in the parts field brings up a suggestion popup owned by the application's
        // shadow, so the test waits for it to exist before tapping inside it.
        Host.await(300, () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        Host.tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "空气滤清器");
        parts.findViewById(R.id.edit_parts_first_property_value).performClick();
        IntentForResult pick = Host.awaitNext(parts);
        Activity quality = Robolectric.buildActivity(PartsPropertyActivity.class, pick.intent).setup().get();
        Host.awaitText(quality, "品牌配件");
        Host.tapText(quality.getWindow().getDecorView(), "品牌配件");
        // The quality page's result intent carries the chosen quality back to the parts page.
        shadowOf(parts).receiveResult(pick.intent, shadowOf(quality).getResultCode(), shadowOf(quality).getResultIntent());
        ((NumberEditView) parts.findViewById(R.id.edit_parts_number_value)).setText("4");
        ((EditText) parts.findViewById(R.id.edit_parts_unit_value)).setText("个");
        Host.tapText(parts.getWindow().getDecorView(), "保存");
        // The saved part reaches the form only through the parts page's result intent.
        shadowOf(form).receiveResult(add.intent, shadowOf(parts).getResultCode(), shadowOf(parts).getResultIntent());
        assertTrue(Host.texts(form.getWindow().getDecorView()).contains("空气滤清器"));
        // Ticking the refit box is what makes the server store isModifiedVehicle as 1.
        form.findViewById(R.id.edit_require_order_refit).performClick();
        form.findViewById(R.id.require_order_comment_invoice_value).performClick();
        Host.tapDialogText("带普通发票");
        Host.tapText(form.getWindow().getDecorView(), "下一步");
        IntentForResult next = Host.awaitNext(form);
        Activity contact = Robolectric.buildActivity(RequireOrderContactActivity.class, next.intent).setup().get();
        // The contact page is filled in ahead of time with the signed-in merchant's shop.
        assertEquals("顺达汽修", ((EditText) contact.findViewById(R.id.require_order_contact_shop_value)).getText().toString());
        Host.tapText(contact.getWindow().getDecorView(), "提交");
        Intent resultPage = Host.awaitNext(contact).intent;
        assertEquals(RequireOrderResultActivity.class.getName(), resultPage.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(RequireOrderResultActivity.class, resultPage).setup().get();
        // Opening the result page finishes the contact page, so going back cannot submit twice.
        assertTrue(contact.isFinishing());
        Host.tapText(result.getWindow().getDecorView(), "查看需求单");
        Intent opened = Host.awaitNext(result).intent;
        assertEquals(9005, opened.getIntExtra("wishListId", 0));
        detail = Robolectric.buildActivity(RequireOrderDetailActivity.class, opened).setup().get();
        shown = Host.awaitText(detail, "空气滤清器");
        assertTrue(shown, shown.contains("报价中") && shown.contains("品牌") && shown.contains("4个") && shown.contains("带普通发票"));

        // The server record must hold the typed VIN, the signed-in maker, the one added part and
        // the refit flag.
        JsonObject made = backend.state.find("wishLists", "id", 9005);
        assertEquals("LFV2A21K6K3012345", made.get("vin").getAsString());
        assertEquals("王师傅", made.get("wishListMaker").getAsString());
        assertEquals(1, made.getAsJsonArray("goodsList").size());
        assertEquals(1, made.get("isModifiedVehicle").getAsInt());
    }

    @Test
    public void theFormAsksForWhatIsMissing() throws Exception {
        // Each check here needs the form to stay open: a missing VIN, then a VIN that matches no
        // model, then a part without a first quality.
        Host.login();
        Activity form = Robolectric.buildActivity(EditRequireOrderActivity.class).setup().get();
        Host.tapText(form.getWindow().getDecorView(), "下一步");
        assertEquals("请输入车架号", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.edit_require_order_vin_value)).setText("LSVAB4BR0NN000000");
        // This VIN matches no model, so the lookup fails with a toast and the model stays unset.
        Host.await(300, () -> "抱歉，当前车架号匹配不到对应车型".equals(ShadowToast.getTextOfLatestToast()));
        Host.tapText(form.getWindow().getDecorView(), "下一步");
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());

        Activity parts = Robolectric.buildActivity(EditPartsActivity.class).setup().get();
        ((EditText) parts.findViewById(R.id.edit_parts_parts_value)).setText("雨刮器");
        Host.tapText(parts.getWindow().getDecorView(), "保存");
        assertEquals("请选择首选品质", ShadowToast.getTextOfLatestToast());
        // A refused save must keep the parts page open.
        assertFalse(parts.isFinishing());
    }

    @Test
    public void cancellingNeedsAReasonAndOnlyAnOpenOrderIsCancelled() throws Exception {
        Host.login();
        Intent open = new Intent().putExtra("wishListId", 9001);
        Activity reason = Robolectric.buildActivity(RequireOrderCancelActivity.class, open).setup().get();
        // Choosing the free-text reason and leaving it empty is refused before any request goes
        // out, so 9001 stays 报价中.
        reason.findViewById(R.id.order_cancel_radio_other).performClick();
        Host.tapText(reason.getWindow().getDecorView(), "提交");
        assertEquals("请输入取消原因", ShadowToast.getTextOfLatestToast());
        assertEquals("报价中", backend.state.find("wishLists", "id", 9001).get("status").getAsString());

        // one already cancelled: the server refuses, the page stays
        Activity again = Robolectric.buildActivity(RequireOrderCancelActivity.class, new Intent().putExtra("wishListId", 9002)).setup().get();
        Host.tapText(again.getWindow().getDecorView(), "提交");
        // Wait for the request itself, so the checks below run after the server has answered.
        Host.await(100, () -> backend.requests().contains("POST /wish_list/cancel"));
        // await returns false here: the page is still open after the refusal.
        assertFalse(Host.await(20, again::isFinishing));
        // The server keeps the reason the order was cancelled with before.
        assertEquals("已在别处买到", backend.state.find("wishLists", "id", 9002).get("reason").getAsString());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** The require-order list of the signed-in merchant (no live screen opens it: started by intent, as the host does). */
    static Activity openRequireOrders() throws Exception {
        // The list loads the signed-in merchant's orders, so login comes before building it.
        Host.login();
        return Robolectric.buildActivity(RequireOrderActivity.class).setup().get();
    }
}
