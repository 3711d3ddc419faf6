/*
 * Drives the cart screens against the backend fixture inherited from Host. Goods get into the cart
 * in two ways. addToCart goes through ProductDetailActivity and waits until the backend's cart
 * rows grow. inCart writes rows straight into backend.state, copying fields from the product row.
 * Tests log in and fill the cart before building the screen under test, so it loads that content.
 * They then check the backend's cart rows to see that counts and deletions were saved, and read
 * ShadowToast for refused actions. The worked totals use an oil filter (3001) at 38 and brake pads
 * (3003) at 198.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.OrderFeeSeller;
import com.dorlera.automobile.view.AppCounterView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Goods added on product detail are in the cart by shop (CartListActivity): their count
 * changes, unticked goods leave the total and the settle, deleted goods leave the cart, sold-out
 * goods are listed apart; the badges follow. The home tab's 进货单 lists the cart by shop
 * tab, checked goods make the bill, a count change is saved.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CartTest extends Host {

    @Test
    public void goodsAddedOnDetailAreInTheCartByShopWithTheirTotal() throws Exception {
        Host.login();
        Activity main = CatalogTest.startMain();
        ((ViewGroup) main.findViewById(R.id.layout_shop_goods)).getChildAt(0).performClick();
        // The home tab's first goods tile is the oil filter; its detail intent is reused to add
        // it.
        Activity detail = addToCart(Host.awaitNext(main).intent);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivCartRed).getVisibility());
        // The brake pads are added by product id alone, without going through the home tab.
        addToCart(new Intent().putExtra("productId", 3003));

        Activity categories = Robolectric.buildActivity(AllCategoryActivity.class).setup().get();
        // The cart entry reads 购物车 followed by its badge count of 2, one line each.
        assertTrue(Host.texts(categories.getWindow().getDecorView()).contains("购物车\n2\n"));
        Host.tapText(categories.getWindow().getDecorView(), "购物车");
        Activity cart = Robolectric.buildActivity(CartListActivity.class, Host.awaitNext(categories).intent).setup().get();
        // 38 + 198 = 236: both goods at count 1, across two shops.
        String shown = Host.awaitText(cart, "￥236.0");
        assertTrue(shown, shown.contains("京北汽配城旗舰店") && shown.contains("沪东配件行") && shown.contains("博世前刹车片 0986AB1234"));
        // Equal top edges for the toolbar and the content root mean the cart's toolbar starts the
        // content, with no second title bar above it.
        int[] bar = new int[2], content = new int[2]; // one title bar: the cart's own, at the top
        cart.findViewById(R.id.app_toolbar).getLocationInWindow(bar);
        cart.findViewById(android.R.id.content).getLocationInWindow(content);
        assertEquals(content[1], bar[1]);

        // the oil filter's count: first one past the int range, refused, then 3
        Host.tapText(cart.getWindow().getDecorView(), "1");
        // Tapping the oil filter's count 1 opens a dialog; its first EditText takes the new count.
        EditText count = views(dialogRoot(), EditText.class).get(0);
        // 99999999999 exceeds Integer.MAX_VALUE (2147483647), so it is refused with a toast and
        // the backend count stays 1.
        count.setText("99999999999");
        Host.tapDialogText("确定");
        assertEquals("无效的商品数量", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.state.find("cart", "goodsId", 3001).get("count").getAsInt());
        // The dialog stays open after the refusal, so the same field takes the valid count.
        count.setText("3");
        Host.tapDialogText("确定");
        // 3 × 38 + 198 = 312 once the new count is saved.
        shown = Host.awaitText(cart, "￥312.0");
        assertTrue(shown, shown.contains("￥312.0"));
        assertEquals(3, backend.state.find("cart", "goodsId", 3001).get("count").getAsInt());

        // the brake pads unticked: the total and the settle leave them out
        RecyclerView list = cart.findViewById(R.id.shopping_cart_list);
        // Row 1 holds the brake pads; clicking its item layout unticks them.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.active_item_layout).performClick();
        // Only the oil filters remain in the total: 3 × 38 = 114.
        shown = Host.awaitText(cart, "￥114.0");
        assertTrue(shown, shown.contains("￥114.0"));
        cart.findViewById(R.id.cart_pay).performClick();
        Intent checkout = Host.awaitNext(cart).intent;
        assertEquals(SubmitOrderActivity.class.getName(), checkout.getComponent().getClassName());
        // The settle passes the chosen goods, grouped by seller, as a serializable list in the
        // cartListBundle bundle.
        ArrayList<OrderFeeSeller> sellers = (ArrayList<OrderFeeSeller>)
                checkout.getBundleExtra("cartListBundle").getSerializable("cartListStr");
        // Only the oil filter's shop has ticked goods, so one seller entry is passed.
        assertEquals(1, sellers.size());
        // The cart ids handed to checkout are the backend's recId values.
        assertEquals(backend.state.find("cart", "goodsId", 3001).get("recId").getAsInt(), (int) sellers.get(0).getCartIds().get(0));
        Activity submit = Robolectric.buildActivity(SubmitOrderActivity.class, checkout).setup().get();
        shown = Host.awaitText(submit, "博世机油滤清器");
        assertTrue(shown, shown.contains("订单提交") && shown.contains("京北汽配城旗舰店") && !shown.contains("博世前刹车片"));
    }

    @Test
    public void homeProcurementListTabsTheCartByShopAndItsCheckedGoodsMakeTheBill() throws Exception {
        Host.login();
        // Both goods are added through product detail before the home tab is built, so its badge
        // shows on first load.
        addToCart(new Intent().putExtra("productId", 3001));
        addToCart(new Intent().putExtra("productId", 3003));
        Activity main = CatalogTest.startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_cart_red).getVisibility());
        main.findViewById(R.id.index_toolbar_layout_cart).performClick();
        Activity list = Robolectric.buildActivity(ProcurementListActivity.class, Host.awaitNext(main).intent).setup().get();
        String shown = Host.awaitText(list, "沪东配件行");
        // The list has an all tab plus one tab per shop; 未选购商品 shows while nothing is checked.
        assertTrue(shown, shown.contains("全部") && shown.contains("京北汽配城旗舰店") && shown.contains("未选购商品"));

        // the first shop checked: its oil filter makes the bill; one more of it is saved
        RecyclerView goods = list.findViewById(R.id.list_view);
        // Checking the first row's choose image puts that shop's oil filter in the bill.
        goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_choose_image_view).performClick();
        shown = Host.awaitText(list, "¥38.00");
        assertTrue(shown, shown.contains("¥38.00"));
        // The plus button sits inside the row's AppCounterView.
        android.widget.ImageView add = views(goods.findViewHolderForAdapterPosition(0).itemView, AppCounterView.class).get(0).findViewById(R.id.addBtn);
        // The plus button has an image, so it is really drawn.
        assertTrue(add.getDrawable() != null);
        add.performClick();
        // One more oil filter: 2 × 38 = 76, and the backend count becomes 2.
        shown = Host.awaitText(list, "¥76.00");
        assertTrue(shown, shown.contains("¥76.00"));
        assertEquals(2, backend.state.find("cart", "goodsId", 3001).get("count").getAsInt());

        // the second shop's tab lists its goods only
        Host.tapText(list.findViewById(R.id.tab_view), "沪东配件行");
        // The shop tab reloads the list to that shop's single item.
        Host.await(100, () -> goods.getAdapter().getItemCount() == 1 && Host.texts(goods).contains("博世前刹车片"));
        assertTrue(Host.texts(goods), Host.texts(goods).contains("博世前刹车片 0986AB1234") && !Host.texts(goods).contains("博世机油滤清器"));
    }

    @Test
    public void soldOutGoodsAreListedApartAndDeletedThere() throws Exception {
        Host.login();
        // Both rows go in at count 1 before any screen loads.
        inCart(3001, 1);
        inCart(3003, 1);
        // Stock 0 makes the brake pads sold out, so the cart lists them apart under the
        // expired-goods link.
        backend.state.find("products", "productId", 3003).addProperty("goodsNumber", 0);
        Activity cart = Robolectric.buildActivity(CartListActivity.class).setup().get();
        String shown = Host.awaitText(cart, "查看已失效的商品(1)  >>");
        // Only the oil filter counts toward the total: 38.
        assertTrue(shown, shown.contains("￥38.0") && !shown.contains("博世前刹车片"));

        Host.tapText(cart.getWindow().getDecorView(), "查看已失效的商品(1)  >>");
        shown = Host.awaitText(cart, "博世前刹车片 0986AB1234");
        assertTrue(shown, shown.contains("失效商品") && !shown.contains("博世机油滤清器"));
        // Deletes the listed sold-out goods after the confirm dialog.
        cart.findViewById(R.id.cart_unavailable_delete_item).performClick();
        Host.tapDialogText("确认");
        // The backend keeps only the oil filter's row.
        Host.await(100, () -> backend.state.list("cart").size() == 1);
        assertEquals(3001, backend.state.list("cart").get(0).getAsJsonObject().get("goodsId").getAsInt());
    }

    @Test
    public void deletingNeedsAChoiceAndEmptiesTheCartAndItsBadge() throws Exception {
        Host.login();
        inCart(3001, 2);
        // The controller is kept so the home screen can be paused and resumed later to refresh its
        // badge.
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.await(100, () -> main.get().findViewById(R.id.iv_cart_red).getVisibility() == View.VISIBLE);
        Activity cart = Robolectric.buildActivity(CartListActivity.class).setup().get();
        // 2 × 38 = 76 shows once the cart has loaded.
        Host.awaitText(cart, "￥76.0");
        ((android.widget.CheckBox) cart.findViewById(R.id.shopping_cart_choose_all)).setChecked(false);
        // With nothing chosen, delete is refused with a toast and no dialog.
        Host.tapText(cart.findViewById(R.id.app_toolbar), "删除");
        assertEquals("请先选择要删除的商品", ShadowToast.getTextOfLatestToast());

        ((android.widget.CheckBox) cart.findViewById(R.id.shopping_cart_choose_all)).setChecked(true);
        // Choose-all then delete removes every row after the confirm dialog.
        Host.tapText(cart.findViewById(R.id.app_toolbar), "删除");
        Host.tapDialogText("确认");
        String shown = Host.awaitText(cart, "亲，您购物车中没有任何商品");
        assertTrue(shown, shown.contains("亲，您购物车中没有任何商品"));
        assertEquals(0, backend.state.list("cart").size());
        // The badge is checked again only after a pause and resume of the home screen.
        main.pause().resume();
        assertEquals(View.GONE, main.get().findViewById(R.id.iv_cart_red).getVisibility());
    }

    @Test
    public void aCountTheServerRefusesShowsItsMessage() throws Exception {
        Host.login();
        inCart(3001, 1);
        Activity list = Robolectric.buildActivity(ProcurementListActivity.class).setup().get();
        Host.awaitText(list, "博世机油滤清器 0986AF0051");
        // Stock drops to 1 after the list loaded, so the screen still lets the count go to 2 and
        // the backend refuses it.
        backend.state.find("products", "productId", 3001).addProperty("goodsNumber", 1);
        RecyclerView goods = list.findViewById(R.id.list_view);
        views(goods.findViewHolderForAdapterPosition(0).itemView, AppCounterView.class).get(0).findViewById(R.id.addBtn).performClick();
        // The refusal comes back asynchronously, so the test waits for the server's message toast.
        Host.await(100, () -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // The refused count is not saved: the backend count stays 1.
        assertEquals(1, backend.state.find("cart", "goodsId", 3001).get("count").getAsInt());
    }

    /** The cart already holds count of the goods (put there on another device). */
    private static void inCart(int productId, int count) {
        // Looks up the product row by its productId and copies its fields into the new cart row.
        JsonObject p = backend.state.find("products", "productId", productId);
        JsonObject row = new JsonObject();
        // recId is one more than the current number of rows: 1 for an empty cart, then 2.
        row.addProperty("recId", backend.state.list("cart").size() + 1);
        row.add("goodsId", p.get("productId"));
        row.add("goodsName", p.get("productName"));
        row.add("sellerId", p.get("sellerId"));
        // The cart price is the product's taltelioPrice field.
        row.add("price", p.get("taltelioPrice"));
        row.addProperty("count", count);
        // The row is appended to the live cart list, so the next screen to load it sees it.
        backend.state.list("cart").add(row);
    }

    /** Product detail of the intent, with one of its goods added to the cart. */
    private static Activity addToCart(Intent intent) throws Exception {
        Activity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // Waits until the add button shows and the page text includes 发货, which means the detail
        // has loaded.
        Host.await(200, () -> detail.findViewById(R.id.addToPurchaseListBtn).isShown() && Host.texts(detail.getWindow().getDecorView()).contains("发货"));
        // The row count before the click lets the wait below tell that the add reached the
        // backend.
        int rows = backend.state.list("cart").size();
        detail.findViewById(R.id.addToPurchaseListBtn).performClick();
        Host.await(100, () -> backend.state.list("cart").size() > rows);
        // The badge shows once the detail screen has counted the new row.
        Host.await(20, () -> detail.findViewById(R.id.ivCartRed).getVisibility() == View.VISIBLE);
        return detail;
    }

    /**
     * Decor view of the latest dialog, searched for the count EditText.
     */
    private static View dialogRoot() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
