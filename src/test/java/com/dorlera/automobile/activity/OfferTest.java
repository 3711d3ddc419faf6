/*
 * Tests for a seller's offer on a require order, from choosing goods to after-sale requests,
 * checked in the backend's offerLists and wishLists records. Screens are built one at a time from
 * the intent the previous one started: offer detail, then LopAddressActivity, then
 * LopPaymentActivity, then OfferDetailActivity. Screens that pick a reason are started for a
 * result. Robolectric does not deliver that result between activities built separately, so the
 * tests hand it back with receiveResult before continuing. page finds an OfferListActivity page by
 * fragment tag and waits for its text.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * A seller's offer on a require order: goods chosen, delivery confirmed, ordered and paid
 * through the payment stand-in (unpaid); the orders by state, a refund asked and withdrawn,
 * receipt confirmed and a part sent back.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class OfferTest extends Host {

    @Test
    public void anOffersGoodsAreChosenOrderedAndLeftUnpaidByThePayment() throws Exception {
        Activity list = RequireOrderTest.openRequireOrders();
        Host.awaitText(list, "已报价 >");
        Host.tapText(list.getWindow().getDecorView(), "已报价 >");
        Activity offer = Robolectric.buildActivity(RequireOrderOfferDetailActivity.class, Host.awaitStarted()).setup().get();
        // The offer loads with the seller's note and a total of ￥556.00.
        String shown = Host.awaitText(offer, "总价：￥556.00");
        assertTrue(shown, shown.contains("京北汽配城旗舰店") && shown.contains("备注：均有现货，当天发货") && shown.contains("博世"));
        Host.tapText(offer.getWindow().getDecorView(), "博世");
        // Tapping 博世 changes the chosen option, and the total is recomputed from ￥556.00 to
        // ￥490.00.
        assertTrue(Host.texts(offer.getWindow().getDecorView()).contains("总价：￥490.00"));
        Host.assertReachable(offer.findViewById(R.id.require_order_offer_detail_purse));
        Host.tapText(offer.getWindow().getDecorView(), "立即购买");
        Activity address = Robolectric.buildActivity(LopAddressActivity.class, Host.awaitNext(offer).intent).setup().get();
        // The address step opens prefilled with the contact name, so 下一步 can go on without typing.
        assertEquals("王师傅", ((EditText) address.findViewById(R.id.lop_address_contact)).getText().toString());
        Host.tapText(address.getWindow().getDecorView(), "下一步");
        Activity payment = Robolectric.buildActivity(LopPaymentActivity.class, Host.awaitNext(address).intent).setup().get();
        shown = Host.awaitText(payment, "￥490.00");
        // The backend's request log is appended to the failure message, to show what the payment
        // screen asked for if it stalls.
        assertTrue(shown + backend.requests(), shown.contains("支付宝") && shown.contains("连连支付") && shown.contains("新村街道 汽配城3号"));
        Host.tapText(payment.getWindow().getDecorView(), "提交订单");
        // Confirms the submit dialog. The order is placed first and payment is attempted after.
        Host.tapDialogText("是");
        // the Alipay stand-in answers cancelled: the app says so and shows the unpaid order
        Activity detail = Robolectric.buildActivity(OfferDetailActivity.class, Host.awaitNext(payment).intent).setup().get();
        assertEquals("抱歉，支付失败", ShadowToast.getTextOfLatestToast());
        shown = Host.awaitText(detail, "去支付");
        assertTrue(shown, shown.contains("待付款") && shown.contains("￥490.00 未支付") && shown.contains("支付宝"));
        // Though payment failed, the offer is marked ordered and unpaid, and its require order
        // 9001 becomes 已下单.
        JsonObject ordered = backend.state.find("offerLists", "id", 8001);
        assertTrue(ordered.get("ordered").getAsBoolean());
        assertEquals("未支付", ordered.get("payStatus").getAsString());
        assertEquals("已下单", backend.state.find("wishLists", "id", 9001).get("status").getAsString());

        Activity orders = Robolectric.buildActivity(OfferListActivity.class).setup().get();
        // The unpaid order lands on the unPaid page with a pay button.
        assertTrue(Host.texts(page(orders, "unPaid", "OL202612010001")).contains("去支付"));
    }

    @Test
    public void aRefundIsAskedWithAReasonAndWithdrawn() throws Exception {
        Host.login();
        Activity orders = Robolectric.buildActivity(OfferListActivity.class).setup().get();
        Host.tapText(page(orders, "unDeliveried", "OL202611150002"), "查看详情");
        Activity detail = Robolectric.buildActivity(OfferDetailActivity.class, Host.awaitStarted()).setup().get();
        Host.awaitText(detail, "申请退款");
        Host.assertReachable(detail.findViewById(R.id.offer_detail_next));
        Host.tapText(detail.getWindow().getDecorView(), "申请退款");
        IntentForResult ask = Host.awaitNext(detail);
        Activity refund = Robolectric.buildActivity(ApplyRefundActivity.class, ask.intent).setup().get();
        Host.awaitText(refund, "提交申请");
        Host.tapText(refund.getWindow().getDecorView(), "提交申请");
        // Submitting before a reason is chosen is refused with a toast.
        assertEquals("请先选择退款原因!", ShadowToast.getTextOfLatestToast());
        Host.assertReachable(refund.findViewById(R.id.apply_refund_next));
        refund.findViewById(R.id.apply_refund_reason).performClick();
        IntentForResult choose = Host.awaitNext(refund);
        Activity reasons = Robolectric.buildActivity(OfferCancelReasonActivity.class, choose.intent).setup().get();
        Host.awaitText(reasons, "卖家缺货");
        Host.tapText(reasons.getWindow().getDecorView(), "卖家缺货");
        // Hands the reason screen's result back to the refund screen by hand. Without this the
        // refund screen would never see 卖家缺货.
        shadowOf(refund).receiveResult(choose.intent, shadowOf(reasons).getResultCode(), shadowOf(reasons).getResultIntent());
        Host.tapText(refund.getWindow().getDecorView(), "提交申请");
        Host.tapDialogText("是");
        String shown = Host.awaitText(refund, "取消申请");
        assertTrue(shown, shown.contains("卖家缺货") && shown.contains("￥136.00"));
        // The backend marks offer 8002's refund as requested (SQTK).
        assertEquals("SQTK", backend.state.find("offerLists", "id", 8002).get("refundStatus").getAsString());

        Host.tapText(refund.getWindow().getDecorView(), "取消申请");
        Host.tapDialogText("是");
        Host.await(300, refund::isFinishing);
        // Withdrawing puts refundStatus back to KSQ.
        assertEquals("KSQ", backend.state.find("offerLists", "id", 8002).get("refundStatus").getAsString());
        // Returns the refund screen's result code to the detail, which reloads and offers the
        // refund again while the order is still 待发货.
        shadowOf(detail).receiveResult(ask.intent, shadowOf(refund).getResultCode(), null);
        assertTrue(Host.awaitText(detail, "申请退款").contains("待发货"));
    }

    @Test
    public void receiptIsConfirmedThenAPartIsSentBack() throws Exception {
        Host.login();
        Activity orders = Robolectric.buildActivity(OfferListActivity.class).setup().get();
        Host.tapText(page(orders, "deliveried", "OL202611100003"), "查看详情");
        Activity detail = Robolectric.buildActivity(OfferDetailActivity.class, Host.awaitStarted()).setup().get();
        Host.awaitText(detail, "确认收货");
        Host.tapText(detail.getWindow().getDecorView(), "确认收货");
        Host.tapDialogText("是");
        assertTrue(Host.awaitText(detail, "已完成").contains("已完成"));
        // Confirming receipt moves offer 8003 to appStatus 4, shown as 已完成.
        assertEquals(4, backend.state.find("offerLists", "id", 8003).get("appStatus").getAsInt());

        Host.awaitText(detail, "申请退货");
        Host.tapText(detail.getWindow().getDecorView(), "申请退货");
        Activity back = Robolectric.buildActivity(ApplyGoodsReturnActivity.class, Host.awaitNext(detail).intent).setup().get();
        String shown = Host.awaitText(back, "提交申请");
        assertTrue(shown, shown.contains("前刹车片") && shown.contains("￥420.00"));
        Host.assertReachable(back.findViewById(R.id.apply_goods_return_next));
        back.findViewById(R.id.edit_reason_reason).performClick();
        IntentForResult choose = Host.awaitNext(back);
        Activity reasons = Robolectric.buildActivity(OfferCancelReasonActivity.class, choose.intent).setup().get();
        shown = Host.awaitText(reasons, "配件质量问题");
        // Returns use their own reason list: the refund reason 卖家缺货 is not offered here.
        assertFalse(shown, shown.contains("卖家缺货"));
        Host.tapText(reasons.getWindow().getDecorView(), "配件质量问题");
        shadowOf(back).receiveResult(choose.intent, shadowOf(reasons).getResultCode(), shadowOf(reasons).getResultIntent());
        Host.tapText(back.getWindow().getDecorView(), "提交申请");
        Host.tapDialogText("是");
        assertTrue(Host.awaitText(back, "取消申请").contains("配件质量问题"));
        // A return is recorded on the goods line, not on the offer: the first line gets
        // refundStatus SQTK and appRefundType 退货中.
        JsonObject line = backend.state.find("offerLists", "id", 8003).getAsJsonArray("offerListGoodsVOList").get(0).getAsJsonObject();
        assertEquals("SQTK", line.get("refundStatus").getAsString());
        assertEquals("退货中", line.get("appRefundType").getAsString());
    }

    @Test
    public void nothingChosenOrNoConsigneeStopsTheOrder() throws Exception {
        Host.login();
        Intent quoted = new Intent().putExtra("wishListId", 9001).putExtra("offerListId", 8001);
        Activity offer = Robolectric.buildActivity(RequireOrderOfferDetailActivity.class, quoted).setup().get();
        Host.awaitText(offer, "总价：￥556.00");
        Host.tapText(offer.getWindow().getDecorView(), "大众");   // the checked option of the filter, unchecked
        Host.tapText(offer.getWindow().getDecorView(), "￥420.00"); // and of the brake pads
        Host.tapText(offer.getWindow().getDecorView(), "立即购买");
        assertEquals("请选择要购买的商品", ShadowToast.getTextOfLatestToast());
        // With every option unchecked, buying is refused and the backend's selection for offer
        // 8001 is left empty.
        assertEquals(0, backend.state.find("offerLists", "id", 8001).getAsJsonArray("selectedIds").size());

        // the server refuses a delivery without a consignee: the order stops at the address
        Activity address = Robolectric.buildActivity(LopAddressActivity.class, new Intent().putExtra("lopAddressOfferId", 8001)).setup().get();
        ((EditText) address.findViewById(R.id.lop_address_contact)).setText("");
        Host.tapText(address.getWindow().getDecorView(), "下一步");
        // The update request is still sent. It is the server's refusal that stops the flow.
        Host.await(100, () -> backend.requests().contains("PUT /offer_list/update/by_id"));
        // No payment screen is started after the refusal within the wait.
        assertFalse(Host.await(20, () -> shadowOf(address).peekNextStartedActivity() != null));
        assertFalse(backend.state.find("offerLists", "id", 8001).has("consignee"));
    }

    /** The page of the offer-order list with the given tag, once it shows the text. */
    static View page(Activity orders, String tag, String text) throws Exception {
        // findFragmentByTag returns null for an unknown tag, so a wrong tag fails here with a
        // NullPointerException rather than an assertion.
        View page = ((FragmentActivity) orders).getSupportFragmentManager().findFragmentByTag(tag).getView();
        Host.await(300, () -> Host.texts(page).contains(text));
        // Repeats the check after waiting, with the page text as the message, so a timeout reports
        // what was shown.
        assertTrue(Host.texts(page), Host.texts(page).contains(text));
        return page;
    }
}
