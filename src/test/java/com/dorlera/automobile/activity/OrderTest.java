/*
 * Tests for the order list, an order's detail and tracking, and the order actions, run against the
 * backend's orders list. addSampleOrders copies the seed's sample orders into that list before any
 * order screen opens. orderList opens OrderListActivity on a status tab the way the 我的 tab's
 * entries do. tapShown clicks the first visible view with a text and drains the main looper,
 * because rows keep the texts of their hidden buttons. Order 4902 is the one to sign and 4903 the
 * unconfirmed one; the assertions read their fields after each action.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * Orders: from the 我的 tab's 待签收 entry the order list opens on its tab, the order's detail
 * shows its goods and parcel, the track screen its waybill and traces, and confirming the receipt
 * finishes the order in the backend. Then the rules: cancelling an unpaid order from the list,
 * signing on the older order list (MyOrderActivity), an order the backend no longer lets go,
 * and the account-period confirmation with its SMS code.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "h2000dp")
public class OrderTest extends Host {

    @Test
    public void profileTabOrderIsTrackedAndReceived() throws Exception {
        Host.login();
        addSampleOrders();
        Activity main = CatalogTest.startMain();
        main.findViewById(R.id.main_tab_profile_center).performClick();
        Host.awaitText(main, "待签收");
        Host.tapText(main.getWindow().getDecorView(), "待签收");
        Intent next = Host.awaitNext(main).intent;
        assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(OrderListActivity.class, next).setup().get();
        String shown = Host.awaitText(list, "TQ202605184902");
        // The tab labels carry counts: three sample orders in all, one of them to sign.
        assertTrue(shown, shown.contains("全部 3") && shown.contains("待签收 1") && shown.contains("博世前刹车片 0986AB1234"));

        Host.tapText(list.getWindow().getDecorView(), "TQ202605184902");
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, Host.awaitNext(list).intent).setup().get();
        shown = Host.awaitText(detail, "订单编号: TQ202605184902");
        assertTrue(shown, shown.contains("快件已到达北京丰台新村营业部，派送中") && shown.contains("沪东配件行") && shown.contains("确认收货"));
        // The trailing newline shows the address is a whole line with nothing appended after the
        // street.
        assertTrue(shown, shown.contains("地址: 北京北京丰台区新村街道汽配城3号\n"));

        Host.assertReachable(detail.findViewById(R.id.deliveryStatusLayout));
        detail.findViewById(R.id.deliveryStatusLayout).performClick();
        Activity track = Robolectric.buildActivity(OrderTrackActivity.class, Host.awaitNext(detail).intent).setup().get();
        shown = Host.awaitText(track, "运单号: SF1234567890");
        assertTrue(shown, shown.contains("物流公司: 顺丰速运") && shown.contains("沪东配件行已发货"));

        tapShown(detail, "确认收货");
        shown = Host.awaitText(detail, "订单完成");
        assertEquals("订单完成", order(4902).get("orderStatusName").getAsString());
        // The detail sets RESULT_OK so that the list that opened it can refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void cancellingFromTheListTabCancelsTheOrder() throws Exception {
        Activity list = orderList(1);
        Host.awaitText(list, "TQ202605214903");
        tapShown(list, "取消订单");
        Host.tapDialogText("确认");
        // Cancelling empties 待确认, but 全部 still counts 3, since a cancelled order stays in the
        // list.
        Host.awaitText(list, "待确认 0");
        assertEquals("已取消", order(4903).get("orderStatusName").getAsString());
        assertTrue(Host.texts(list.getWindow().getDecorView()).contains("全部 3"));
    }

    @Test
    public void signingOnMyOrdersFinishesTheOrderAndRefreshesTheList() throws Exception {
        Host.login();
        addSampleOrders();
        Activity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        Host.awaitText(orders, "TQ202605184902");
        tapShown(orders, "确认收货");
        Host.await(100, () -> { // the list reloads 1.5 s after the answer
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<String> asked = backend.requests();
            // lastIndexOf against indexOf requires a list request made after the sign request, not
            // just the initial load. contains is checked first because indexOf is -1 when the sign
            // is absent.
            return asked.contains("POST /order/sign") && asked.lastIndexOf("GET /order/list") > asked.indexOf("POST /order/sign");
        });
        assertEquals("订单完成", order(4902).get("orderStatusName").getAsString());
        String shown = Host.awaitText(orders, "申请售后");
        assertTrue(shown, shown.contains("订单完成") && !shown.contains("确认收货"));
    }

    @Test
    public void anOrderShippedMeanwhileIsNotCancelled() throws Exception {
        Host.login();
        addSampleOrders();
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("orderId", 4903)).setup().get();
        Host.awaitText(detail, "订单编号: TQ202605214903");
        // The status is changed after the detail has loaded, so the screen still offers cancelling
        // an order the backend now holds as shipped.
        order(4903).addProperty("orderStatus", 3); // the seller shipped it
        tapShown(detail, "取消订单");
        Host.tapDialogText("确认");
        Host.await(100, () -> backend.requests().contains("POST /order/cancel"));
        // An always-false condition just lets time pass, so any late reply or toast has a chance
        // to show up.
        Host.await(10, () -> false);
        // The backend kept status 3 and the app showed no in-progress message for the cancel.
        assertEquals(3, order(4903).get("orderStatus").getAsInt());
        assertTrue(ShadowToast.getTextOfLatestToast() == null || !ShadowToast.getTextOfLatestToast().contains("取消订单处理中"));
    }

    @Test
    public void accountPeriodIsConfirmedWithTheSmsCode() throws Exception {
        Activity list = orderList(1);
        Host.awaitText(list, "账期确认");
        tapShown(list, "账期确认");
        // Reads the code the backend sent to the user's phone for this confirmation.
        String code = Host.smsCode("13800000001");
        EditText input = Host.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).get(0);
        // Enters a code certain to be wrong: 111111 if the real one is 000000, otherwise 000000.
        input.setText(code.equals("000000") ? "111111" : "000000");
        Host.tapDialogText("确认");
        Host.await(100, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code leaves order 4903 at status 1.
        assertEquals(1, order(4903).get("orderStatus").getAsInt());

        input.setText(code);
        Host.tapDialogText("确认");
        Host.await(100, () -> "账期确认成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待发货", order(4903).get("orderStatusName").getAsString());
        // After the right code, 4903 moves to 待发货, and the tabs show 待发货 2 and 待还款 1.
        assertTrue(Host.awaitText(list, "待还款 1").contains("待发货 2"));
    }

    /** The order list on the status's tab, as the 我的 tab's entries open it, with the sample orders. */
    static Activity orderList(int orderStatus) throws Exception {
        Host.login();
        addSampleOrders();
        return Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("orderStatus", orderStatus)).setup().get();
    }

    /** Taps the first shown view with the text (a row's hidden buttons keep their texts). */
    static void tapShown(Activity activity, String text) {
        // Views come in Host.views order, and the first one both shown and matching wins.
        for (TextView view : Host.views(activity.getWindow().getDecorView(), TextView.class)) {
            if (view.isShown() && text.contentEquals(view.getText())) {
                view.performClick();
                // Running posted work before returning lets callers see the click's effects, such
                // as dialogs, straight away.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails with the text when no visible view carries it.
        throw new AssertionError("no " + text + " shown");
    }

    /** The seed's sample orders of the user in other states (shipped, to sign, on account period). */
    static void addSampleOrders() {
        for (JsonElement e : backend.state.list("sampleOrders")) {
            // deepCopy keeps later status changes on orders from altering the seed's sampleOrders.
            backend.state.list("orders").add(e.deepCopy());
        }
    }

    static JsonObject order(int orderId) {
        // Reads the order with that id from the backend's order list, after the app's requests, to
        // check what changed.
        return backend.state.find("orders", "orderId", orderId);
    }
}
