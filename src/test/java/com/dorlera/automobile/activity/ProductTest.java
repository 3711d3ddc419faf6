/*
 * Walks the product screens against the backend state and request log inherited from Host.
 * openFirstShopProduct starts the main screen through CatalogTest.startMain and taps the featured
 * shop's first goods, giving the ProductDetailActivity whose text, dialogs and buttons three tests
 * check. Paging is counted on SearchActivity's MultiTypeAdapter items through products, and
 * filtering is checked by handing FilterListActivity's result back to ProductListActivity by hand.
 * awaitDialogText measures and lays out the newest dialog itself before reading its text.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.OrderFeeSeller;
import com.dorlera.automobile.entity.Product;
import com.dorlera.automobile.entity.ProductFilter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A product from a featured shop shows its detail, promotions and fitting cars, goes to the
 * signed-in user's cart and is bought at once. A category's goods list pages; the filter list
 * screen narrows the product list.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ProductTest extends Host {

    @Test
    public void shopProductShowsItsDetailAndGoesToTheCart() throws Exception {
        Host.login();
        Activity detail = openFirstShopProduct();
        // The price appearing is taken as the sign that the detail has loaded.
        String shown = Host.awaitText(detail, "38.00");
        assertTrue(shown, shown.contains("博世机油滤清器 0986AF0051"));
        assertTrue(shown, shown.contains("由京北汽配城旗舰店发货并提供售后") && shown.contains("北京仓/100+"));

        Host.assertReachable(detail.findViewById(R.id.addToPurchaseListBtn));
        detail.findViewById(R.id.addToPurchaseListBtn).performClick();
        Host.await(100, () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The cart row for the goods just added holds a count of one.
        JsonObject row = backend.state.find("cart", "goodsId", 3001);
        assertEquals(1, row.get("count").getAsInt());
    }

    @Test
    public void addingToTheCartSignedOutOpensTheLogin() throws Exception {
        Activity detail = openFirstShopProduct();
        Host.awaitText(detail, "38.00");
        detail.findViewById(R.id.addToPurchaseListBtn).performClick();
        // Signed out, the add button leads to LoginActivity and nothing reaches the cart.
        assertEquals(LoginActivity.class.getName(), Host.awaitNext(detail).intent.getComponent().getClassName());
        assertEquals(0, backend.state.list("cart").size());
    }

    @Test
    public void unknownProductShowsTheReloadView() throws Exception {
        // A product id the backend does not know, so the detail request fails.
        Intent intent = new Intent().putExtra("productId", 9999);
        Activity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        View failed = detail.findViewById(R.id.failedLayout);
        Host.await(100, () -> failed.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, failed.getVisibility());
        Host.assertReachable(failed);
        int[] at = new int[2];
        failed.getLocationInWindow(at); // where the user looks, not below the empty page
        // The reload view's bottom edge must lie within the window's height.
        assertTrue("y=" + at[1], at[1] + failed.getHeight() <= detail.getWindow().getDecorView().getHeight());
        Host.tapText(failed, "重新加载"); // asks again
        // Two detail requests: the first load and the reload the tap asked for.
        Host.await(100, () -> backend.requests().stream().filter(r -> r.startsWith("GET /goods/detail")).count() == 2);
        assertEquals(2, backend.requests().stream().filter(r -> r.startsWith("GET /goods/detail")).count());
    }

    @Test
    public void detailShowsPromotesAndFittingCarsAndBuysNow() throws Exception {
        Host.login();
        Activity detail = openFirstShopProduct();
        String shown = Host.awaitText(detail, "共适配以下1个品牌  1款车系");
        // Two promotions show on the page and the third only in the dialog; no failure text is
        // shown.
        assertTrue(shown, shown.contains("满300减30") && shown.contains("买二送滤清器扳手") && !shown.contains("周末9折")
                && !shown.contains("重新加载") && !shown.contains("加载失败"));
        Host.assertReachable(detail.findViewById(R.id.layoutActivities));
        detail.findViewById(R.id.layoutActivities).performClick();
        shown = awaitDialogText("周末9折");
        assertTrue(shown, shown.contains("促销") && shown.contains("满300减30"));
        // Dismissed so the next awaitDialogText, which skips dialogs that are not showing, reads
        // the car dialog instead of this one.
        ShadowDialog.getLatestDialog().dismiss();

        Host.tapText(detail.findViewById(R.id.product_detail_car_layout), "速腾");
        shown = awaitDialogText("速腾 1.4T");
        // The dialog lists only the tapped series, not other cars.
        assertTrue(shown, shown.contains("一汽-大众 速腾") && !shown.contains("卡罗拉"));
        ShadowDialog.getLatestDialog().dismiss();

        detail.findViewById(R.id.purseNowBtn).performClick();
        Intent checkout = Host.awaitNext(detail).intent;
        assertEquals(SubmitOrderActivity.class.getName(), checkout.getComponent().getClassName());
        // The cart travels as a Bundle whose cartListStr entry is a serialized ArrayList of
        // OrderFeeSeller.
        Bundle cart = checkout.getBundleExtra("cartListBundle");
        OrderFeeSeller seller = ((ArrayList<OrderFeeSeller>) cart.getSerializable("cartListStr")).get(0);
        JsonObject row = backend.state.find("cart", "goodsId", 3001);
        assertEquals("201", seller.getSellerId());
        // Buy now created a cart row, flagged direct, and the checkout carries that row's recId as
        // its cart id.
        assertEquals(row.get("recId").getAsInt(), (int) seller.getCartIds().get(0));
        assertEquals(1, row.get("direct").getAsInt());
    }

    @Test
    public void categoryGoodsListPagesFifteenAtATime() throws Exception {
        // as ActivityUtil.startSearchByCategory opens it
        Intent intent = new Intent().putExtra("categoryId", 10);
        Activity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        Host.awaitText(search, "¥");
        // The first page holds 15 products.
        assertEquals(15, products(list).size());
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Up to 200 rounds, each sleeping 20 ms of real time for background work and then running
        // the main looper 100 ms ahead, stopping once the second page adds its items.
        for (int i = 0; i < 200 && products(list).size() < 16; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertEquals("the second page adds the 16th filter", 16, products(list).size());
        // Exactly two search requests: the first page and the second.
        assertEquals(2, backend.requests().stream().filter(r -> r.startsWith("GET /goods/search")).count());
    }

    @Test
    public void filterListScreenNarrowsTheProductList() throws Exception {
        Activity products = Robolectric.buildActivity(ProductListActivity.class, new Intent().putExtra("cateId", 10)).setup().get();
        Host.awaitText(products, "博世机油滤清器 0986AF0051");
        // the host opens the filter screen with the list's filters, as ProductListActivity reads its answer (request 7)
        java.lang.reflect.Field field = ProductListActivity.class.getDeclaredField("firstFilterList");
        // setAccessible lets the reflective read work whatever the field's access.
        field.setAccessible(true);
        // Copied into an ArrayList so putExtra takes the list as a Serializable extra.
        Intent intent = new Intent().putExtra("productFilterList", new ArrayList<>((List<ProductFilter>) field.get(products)));
        Activity filters = Robolectric.buildActivity(FilterListActivity.class, intent).setup().get();
        Host.tapText(filters.getWindow().getDecorView(), "马勒");
        filters.findViewById(R.id.filter_confirm).performClick();
        assertTrue(filters.isFinishing());
        // Delivers the filter screen's result under request code 7, as ProductListActivity
        // expects.
        shadowOf(products).callOnActivityResult(7, Activity.RESULT_OK, shadowOf(filters).getResultIntent());
        Host.await(200, () -> backend.requests().stream().filter(r -> r.startsWith("GET /goods/search")).count() >= 2);
        Host.awaitText(products, "马勒空气滤清器 LX1780");
        List<Product> listed = ((com.dorlera.automobile.adapter.ProductListAdapter) ((RecyclerView) products.findViewById(R.id.product_listview)).getAdapter()).getData();
        assertEquals(5, listed.size());
        // All five listed products are 马勒 goods, so the filter was applied to the search.
        assertTrue(listed.stream().allMatch(p -> p.productName.startsWith("马勒")));
    }

    /**
     * Keeps only the Product items of the adapter, skipping items of other types, so counts cover
     * goods alone.
     */
    private static List<Product> products(RecyclerView list) {
        List<Product> out = new ArrayList<>();
        ((me.drakeet.multitype.MultiTypeAdapter) list.getAdapter()).getItems().forEach(o -> {
            if (o instanceof Product) {
                out.add((Product) o);
            }
        });
        return out;
    }

    /** Runs the main looper until the newest dialog shows the text; returns what it shows. */
    private static String awaitDialogText(String text) throws InterruptedException {
        // Starts empty, so a dialog that never shows the text ends the loop after 200 rounds of 50
        // ms and returns its last text, which the caller's assertion then reports.
        String shown = "";
        for (int i = 0; i < 200 && !shown.contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View root = dialog.getWindow().getDecorView();
                // Measured at exactly 720 wide and at most 1280 tall, then laid out at its
                // measured size, so Host.texts reads a laid-out view tree.
                root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
                shown = Host.texts(root);
            }
        }
        return shown;
    }

    /** The main screen's first featured shop, its first goods tapped. */
    private static Activity openFirstShopProduct() throws Exception {
        Activity main = CatalogTest.startMain();
        ViewGroup goods = main.findViewById(R.id.layout_shop_goods);
        Host.assertReachable(goods.getChildAt(0));
        goods.getChildAt(0).performClick();
        Intent intent = Host.awaitNext(main).intent;
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
    }
}
