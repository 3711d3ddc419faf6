package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/** J9: a product from a featured shop shows its detail and goes to the signed-in user's cart. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ProductTest extends Host {

    @Test
    public void shopProductShowsItsDetailAndGoesToTheCart() throws Exception {
        Host.login();
        Activity detail = openFirstShopProduct();
        String shown = Host.awaitText(detail, "38.00");
        assertTrue(shown, shown.contains("博世机油滤清器 0986AF0051"));
        assertTrue(shown, shown.contains("由京北汽配城旗舰店发货并提供售后"));

        detail.findViewById(R.id.addToPurchaseListBtn).performClick();
        for (int i = 0; i < 100 && !"添加成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject row = backend.state.find("cart", "goodsId", 3001);
        assertEquals(1, row.get("count").getAsInt());
    }

    @Test
    public void addingToTheCartSignedOutOpensTheLogin() throws Exception {
        Activity detail = openFirstShopProduct();
        Host.awaitText(detail, "38.00");
        detail.findViewById(R.id.addToPurchaseListBtn).performClick();
        assertEquals(LoginActivity.class.getName(), Host.awaitNext(detail).intent.getComponent().getClassName());
        assertEquals(0, backend.state.list("cart").size());
    }

    @Test
    public void unknownProductShowsTheReloadView() throws Exception {
        Intent intent = new Intent().putExtra("productId", 9999);
        Activity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        View failed = detail.findViewById(R.id.failedLayout);
        for (int i = 0; i < 100 && failed.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, failed.getVisibility());
    }

    /** The main screen's first featured shop, its first goods tapped. */
    private static Activity openFirstShopProduct() throws Exception {
        Activity main = CatalogTest.startMain();
        ViewGroup goods = main.findViewById(R.id.layout_shop_goods);
        goods.getChildAt(0).performClick();
        Intent intent = Host.awaitNext(main).intent;
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
    }
}
