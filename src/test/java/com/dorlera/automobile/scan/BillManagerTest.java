/*
 * Feeds a hand-built CartListResult to BillManager.onCartUpdated and checks the tabs and count
 * derived from it. Two sellers with 2 and 1 rows plus one invalid item give four tabs and a stored
 * count of 3.
 */
package com.dorlera.automobile.scan;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dorlera.automobile.commonbusiness.http.util.SpUtil;
import com.dorlera.automobile.entity.BrandCart;
import com.dorlera.automobile.entity.CartTabBO;
import com.dorlera.automobile.entity.OnlineCart;
import com.dorlera.automobile.rest.model.CartListResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A cart answered by the server becomes the procurement tabs ("全部" with every row, one tab per
 * seller, "失效商品" when goods can no longer be bought) and the stored cart row count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillManagerTest {

    /**
     * Each seller gets `rows` empty OnlineCart entries; only their number matters to the tabs.
     */
    private static BrandCart seller(String id, String nick, int rows) {
        BrandCart brand = new BrandCart();
        brand.sellerId = id;
        brand.sellerNick = nick;
        brand.cartList = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            brand.cartList.add(new OnlineCart());
        }
        return brand;
    }

    @Test
    public void updatedCartGivesSellerTabsAndRowCount() {
        SpUtil.init(RuntimeEnvironment.application);
        CartListResult cart = new CartListResult();
        cart.cartList = Arrays.asList(seller("11", "甲配件", 2), seller("12", "乙配件", 1));
        cart.invalidNumber = 1;

        BillManager.onCartUpdated(cart);

        List<CartTabBO> tabs = BillManager.getCartTabs();
        // One 全部 tab, one tab per seller, and one 失效商品 tab because invalidNumber is 1.
        assertEquals(4, tabs.size());
        // Its count is the sum of all seller rows, 2 + 1 = 3, and it is the only tab built with
        // true.
        assertEquals(new CartTabBO(0, 0, "全部", 3, true), tabs.get(0));
        // The first argument follows sellerId "11" and the count follows that seller's 2 rows.
        assertEquals(new CartTabBO(11, 1, "甲配件", 2, false), tabs.get(1));
        assertEquals(new CartTabBO(12, 1, "乙配件", 1, false), tabs.get(2));
        // Its count comes from invalidNumber, not from any seller's rows.
        assertEquals(new CartTabBO(-1, 3, "失效商品", 1, false), tabs.get(3));
        // The stored count is 3 because the invalid item is not added to it.
        assertEquals(3, SpUtil.getInt2("cart_count", 0));
        assertEquals(cart, BillManager.getCartList());
    }
}
