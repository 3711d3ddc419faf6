/*
 * Robolectric tests that drive the invoice screens against the in-process backend. Each test edits
 * the backend's JSON state before a screen loads, then reads it back after taps to see what the
 * app sent. invoiceList reaches InvoiceListActivity the way a user does: it seeds orders, opens
 * the 我的 tab and follows the intent that 我要开票 starts. tab finds a status's page by the
 * InvoiceListFragment argument. awaitTabs and awaitTab poll that page's text and advance the main
 * looper's clock on every check, so work the list posts for later still gets to run.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.InvoiceStatus;
import com.dorlera.automobile.fragment.InvoiceListFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Invoices: the 我的 tab's 我要开票 lists the paid orders by invoice state with the counts on
 * the tabs, an issued invoice opens its detail; applying and re-applying put the orders 开票中;
 * the company's invoice qualification is saved and shown locked when reopened; the delivery
 * address is shown and updated. Then the rules: applying without an invoice title is refused with
 * its dialog, which leads to the qualification; the forms' empty fields are refused.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "h2000dp")
public class InvoiceTest extends Host {

    @Test
    public void profileTabListsInvoicesByStateAndOpensTheDetail() throws Exception {
        Activity list = invoiceList();
        // The strip reads as label and count per tab, joined by newlines. Waiting on the last
        // pair, 已驳回 1, makes sure the counts from the seeded orders have arrived, not the zeros
        // shown before loading.
        assertEquals("待开票\n2\n开票中\n0\n已开票\n1\n已驳回\n1\n", awaitTabs(list, "已驳回\n1"));
        String shown = awaitTab(list, InvoiceStatus.HAS_NOT, "京北汽配城旗舰店");
        // DD20261128001 is the order behind the issued invoice opened below. Its absence here
        // shows that 待开票 holds only orders not yet invoiced.
        assertTrue(shown, shown.contains("沪东配件行") && shown.contains("共1件商品 实付款￥208.00元")
                && shown.contains("2026-05-20 10:12:00") && shown.contains("申请开票") && !shown.contains("DD20261128001")
                && shown.contains("批量开票"));

        ((TabLayout) list.findViewById(R.id.tab_layout)).getTabAt(2).select(); // 已开票
        // Fetched after the tab is selected, so the 已开票 page's view is the one tapped.
        View done = tab(list, InvoiceStatus.HAD);
        shown = awaitTab(list, InvoiceStatus.HAD, "发票详情");
        assertTrue(shown, shown.contains("开票状态:已开票") && !shown.contains("批量开票")); // the batch bar is the 待开票 tab's
        Host.tapText(done, "发票详情");
        // The detail is built from the intent the list started, so it gets exactly the extras a
        // real tap passes.
        Activity detail = Robolectric.buildActivity(InvoiceDetailActivity.class, Host.awaitNext(list).intent).setup().get();
        shown = Host.awaitText(detail, "FP20261201001");
        assertTrue(shown, shown.contains("DD20261128001") && shown.contains("04481234") && shown.contains("下载发票2"));
        Host.assertReachable(detail.findViewById(R.id.electricInvoiceLayout));
        assertFalse(detail.findViewById(R.id.invoiceShippingCompanyValue).isShown()); // an electronic invoice is not shipped
    }

    @Test
    public void applyingAndReapplyingPutTheInvoicesOngoing() throws Exception {
        Activity list = invoiceList();
        awaitTab(list, InvoiceStatus.HAS_NOT, "申请开票");
        Host.tapText(tab(list, InvoiceStatus.HAS_NOT), "申请开票"); // the newest: 沪东配件行's 4902
        Host.await(100, () -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        // Applying is checked in the backend: order 4902 now has invStatus 1 and the invoice id
        // 7003 that the backend assigned.
        assertEquals(1, order(4902).get("invStatus").getAsInt());
        assertEquals(7003, order(4902).get("invoiceId").getAsInt());
        assertTrue(awaitTab(list, InvoiceStatus.ONGOING, "沪东配件行").contains("开票状态:开票中"));

        // Re-applying the one rejected order. Combined with applying 4902 above, the counts go
        // from 2/0/1/1 to 1/2/1/0: 待开票 loses 4902, 已驳回 loses the rejected one, and both land in
        // 开票中.
        Host.tapText(tab(list, InvoiceStatus.REJECT), "重新开票");
        assertEquals("待开票\n1\n开票中\n2\n已开票\n1\n已驳回\n0\n", awaitTabs(list, "已驳回\n0"));
        // With nothing left, the rejected tab shows its empty-list text instead of rows.
        assertTrue(awaitTab(list, InvoiceStatus.REJECT, "暂无已驳回订单").contains("暂无已驳回订单"));
    }

    @Test
    public void qualificationIsSavedAndShownLockedWhenReopened() throws Exception {
        Host.login();
        // The object returned is the backend's live invoice record, so edits here shape what the
        // screen loads and assertions later see what the app submitted.
        JsonObject invoice = backend.state.object("invoice"); // a title not yet submitted: no tax number
        invoice.remove("taxNumber");
        invoice.addProperty("operateType", 1);
        Activity quality = quality();
        assertTrue(Host.awaitText(quality, "提交").contains("北京顺达汽车修理部"));
        ((EditText) quality.findViewById(R.id.et_code)).setText("91110106MA01ABCD2X");
        quality.findViewById(R.id.submit).performClick();
        // A successful submit closes the screen. Waiting on isFinishing orders the backend checks
        // after the request completes.
        Host.await(100, quality::isFinishing);
        assertEquals("91110106MA01ABCD2X", invoice.get("taxNumber").getAsString());
        // operateType moves from 1 to 2 on submit. With 2, the reopened form below shows the tax
        // number disabled and hides the submit button.
        assertEquals(2, invoice.get("operateType").getAsInt());

        Activity reopened = quality();
        Host.awaitText(reopened, "91110106MA01ABCD2X");
        assertFalse(reopened.findViewById(R.id.et_code).isEnabled());
        assertFalse(reopened.findViewById(R.id.submit).isShown());
    }

    @Test
    public void deliveryAddressIsShownThenUpdated() throws Exception {
        Host.login();
        Activity delivery = Robolectric.buildActivity(InvoiceDeliveryInfoActivity.class).setup().get();
        // Province, city, district and street are shown run together with no separators, as the
        // assertion spells out.
        String shown = Host.awaitText(delivery, "汽配城3号财务室");
        assertTrue(shown, shown.contains("王师傅") && shown.contains("北京北京丰台区新村街道") && shown.contains("caiwu@shunda.example"));
        Host.tapText(delivery.getWindow().getDecorView(), "编辑");
        ((EditText) delivery.findViewById(R.id.et_name)).setText("李会计");
        ((EditText) delivery.findViewById(R.id.et_address)).setText("汽配城5号二楼");
        // Picks each level of the region in turn. The screen then shows them concatenated, as
        // checked after submitting.
        AddressTest.chooseRegion(delivery, R.id.tv_location, "北京", "北京", "朝阳区", "十八里店");
        delivery.findViewById(R.id.submit).performClick();
        shown = Host.awaitText(delivery, "汽配城5号二楼");
        assertTrue(shown, shown.contains("李会计") && shown.contains("北京北京朝阳区十八里店"));
        // The backend received the new consignee, so the reopened screen below reads the update
        // from the server, not from the old activity.
        assertEquals("李会计", backend.state.object("invoiceDelivery").get("consigneeName").getAsString());

        Activity reopened = Robolectric.buildActivity(InvoiceDeliveryInfoActivity.class).setup().get();
        assertTrue(Host.awaitText(reopened, "汽配城5号二楼").contains("北京北京朝阳区十八里店"));
    }

    @Test
    public void applyingWithoutAnInvoiceTitleIsRefusedAndLeadsToIt() throws Exception {
        Activity list = invoiceList();
        // The title is emptied after the list has loaded but before the tap, so the apply step
        // itself meets the missing title.
        backend.state.root().add("invoice", new JsonObject());
        awaitTab(list, InvoiceStatus.HAS_NOT, "申请开票");
        Host.tapText(tab(list, InvoiceStatus.HAS_NOT), "申请开票");
        Host.await(100, () -> Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("缺少开票信息"));
        String shown = Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("缺少开票信息") && shown.contains("您还没有开票信息，请先添加开票信息"));
        // No invStatus on 4902 shows that the refused application never reached the order.
        assertFalse(order(4902).has("invStatus"));
        Host.tapDialogText("立即添加");
        assertEquals(InvoiceQualityActivity.class.getName(), Host.awaitNext(list).intent.getComponent().getClassName());
    }

    @Test
    public void emptyTaxNumberAndDeliveryAddressAreRefused() throws Exception {
        Host.login();
        // operateType 1 keeps the qualification form editable, which the other qualification test
        // shows.
        backend.state.object("invoice").addProperty("operateType", 1);
        Activity quality = quality();
        Host.awaitText(quality, "提交");
        ((EditText) quality.findViewById(R.id.et_code)).setText("");
        quality.findViewById(R.id.submit).performClick();
        // An empty tax number is refused with a toast, and the screen stays open.
        assertEquals("请输入纳税人识别号", ShadowToast.getTextOfLatestToast());
        assertFalse(quality.isFinishing());

        backend.state.root().add("invoiceDelivery", new JsonObject()); // none yet: the form opens
        Activity delivery = Robolectric.buildActivity(InvoiceDeliveryInfoActivity.class).setup().get();
        // The form's fields exist only once the empty delivery record has loaded, so the test
        // waits for them before typing.
        Host.await(100, () -> delivery.findViewById(R.id.et_name) != null);
        ((EditText) delivery.findViewById(R.id.et_name)).setText("李会计");
        delivery.findViewById(R.id.submit).performClick();
        // A name alone is not enough. With no region chosen the toast asks for one, and no update
        // request is sent.
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.requests().contains("POST /invoice/delivery/update"));
    }

    /** The invoice list, from the 我的 tab's 我要开票, with the sample and invoiced orders. */
    static Activity invoiceList() throws Exception {
        Host.login();
        // deepCopy keeps the seed lists apart: changes the app makes to orders, such as invStatus,
        // do not alter sampleOrders or invoiceOrders.
        for (String key : new String[]{"sampleOrders", "invoiceOrders"}) {
            for (JsonElement e : backend.state.list(key)) {
                backend.state.list("orders").add(e.deepCopy());
            }
        }
        Activity main = CatalogTest.startMain();
        main.findViewById(R.id.main_tab_profile_center).performClick();
        Host.awaitText(main, "我要开票");
        Host.tapText(main.getWindow().getDecorView(), "我要开票");
        Intent next = Host.awaitNext(main).intent;
        // Checks the target class first, so a wrong destination fails here rather than inside the
        // built activity.
        assertEquals(InvoiceListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(InvoiceListActivity.class, next).setup().get();
    }

    /** The invoice qualification, started as the list's dialogs start it. */
    static Activity quality() {
        return Robolectric.buildActivity(InvoiceQualityActivity.class, new Intent(RuntimeEnvironment.getApplication(), InvoiceQualityActivity.class)).setup().get();
    }

    /**
     * Reads the order with that id from the backend's order list. Tests call it after the app acts
     * to see what changed.
     */
    static JsonObject order(int orderId) {
        return backend.state.find("orders", "orderId", orderId);
    }

    /** The tab strip's texts, once they show the text (the clock runs: the list reloads a while after applying). */
    static String awaitTabs(Activity list, String text) throws InterruptedException {
        View tabs = list.findViewById(R.id.tab_layout);
        // later always returns true. It sits first in the condition only to advance the clock 100
        // ms before each text check, so reloads the list schedules for later can fire.
        Host.await(200, () -> later() && Host.texts(tabs).contains(text));
        return Host.texts(tabs);
    }

    /** The page of the state's tab. */
    static View tab(Activity list, InvoiceStatus status) {
        for (Fragment f : ((AppCompatActivity) list).getSupportFragmentManager().getFragments()) {
            // == is enough because the argument holds an enum constant, and the page's fragment is
            // recognised by that argument.
            if (f instanceof InvoiceListFragment && f.getArguments().getSerializable("invoiceStatus") == status) {
                return f.getView();
            }
        }
        // Reached when no fragment carries that status, so the failure names the missing tab.
        throw new AssertionError("no tab " + status);
    }

    /** What the page of the state's tab shows, once it shows the text. */
    static String awaitTab(Activity list, InvoiceStatus status, String text) throws InterruptedException {
        // The fragment is looked up on every check, and once more for the returned text.
        Host.await(200, () -> later() && Host.texts(tab(list, status)).contains(text));
        return Host.texts(tab(list, status));
    }

    private static boolean later() {
        // Runs main-looper tasks due within the next 100 ms of simulated time. Returning true lets
        // it sit inside boolean conditions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }
}
