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
import com.dorlera.automobile.entity.OrderSubmit;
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
 * J15: goods added on product detail are in the cart by shop (CartListActivity): their count
 * changes, unticked goods leave the total and the settle, deleted goods leave the cart, sold-out
 * goods are listed apart; the badges follow. J16: the home tab's 进货单 lists the cart by shop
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
        Activity detail = addToCart(Host.awaitNext(main).intent);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivCartRed).getVisibility());
        addToCart(new Intent().putExtra("productId", 3003));

        Activity categories = Robolectric.buildActivity(AllCategoryActivity.class).setup().get();
        assertTrue(Host.texts(categories.getWindow().getDecorView()).contains("购物车\n2\n"));
        Host.tapText(categories.getWindow().getDecorView(), "购物车");
        Activity cart = Robolectric.buildActivity(CartListActivity.class, Host.awaitNext(categories).intent).setup().get();
        String shown = Host.awaitText(cart, "￥236.0");
        assertTrue(shown, shown.contains("京北汽配城旗舰店") && shown.contains("沪东配件行") && shown.contains("博世前刹车片 0986AB1234"));

        // the oil filter's count: 3
        Host.tapText(cart.getWindow().getDecorView(), "1");
        EditText count = views(dialogRoot(), EditText.class).get(0);
        count.setText("3");
        Host.tapDialogText("确定");
        shown = Host.awaitText(cart, "￥312.0");
        assertTrue(shown, shown.contains("￥312.0"));
        assertEquals(3, backend.state.find("cart", "goodsId", 3001).get("count").getAsInt());

        // the brake pads unticked: the total and the settle leave them out
        RecyclerView list = cart.findViewById(R.id.shopping_cart_list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.active_item_layout).performClick();
        shown = Host.awaitText(cart, "￥114.0");
        assertTrue(shown, shown.contains("￥114.0"));
        cart.findViewById(R.id.cart_pay).performClick();
        Intent checkout = Host.awaitNext(cart).intent;
        assertEquals(SubmitOrderActivity.class.getName(), checkout.getComponent().getClassName());
        ArrayList<OrderSubmit.OrderSubmitBrand> sellers = (ArrayList<OrderSubmit.OrderSubmitBrand>)
                checkout.getBundleExtra("cartListBundle").getSerializable("cartListStr");
        assertEquals(1, sellers.size());
        assertEquals(backend.state.find("cart", "goodsId", 3001).get("recId").getAsInt(), (int) sellers.get(0).cartIds.get(0));
    }

    /** Product detail of the intent, with one of its goods added to the cart. */
    private static Activity addToCart(Intent intent) throws Exception {
        Activity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        Host.await(200, () -> detail.findViewById(R.id.addToPurchaseListBtn).isShown() && Host.texts(detail.getWindow().getDecorView()).contains("发货"));
        int rows = backend.state.list("cart").size();
        detail.findViewById(R.id.addToPurchaseListBtn).performClick();
        Host.await(100, () -> backend.state.list("cart").size() > rows);
        Host.await(20, () -> detail.findViewById(R.id.ivCartRed).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static View dialogRoot() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
