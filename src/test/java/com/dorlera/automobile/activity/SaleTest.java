/*
 * Each after-sale screen is built by hand from the intent the previous one started, and the tests
 * check both the texts shown and the backend's "sales" list. The seed holds one sale, so a new
 * submission is the list's second entry. saleOrders copies the seed's finished orders into the
 * user's orders, which makes order 4904 open to after-sale. Results from forms such as the
 * logistics page are delivered back by hand with receiveResult, since Robolectric does not pass
 * them on by itself.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import com.dorlera.automobile.service.UploadImageService;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * After-sale: a finished order's 申请售后 counts its goods, picks type and reason and submits;
 * the after-sale is then shown with its state and progress and held by the backend. The 我的 tab's
 * 退货/售后 lists the user's after-sales, where the return's shipping number is sent. Then the
 * rules: one order line by itself (ApplySaleActivity) with a picture, its description required,
 * and goods already applied for are refused.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "h2000dp")
public class SaleTest extends Host {

    /**
     * The full path: counting goods, the second step, the success page, the details and the
     * progress.
     */
    @Test
    public void finishedOrderGoodsAreAppliedForAndShown() throws Exception {
        Activity detail = orderDetail();
        // tapShown comes from OrderTest and taps the text as the screen shows it.
        OrderTest.tapShown(detail, "申请售后");
        Activity apply = Robolectric.buildActivity(SaleApplyActivity.class, Host.awaitNext(detail).intent).setup().get();
        String shown = Host.awaitText(apply, "曼牌空气滤清器 C27009");
        assertTrue(shown, shown.contains("订单号：TQ202605104904") && shown.contains("博世火花塞 FR7KPP33U+"));
        assertTrue(shown, shown.contains("合计：¥120.00")); // one of each, as the counters start
        RecyclerView goods = apply.findViewById(R.id.sale_list_view);
        goods.getChildAt(1).findViewById(R.id.minusBtn).performClick(); // the spark plug is kept
        // One of each totals 120.00; dropping the spark plug leaves 56.00, so the plug is the
        // 64.00 share.
        assertTrue(Host.awaitText(apply, "合计：¥56.00").contains("合计：¥56.00"));
        apply.findViewById(R.id.next_btn).performClick();
        // The second step gets only goods whose count is above zero, so the plug does not appear
        // there.
        Activity two = Robolectric.buildActivity(TwoSaleApplyActivity.class, Host.awaitNext(apply).intent).setup().get();
        shown = Host.texts(two.getWindow().getDecorView());
        assertTrue(shown, shown.contains("曼牌空气滤清器 C27009 ×1") && !shown.contains("博世火花塞") && shown.contains("合计：¥56.00"));
        OrderTest.tapShown(two, "发错货");
        ((EditText) two.findViewById(R.id.twoSaleDesc)).setText("型号不对");
        two.findViewById(R.id.twoSaleSubmit).performClick();
        Activity success = Robolectric.buildActivity(SaleSuccessActivity.class, Host.awaitNext(two).intent).setup().get();
        // The second step finishes with RESULT_OK once the success page is started.
        assertTrue(Host.await(100, two::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(two).getResultCode());
        // The seed's single sale plus this submission makes two; the new one is at index 1.
        assertEquals(2, backend.state.list("sales").size());
        JsonObject sale = backend.state.list("sales").get(1).getAsJsonObject();
        assertEquals("发错货", sale.get("saleReason").getAsString());
        // A new after-sale starts at status 0, which the details page then shows as 已提交.
        assertEquals(0, sale.get("saleStatus").getAsInt());

        success.findViewById(R.id.sale_progress_btn).performClick();
        Activity details = Robolectric.buildActivity(SaleDetailsActivity.class, Host.awaitNext(success).intent).setup().get();
        shown = Host.awaitText(details, "已提交");
        // The bill number is given by the backend, so it is read back from the record before
        // checking the details page.
        String billNo = sale.get("billNo").getAsString();
        assertTrue(shown, shown.contains("服务单号：" + billNo) && shown.contains("售后原因： 发错货") && shown.contains("¥56.00"));
        details.findViewById(R.id.progress_details_btn).performClick();
        Activity progress = Robolectric.buildActivity(SaleProgressActivity.class, Host.awaitNext(details).intent).setup().get();
        shown = Host.awaitText(progress, "商家审核");
        assertTrue(shown, shown.contains("提交申请") && shown.contains("王师傅"));
    }

    @Test
    public void theActivitiesPageHasOneTitleBar() throws Exception {
        Activity sale = Robolectric.buildActivity(SaleActivity.class).setup().get();
        String shown = Host.awaitText(sale, "新店开业");
        // Texts are joined by newlines, so this prefix proves the back arrow and the title come
        // once, at the top.
        assertTrue(shown, shown.startsWith("<\n精彩活动\n"));
    }

    @Test
    public void profileTabListsTheAfterSalesAndTheReturnIsSent() throws Exception {
        Host.login();
        Activity main = CatalogTest.startMain();
        // The 退货/售后 entry sits on the profile tab, so the tab is opened and awaited first.
        main.findViewById(R.id.main_tab_profile_center).performClick();
        Host.awaitText(main, "退货/售后");
        backend.state.find("sales", "billNo", "TH20261205001").addProperty("evidenceReceiver", "李收货"); // the form shows where to send
        Host.tapText(main.getWindow().getDecorView(), "退货/售后");
        Activity mine = Robolectric.buildActivity(MySaleActivity.class, Host.awaitNext(main).intent).setup().get();
        String shown = Host.awaitText(mine, "TH20261205001");
        // No 重新加载 means the list loaded without an error.
        assertTrue(shown, shown.contains("待退货") && shown.contains("曼牌空气滤清器 C27009") && !shown.contains("重新加载"));
        Host.tapText(mine.getWindow().getDecorView(), "填写物流信息");
        IntentForResult form = Host.awaitNext(mine);
        Activity logistics = Robolectric.buildActivity(LogisticsInfoActivity.class, form.intent).setup().get();
        Host.assertReachable(logistics.findViewById(R.id.sure_btn));
        ((EditText) logistics.findViewById(R.id.logistics_company_text)).setText("顺丰速运");
        logistics.findViewById(R.id.sure_btn).performClick();
        // A company alone is refused: the shipping number is required as well.
        assertEquals("请填写物流单号", ShadowToast.getTextOfLatestToast());
        ((EditText) logistics.findViewById(R.id.logistics_number_text)).setText("SF1234567890");
        logistics.findViewById(R.id.sure_btn).performClick();
        // The page only closes once the shipping number has been sent and saved.
        assertTrue(Host.await(100, logistics::isFinishing));
        JsonObject sale = backend.state.find("sales", "billNo", "TH20261205001");
        assertEquals("SF1234567890", sale.get("shippingCode").getAsString());
        // Delivering RESULT_OK by hand makes the list reload, turning 待退货 into 退货中 and dropping
        // the form button.
        shadowOf(mine).receiveResult(form.intent, Activity.RESULT_OK, null);
        shown = Host.awaitText(mine, "退货中");
        assertTrue(shown, shown.contains("退货中") && !shown.contains("填写物流信息"));
    }

    @Test
    public void oneOrderLineIsAppliedForWithAPicture() throws Exception {
        saleOrders();
        // ApplySaleActivity takes one order line by its goodsId instead of a whole order.
        Activity apply = Robolectric.buildActivity(ApplySaleActivity.class, new Intent().putExtra("goodsId", 490401)).setup().get();
        String shown = Host.awaitText(apply, "曼牌空气滤清器 C27009");
        assertTrue(shown, shown.contains("数量:2个") && shown.contains("平台自营"));
        OrderTest.tapShown(apply, "仅退款");
        // Validation runs in order: first the reason, then the description.
        submit(apply);
        assertEquals("请选择售后原因", ShadowToast.getTextOfLatestToast());
        OrderTest.tapShown(apply, "商品质量问题");
        submit(apply);
        assertEquals("请填写售后说明", ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.upload_image).performClick();
        // Choosing the album opens a picker for a result, which the test answers with a picture it
        // writes itself.
        Host.tapDialogText("从相册中选取");
        IntentForResult album = Host.awaitNext(apply);
        File picture = new File(apply.getCacheDir(), "part.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 8×8 PNG in the cache directory gives the returned Uri a readable file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(apply).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Receiving the picture starts UploadImageService; Robolectric does not run started
        // services, so the test creates and runs it from that intent.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(UploadImageService.class, upload).create().startCommand(0, 1);
        ViewGroup pictures = apply.findViewById(R.id.upload_image_layout);
        int before = pictures.getChildCount();
        // A new child in the picture layout shows the upload came back and was added.
        assertTrue(Host.await(100, () -> pictures.getChildCount() > before));
        ((EditText) apply.findViewById(R.id.sale_desc_in)).setText("滤芯破损");
        submit(apply);
        assertTrue(Host.await(100, apply::isFinishing));
        assertEquals("申请售后提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject sale = backend.state.list("sales").get(1).getAsJsonObject();
        assertEquals("仅退款", sale.get("saleType").getAsString());
        // The line holds two, yet the count submitted is 1.
        assertEquals(1, sale.get("returnNum").getAsInt());
        // The uploaded picture's address must reach the sale under cardUrl.
        assertTrue(sale.get("cardUrl").getAsString(), sale.get("cardUrl").getAsString().contains("/1001_"));
    }

    @Test
    public void goodsAppliedForMeanwhileAreRefused() throws Exception {
        saleOrders();
        // Order 4904 holds both lines, so the apply screen starts with both counted.
        Intent intent = new Intent().putExtra("orderId", 4904);
        Activity apply = Robolectric.buildActivity(SaleApplyActivity.class, intent).setup().get();
        Host.awaitText(apply, "博世火花塞 FR7KPP33U+");
        apply.findViewById(R.id.next_btn).performClick();
        Activity two = Robolectric.buildActivity(TwoSaleApplyActivity.class, Host.awaitNext(apply).intent).setup().get();
        JsonObject other = new JsonObject(); // the spark plug was applied for on another device
        other.addProperty("id", 9);
        other.addProperty("orderGoodsId", 490402);
        other.addProperty("returnNum", 1);
        other.addProperty("saleStatus", 0);
        // Added straight into the backend's state after the screen loaded, so the app still counts
        // the plug as free to apply for.
        backend.state.list("sales").add(other);
        two.findViewById(R.id.twoSaleSubmit).performClick();
        Host.await(100, () -> "提交失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("提交失败，请重试", ShadowToast.getTextOfLatestToast());
        // Seed, filter and the other device's plug make three.
        assertEquals(3, backend.state.list("sales").size()); // the filter's went through
        Activity again = Robolectric.buildActivity(SaleApplyActivity.class, intent).setup().get();
        // Reopened, each line offers only what is left after the applications now held in the
        // backend, so the plug shows 0.
        String shown = Host.awaitText(again, "x 0个");
        assertTrue(shown, shown.contains("x 1个") && shown.contains("x 0个"));
    }

    /**
     * The older list and detail screens show the seed's sale by its bill number.
     */
    @Test
    public void theOlderListOpensTheAfterSaleDetail() throws Exception {
        Host.login();
        Activity list = Robolectric.buildActivity(SaleListActivity.class).setup().get();
        String shown = Host.awaitText(list, "售后单号 ： TH20261205001");
        assertTrue(shown, shown.contains("退货完成") && shown.contains("曼牌空气滤清器 C27009"));
        Host.tapText(list.getWindow().getDecorView(), "售后单号 ： TH20261205001");
        Activity detail = Robolectric.buildActivity(SaleDetailActivity.class, Host.awaitNext(list).intent).setup().get();
        shown = Host.awaitText(detail, "曼牌空气滤清器 C27009");
        assertTrue(shown, shown.contains("待退货") && shown.contains("顺达汽修") && shown.contains("不适配车型"));
    }

    /** Taps 提交 as the user does, after the screen's half second against repeated taps. */
    private static void submit(Activity apply) throws InterruptedException {
        Thread.sleep(600);
        apply.findViewById(R.id.submit_btn).performClick();
    }

    /** The logged-in user with the seed's finished order from the shop's own store (sellerId 1). */
    static void saleOrders() throws InterruptedException {
        Host.login();
        // deepCopy keeps the added orders separate from the saleOrders seed, so changes to one
        // list leave the other alone.
        for (JsonElement e : backend.state.list("saleOrders")) {
            backend.state.list("orders").add(e.deepCopy());
        }
    }

    /** The finished order's detail, as the order list opens it, with 申请售后. */
    static Activity orderDetail() throws Exception {
        saleOrders();
        // 4904 is the finished order that saleOrders just copied in.
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("orderId", 4904)).setup().get();
        Host.awaitText(detail, "申请售后");
        return detail;
    }
}
