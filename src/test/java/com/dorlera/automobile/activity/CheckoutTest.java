/*
 * Drives checkout under Robolectric. The helper cart adds a row to the backend's cart and returns
 * an OrderFeeSeller that holds the row's id. checkout opens SubmitOrderActivity for one or more of
 * those sellers, the same way the cart's settle button does. Each test then moves through the
 * order form, its dialogs and any started screens, and checks the totals on screen. It finally
 * reads the orders and cart rows the backend kept.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.Invoice;
import com.dorlera.automobile.entity.OrderFeeSeller;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Checkout: product detail's buy now opens the order form (address, seller, goods, payment,
 * shipping, fees from the server); another address and the shop pickup are chosen, the order is
 * submitted and its result page shows it; the backend keeps the order and the goods leave the
 * cart. Then the rules: goods of two shops become two orders, a cart that changed closes the
 * form, and the invoice screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "h2000dp") // a tall screen: every shop of the order form is on it
public class CheckoutTest extends Host {

    @Test
    public void buyNowChoosesAddressAndShippingAndSubmitsTheOrder() throws Exception {
        Host.login();
        cart(3001, 3); // already 3 in the cart: buy now checks out the one chosen, the cart keeps its 3
        Activity main = CatalogTest.startMain();
        ((ViewGroup) main.findViewById(R.id.layout_shop_goods)).getChildAt(0).performClick();
        Activity detail = Robolectric.buildActivity(ProductDetailActivity.class, Host.awaitNext(main).intent).setup().get();
        Host.awaitText(detail, "38.00");
        detail.findViewById(R.id.purseNowBtn).performClick();
        Activity checkout = Robolectric.buildActivity(SubmitOrderActivity.class, Host.awaitNext(detail).intent).setup().get();
        String shown = Host.awaitText(checkout, "博世机油滤清器 0986AF0051");
        assertTrue(shown, shown.contains("汽配城3号") && shown.contains("在线支付") && shown.contains("商家配送"));
        // The total adds the goods' 38.00 and the 10.00 delivery fee to give 48.00.
        assertTrue(shown, shown.contains("￥48.00")); // 38.00 and 10.00 delivery

        checkout.findViewById(R.id.address_item_layout).performClick();
        // The address list is started for a result, so the request intent is kept to deliver the
        // reply later.
        IntentForResult pick = Host.awaitNext(checkout);
        Activity addresses = Robolectric.buildActivity(LegendUserAddressListActivity.class, pick.intent).setup().get();
        Host.awaitText(addresses, "北京北京朝阳区十八里店配件街8号"); // the choice shows each address whole
        Host.tapText(addresses.getWindow().getDecorView(), "北京北京朝阳区十八里店配件街8号");
        // Tapping an address finishes the list at once, with the choice in its result intent.
        assertTrue(addresses.isFinishing());
        // Robolectric does not pass results between separately built activities, so the list's
        // result is handed to the checkout form by hand.
        shadowOf(checkout).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        // The chosen address's contact name appears together with the address, so the whole
        // address was taken, not just its text.
        assertTrue(Host.awaitText(checkout, "十八里店配件街8号").contains("李师傅"));

        Host.tapText(checkout.getWindow().getDecorView(), "商家配送");
        Host.tapDialogText("到店自提");
        // With shop pickup the 10.00 delivery fee drops out, so the total shown next to the submit
        // button is 38.00.
        assertTrue(Host.awaitText(checkout, "￥38.00\n提交订单").contains("到店自提"));

        checkout.findViewById(R.id.submit_btn).performClick();
        // Submitting asks for a confirmation in a dialog; the order is sent only after "确定".
        Host.tapDialogText("确定");
        Intent next = Host.awaitNext(checkout).intent;
        assertEquals(OrderSuccessActivity.class.getName(), next.getComponent().getClassName());
        Activity success = Robolectric.buildActivity(OrderSuccessActivity.class, next).setup().get();
        // Only one order exists in this test, so the first entry in the list is the order just
        // submitted.
        JsonObject order = backend.state.list("orders").get(0).getAsJsonObject();
        shown = Host.awaitText(success, order.get("orderSn").getAsString());
        assertTrue(shown, shown.contains("恭喜您，订单提交成功！") && shown.contains("¥38.00"));
        // 302 is the id the backend holds for the address tapped above.
        assertEquals(302, order.get("addressId").getAsInt());
        assertEquals("到店自提", order.get("shippingName").getAsString());
        assertEquals("待付款", order.get("orderStatusName").getAsString());
        assertEquals("博世机油滤清器 0986AF0051", order.getAsJsonArray("orderProductList").get(0).getAsJsonObject().get("orderProductName").getAsString());
        // Buy now leaves the cart alone: the earlier row for 3001 still has count 3, and it is the
        // only row.
        assertEquals(3, backend.state.find("cart", "goodsId", 3001).get("count").getAsInt());
        assertEquals(1, backend.state.list("cart").size());
        success.findViewById(R.id.ivGotoMyOrderList).performClick();
        Activity orders = Robolectric.buildActivity(OrderListActivity.class, Host.awaitNext(success).intent).setup().get();
        shown = Host.awaitText(orders, order.get("orderSn").getAsString());
        assertTrue(shown, shown.contains("品牌件（博世）"));
    }

    @Test
    public void goodsOfTwoShopsBecomeTwoOrdersPaidOnDelivery() throws Exception {
        Host.login();
        // Goods 3001 and 3003 belong to two sellers, so the form shows two shops.
        Activity checkout = checkout(cart(3001, 2), cart(3003, 1));
        String shown = Host.awaitText(checkout, "博世前刹车片 0986AB1234");
        assertTrue(shown, shown.contains("京北汽配城旗舰店") && shown.contains("沪东配件行") && shown.contains("￥294.00"));
        // The loop runs once per shop; after the first change to "货到付款", only one "在线支付" is left
        // to tap.
        for (int i = 0; i < 2; i++) {
            Host.tapText(checkout.getWindow().getDecorView(), "在线支付");
            Host.tapDialogText("货到付款");
        }
        checkout.findViewById(R.id.submit_btn).performClick();
        Host.tapDialogText("确定");
        Intent next = Host.awaitNext(checkout).intent;
        // Two shops lead to the separate-order screen instead of the single order success page.
        assertEquals(SeparateOrderActivity.class.getName(), next.getComponent().getClassName());
        Activity separate = Robolectric.buildActivity(SeparateOrderActivity.class, next).setup().get();
        // The two orders show 208.00 and 86.00, which add up to the 294.00 the form showed.
        shown = Host.awaitText(separate, "¥208.00");
        assertTrue(shown, shown.contains("¥86.00") && shown.contains("支付方式：货到付款"));
        assertEquals(2, backend.state.list("orders").size());
        // Cash on delivery gives the status "待确认" instead of the "待付款" an online payment gets.
        assertEquals("待确认", backend.state.list("orders").get(1).getAsJsonObject().get("orderStatusName").getAsString());
        // Both cart rows are removed once their orders exist.
        assertEquals(0, backend.state.list("cart").size());
    }

    @Test
    public void theInvoiceChosenStaysWhenTheShopsGoodsAreShown() throws Exception {
        Host.login();
        OrderFeeSeller seller = cart(3001, 1);
        // The second row's cart id is moved into the first seller, so one shop carries two goods.
        seller.getCartIds().addAll(cart(3002, 1).getCartIds()); // two goods of one shop
        Activity checkout = checkout(seller);
        Host.awaitText(checkout, "共2件产品");
        Host.tapText(checkout.getWindow().getDecorView(), "不开票");
        Host.tapDialogText("增值税普通发票");
        Host.tapText(checkout.getWindow().getDecorView(), "共2件产品"); // the list binds its rows again
        String shown = Host.awaitText(checkout, "曼牌空气滤清器 C27009");
        assertTrue(shown, shown.contains("增值税普通发票") && !shown.contains("不开票"));
        checkout.findViewById(R.id.submit_btn).performClick();
        Host.tapDialogText("确定");
        Host.awaitNext(checkout);
        // The invoice chosen on the form is sent with the order as invoiceType 1.
        assertEquals(1, backend.state.list("orders").get(0).getAsJsonObject().get("invoiceType").getAsInt());
    }

    @Test
    public void aCartThatChangedIsRefusedAndTheFormCloses() throws Exception {
        Host.login();
        OrderFeeSeller seller = cart(3001, 1);
        // The row is removed from the backend after its id was taken, so the fee request names a
        // cart row that no longer exists.
        backend.state.list("cart").remove(0); // deleted elsewhere before the form asks its fees
        Activity checkout = checkout(seller);
        // The fee request must be served before any waiting for the form to close.
        Host.await(100, () -> backend.requests().contains("POST /order/cart/fee"));
        Host.await(100, () -> { // the form closes 1.5 s after the refusal
            // Each round moves the main looper's clock by 100 ms, so the delayed finish runs
            // without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return checkout.isFinishing();
        });
        assertTrue(checkout.isFinishing());
        // A refused cart must not produce an order.
        assertTrue(backend.state.list("orders").size() == 0);
    }

    @Test
    public void invoiceScreenShowsTheSavedTitleAndChecksTheTaxpayerNumber() throws Exception {
        Host.login();
        // nothing in the app opens it: the host starts it with a seller's invoice types and title
        Invoice ordinary = new Invoice();
        ordinary.setInvoiceTitle("北京顺达汽车修理部");
        // The seller offers invoice types 3, 1 and 2, and a saved ordinary invoice title is passed
        // in as well.
        Intent intent = new Intent().putExtra("invoiceTypeList", new ArrayList<>(Arrays.asList(3, 1, 2)))
                .putExtra("invoiceOrdinary", ordinary);
        Activity invoice = Robolectric.buildActivity(EditInvoiceActivity.class, intent).setup().get();
        // The screen first selects no invoice, even though a saved title is given.
        Host.await(100, () -> ((RadioButton) invoice.findViewById(R.id.invoice_none)).isChecked());
        invoice.findViewById(R.id.invoice_special).performClick();
        String shown = Host.awaitText(invoice, "91110106MA01ABCD2X");
        // The special invoice shows the saved, approved details, and no "提交" is present for that
        // form.
        assertTrue(shown, shown.contains("审核通过") && shown.contains("中国工商银行北京丰台支行") && !shown.contains("提交\n"));

        invoice.findViewById(R.id.invoice_original).performClick();
        ViewGroup forms = invoice.findViewById(R.id.container_layout);
        View form = forms.getChildAt(forms.getChildCount() - 1); // the ordinary invoice's, added last
        assertEquals("北京顺达汽车修理部", ((EditText) form.findViewById(R.id.et_title)).getText().toString());
        ((EditText) form.findViewById(R.id.et_code)).setText("91110106");
        Host.tapText(form, "提交");
        // The check fails with this toast, and the screen stays open.
        assertEquals("纳税人识别号填写有误", ShadowToast.getTextOfLatestToast());
        assertFalse(invoice.isFinishing());
    }

    /** A cart row of the goods, as the product detail's add to cart leaves it. */
    static OrderFeeSeller cart(int productId, int count) {
        // Name, seller and price are copied from the backend's product record, so the cart row
        // matches the catalog.
        JsonObject p = backend.state.find("products", "productId", productId);
        JsonObject row = new JsonObject();
        // recId is the cart list's size plus one: the first row gets 1 and the second 2.
        row.addProperty("recId", backend.state.list("cart").size() + 1);
        row.addProperty("goodsId", productId);
        row.add("goodsName", p.get("productName"));
        row.add("sellerId", p.get("sellerId"));
        row.add("price", p.get("taltelioPrice"));
        row.addProperty("count", count);
        backend.state.list("cart").add(row);
        OrderFeeSeller seller = new OrderFeeSeller();
        seller.setSellerId(p.get("sellerId").getAsString());
        seller.setSellerNick(p.get("sellerName").getAsString());
        // The seller holds a mutable list of this one row's id, so a test can add ids of other
        // rows to it.
        seller.setCartIds(new ArrayList<>(Arrays.asList(row.get("recId").getAsInt())));
        return seller;
    }

    /** The order form for the sellers' cart rows, opened as the cart's settle button opens it. */
    static Activity checkout(OrderFeeSeller... sellers) {
        Bundle bundle = new Bundle();
        // The sellers go in as a serializable list under "cartListStr", nested in a bundle stored
        // under "cartListBundle" in the intent.
        bundle.putSerializable("cartListStr", new ArrayList<>(Arrays.asList(sellers)));
        Intent intent = new Intent().putExtra("cartListBundle", bundle);
        return Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
    }
}
