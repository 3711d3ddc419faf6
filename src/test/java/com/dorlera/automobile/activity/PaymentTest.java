/*
 * Drives the payment screens under Robolectric and checks each step against the backend field
 * inherited from Host, whose state lists (orders, boundCards, banks, cart) and request log the
 * assertions read after the screens act. The static helpers chain: orderSubmitted signs in and
 * submits a one-item cart to pay online, cashierDesk opens OnlinePaymentActivity from that order's
 * result page, and pay fills the bind-card form on whichever activity it is given and taps next.
 * Every test reads its order as the first entry of orders. PaidLianPay replaces
 * MobileSecurePayer.pay only in the test whose Config names it.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import com.dorlera.automobile.backend.Backend;
import com.dorlera.automobile.backend.PaymentRoutes;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yintong.pay.utils.MobileSecurePayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import unnamed.Navigator;

/**
 * Payment: an order submitted to pay online is paid at the cashier desk with a new bank card
 * (LianLian); the pay SDK answers cancelled, which the screen shows, and the order stays unpaid.
 * Then the rules: a payment that goes through (the SDK set to paid here) opens the paid result
 * page and the order waits to be shipped with the card bound; a card the bank does not support.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "h2000dp")
public class PaymentTest extends Host {

    @Test
    public void newCardPaymentIsCancelledAndTheOrderStaysUnpaid() throws Exception {
        Activity pay = cashierDesk();
        pay(pay, "6222020200112233445");
        // The SDK's answer reaches the screen later, so Host.await is given the very condition the
        // next assertion checks; if it never holds, that assertEquals fails showing the latest
        // toast.
        Host.await(100, () -> "用户中途取消支付操作".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户中途取消支付操作", ShadowToast.getTextOfLatestToast());
        // Request log entries read as method plus path; this one means the card passed the app's
        // own checks and pay parameters were fetched, unlike the unsupported-card test where it is
        // absent.
        assertTrue(backend.requests().contains("POST /lianpay/new/app/parameter"));
        // A cancelled payment leaves the desk open, whereas the paid test expects it to finish.
        assertFalse(pay.isFinishing());
        JsonObject order = backend.state.list("orders").get(0).getAsJsonObject();
        assertEquals("待付款", order.get("orderStatusName").getAsString());
        // Cancellation binds no card; in the paid test the card lands in boundCards.
        assertEquals(0, backend.state.list("boundCards").size());
    }

    /** The LianLian SDK for a payment that goes through: LianLian tells the shop, then the app. */
    @Implements(MobileSecurePayer.class)
    public static class PaidLianPay {
        /**
         * Parses payInfo as JSON, marks the order named by its no_order paid in backend state
         * through PaymentRoutes.notifyPaid, then posts the success answer on the app's handler
         * with the app's own what code. The backend is updated before the message is sent, so
         * whatever the handler loads next already sees the order paid. Returns what
         * Handler.sendMessage returns, true when the message was queued.
         */
        @Implementation
        public boolean pay(String payInfo, Handler callback, int what, Activity activity, boolean isTestServer) {
            // payInfo must be JSON object text carrying no_order; otherwise parsing or the get
            // below throws inside pay.
            JsonObject payment = new JsonParser().parse(payInfo).getAsJsonObject();
            PaymentRoutes.notifyPaid(backend.state, payment.get("no_order").getAsString(), payment);
            Message message = callback.obtainMessage(what);
            // The answer travels in message.obj as a JSON string, which is where the handler has
            // to read it.
            message.obj = "{\"ret_code\":\"0000\",\"ret_msg\":\"交易成功\",\"result_pay\":\"SUCCESS\"}";
            return callback.sendMessage(message);
        }
    }

    /**
     * Only here is PaidLianPay installed; every other test reaches MobileSecurePayer's own pay,
     * which they observe as a cancellation.
     */
    @Test
    @Config(shadows = PaidLianPay.class)
    public void aPaymentThatGoesThroughOpensThePaidPageAndBindsTheCard() throws Exception {
        Activity pay = cashierDesk();
        pay(pay, "6222020200112233445");
        Intent next = Host.awaitNext(pay).intent;
        assertEquals(OrderSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The result page is built from the recorded intent by hand, as Robolectric records
        // started activities without launching them.
        Activity paid = Robolectric.buildActivity(OrderSuccessActivity.class, next).setup().get();
        JsonObject order = backend.state.list("orders").get(0).getAsJsonObject();
        // Waits for the order's payTime, read from backend state after the payment, so the page is
        // known to show the paid order before its text is checked.
        String shown = Host.awaitText(paid, order.get("payTime").getAsString());
        assertTrue(shown, shown.contains("完成付款") && shown.contains("¥66.00"));
        assertTrue(pay.isFinishing());
        // The paid notification moved the order from 待付款 to 待发货.
        assertEquals("待发货", order.get("orderStatusName").getAsString());
        assertEquals("中国工商银行", backend.state.list("boundCards").get(0).getAsJsonObject().get("bankName").getAsString());
    }

    @Test
    public void aCardTheBankDoesNotSupportIsNotPaidWith() throws Exception {
        Activity pay = cashierDesk();
        // A card the screen labels as a 中国建设银行 credit card, which this test expects to be refused.
        pay(pay, "4367420011223344");
        String shown = Host.awaitText(pay, "中国建设银行-信用卡");
        // No pay parameters were requested, so the refusal happens before the SDK is reached.
        assertFalse(backend.requests().contains("POST /lianpay/new/app/parameter"));
        assertEquals("待付款", backend.state.list("orders").get(0).getAsJsonObject().get("orderStatusName").getAsString());
        // 支持的银行卡 lists the banks that are taken, savings and credit cards
        Host.tapText(pay.getWindow().getDecorView(), "支持的银行卡");
        Activity banks = Robolectric.buildActivity(SupportBankListActivity.class, Host.awaitNext(pay).intent).setup().get();
        shown = Host.awaitText(banks, "招商银行");
        // The list names credit cards and 中国工商银行 but not 中国建设银行, matching the refusal above.
        assertTrue(shown, shown.contains("信用卡") && shown.contains("中国工商银行") && !shown.contains("中国建设银行"));
    }

    @Test
    public void aBoundCardIsOfferedAndAnotherCanBeAdded() throws Exception {
        // deepCopy matters: adding uid, cardNo and noAgree to the banks entry itself would change
        // the bank list the screens read.
        JsonObject card = backend.state.list("banks").get(0).getAsJsonObject().deepCopy();
        // 1001 is the user id PushTest sees as the push alias after Host.login, so the card
        // belongs to the user cashierDesk signs in.
        card.addProperty("uid", 1001);
        card.addProperty("cardNo", "6222 **** **** 3445");
        card.addProperty("noAgree", "AG1");
        // Added before cashierDesk runs so the desk lists the bound card when it loads.
        backend.state.list("boundCards").add(card);
        Activity pay = cashierDesk();
        // Tapping the bound card's bank pays with it after a yes on the dialog, without the bind
        // form.
        Host.tapText(pay.getWindow().getDecorView(), "中国工商银行");
        Host.tapDialogText("是");
        Host.await(100, () -> "用户中途取消支付操作".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户中途取消支付操作", ShadowToast.getTextOfLatestToast());
        assertEquals("待付款", backend.state.list("orders").get(0).getAsJsonObject().get("orderStatusName").getAsString());

        // BindBankCardActivity has the same form ids that pay fills, so the helper works on it
        // too.
        pay.findViewById(R.id.add_bank_card_btn).performClick();
        Activity bind = Robolectric.buildActivity(BindBankCardActivity.class, Host.awaitNext(pay).intent).setup().get();
        assertFalse(Host.texts(bind.getWindow().getDecorView()).contains("暂不支持该银行卡"));
        pay(bind, "62220202");
        // Checked with no await, so the eight-digit number is rejected on the click itself.
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOrderConfirmationPaysByWeChatWithoutWeChatThenByTooSmallABalanceThenOnlineLeftUnpaid() throws Exception {
        Host.login();
        // nothing in the app opens it: the host starts it with the serialized cart of one shop
        String cart = new Gson().toJson(Arrays.asList(CheckoutTest.cart(3002, 1)));
        // cartListStr carries the Gson text of a one-element list built by CheckoutTest.cart.
        Activity confirm = Robolectric.buildActivity(PaymentActivity.class, new Intent().putExtra("cartListStr", cart)).setup().get();
        String shown = Host.awaitText(confirm, "微信支付");
        assertTrue(shown, shown.contains("￥56.00") && shown.contains("￥66.00") && shown.contains("商家配送") && shown.contains("余额支付"));
        confirm.findViewById(R.id.submit_order_btn).performClick();
        assertEquals("请先同意示例商城供货协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) confirm.findViewById(R.id.shop_agreement_checkbox)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click after a frame
        confirm.findViewById(R.id.submit_order_btn).performClick();
        Host.tapDialogText("是");
        Host.await(100, () -> "微信版本过低或未安装，请安装最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("微信版本过低或未安装，请安装最新版本", ShadowToast.getTextOfLatestToast());
        // The order exists with payName 微信支付 and the cart is empty although WeChat never paid: the
        // order is created before payment is tried.
        JsonObject order = backend.state.list("orders").get(0).getAsJsonObject();
        assertEquals("微信支付", order.get("payName").getAsString());
        assertEquals(0, backend.state.list("cart").size());

        Host.tapText(confirm.getWindow().getDecorView(), "余额支付");
        shadowOf(Looper.getMainLooper()).idle();
        confirm.findViewById(R.id.submit_order_btn).performClick();
        Host.await(100, () -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals("待付款", order.get("orderStatusName").getAsString());
        // Still one order: paying again from this screen reuses the first order rather than
        // creating another.
        assertEquals(1, backend.state.list("orders").size());

        // then by the bank's web payment page, left with back: the order stays to be paid here
        Host.tapText(confirm.getWindow().getDecorView(), "平安银行");
        shadowOf(Looper.getMainLooper()).idle();
        confirm.findViewById(R.id.submit_order_btn).performClick();
        // The whole IntentForResult is kept because its intent must be handed back with the result
        // below.
        IntentForResult online = Host.awaitNext(confirm);
        assertEquals(WebPageActivity.class.getName(), online.intent.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(WebPageActivity.class, online.intent).setup().get();
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
        // Clears the earlier balance toast, so the 支付未完成 checked after can only come from this
        // result.
        ShadowToast.reset();
        // Feeds the web page's result code and intent back to the confirmation screen, which
        // Robolectric does not do on its own.
        shadowOf(confirm).receiveResult(online.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertEquals(null, shadowOf(confirm).peekNextStartedActivity());
        assertFalse(confirm.isFinishing());
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals("待付款", order.get("orderStatusName").getAsString());
    }

    /** The order list's 立即付款 opens the JD cashier page; leaving it unpaid leaves the order unpaid. */
    @Test
    public void anOrderPaidFromTheOrderListGoesToTheCashierPageAndStaysUnpaidWhenLeft() throws Exception {
        Activity success = orderSubmitted();
        JsonObject order = backend.state.list("orders").get(0).getAsJsonObject();
        success.findViewById(R.id.ivGotoMyOrderList).performClick();
        Activity list = Robolectric.buildActivity(OrderListActivity.class, Host.awaitNext(success).intent).setup().get();
        Host.awaitText(list, order.get("orderSn").getAsString());
        OrderTest.tapShown(list, "立即付款");
        Activity jd = Robolectric.buildActivity(JDPaymentActivity.class, Host.awaitNext(list).intent).setup().get();
        Intent cashier = Host.awaitNext(jd).intent;
        // The page address is the backend's base URL, /cashier?orderId= and the order's id; an id
        // of 5 gives a URL ending in /cashier?orderId=5.
        assertEquals(backend.baseUrl() + "/cashier?orderId=" + order.get("orderId").getAsInt(), cashier.getStringExtra("webUrl"));
        // RESULT_CANCELED with no data is the user leaving the cashier page; JDPaymentActivity
        // finishes on it.
        shadowOf(jd).receiveResult(cashier, Activity.RESULT_CANCELED, null);
        assertTrue(jd.isFinishing());
        assertEquals("待付款", order.get("orderStatusName").getAsString());
    }

    /** An order submitted at checkout to pay online; its result page, showing the order's number. */
    static Activity orderSubmitted() throws Exception {
        Host.login();
        Activity checkout = CheckoutTest.checkout(CheckoutTest.cart(3002, 1));
        Host.awaitText(checkout, "在线支付");
        checkout.findViewById(R.id.submit_btn).performClick();
        // 确定 confirms the submit dialog; the next activity checkout starts is the result page.
        Host.tapDialogText("确定");
        Activity success = Robolectric.buildActivity(OrderSuccessActivity.class, Host.awaitNext(checkout).intent).setup().get();
        Host.awaitText(success, backend.state.list("orders").get(0).getAsJsonObject().get("orderSn").getAsString());
        return success;
    }

    /**
     * An order submitted at checkout to pay online, its result page shown, then the cashier desk
     * the order's pay button opens (the order list's, as Navigator.navigateToPayment).
     */
    static Activity cashierDesk() throws Exception {
        Activity success = orderSubmitted();
        JsonObject order = backend.state.list("orders").get(0).getAsJsonObject();
        String shown = Host.texts(success.getWindow().getDecorView());
        assertTrue(shown, shown.contains("请在24小时内完成付款"));
        // Calls Navigator.navigateToPayment with the result page as starting context, and the desk
        // it starts is built from the recorded intent.
        Navigator.navigateToPayment(success, order.get("orderId").getAsInt(), false);
        Activity pay = Robolectric.buildActivity(OnlinePaymentActivity.class, Host.awaitNext(success).intent).setup().get();
        // The label's spacing and full-width colon must match the page exactly for awaitText to
        // find it.
        shown = Host.awaitText(pay, "订单编号： " + order.get("orderSn").getAsString());
        assertTrue(shown, shown.contains("收  款  方： " + order.get("sellerNick").getAsString()));
        return pay;
    }

    /** Types the card, name and ID number into the bind-card form and taps next. */
    static void pay(Activity pay, String cardNo) {
        ((EditText) pay.findViewById(R.id.input_bank_card)).setText(cardNo);
        ((EditText) pay.findViewById(R.id.input_name)).setText("王师傅");
        ((EditText) pay.findViewById(R.id.input_id_card)).setText("110101199001011234");
        pay.findViewById(R.id.bind_bank_card_next_btn).performClick();
    }
}
