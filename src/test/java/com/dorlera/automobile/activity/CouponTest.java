/*
 * Tests coupons in two places. The first is the list screen reached from the profile tab, whose
 * pager holds one CouponListFragment per CouponType. The second is the coupon sheet at checkout, a
 * dialog in which only one coupon per order can be ticked. The checkout tests reach that page
 * through CheckoutTest.checkout and CheckoutTest.cart. Results are checked on screen and in
 * backend.state: the order's stored discount and amount, and the used coupon's couponType, which
 * becomes 1.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.CouponType;
import com.dorlera.automobile.fragment.CouponListFragment;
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

/**
 * Coupons: the 我的 tab's 优惠券 lists the user's coupons by state; at checkout the coupons
 * that apply to a shop's order are chosen (one an order) and taken off its total, and the used
 * coupon is used up; a coupon used up elsewhere in the meantime is refused and not applied.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "h2000dp")
public class CouponTest extends Host {

    /**
     * The unused tab must not show 满100减8, which shows up on the used tab, nor the reload prompt.
     * The expired tab keeps each shop's name, and the NOT_ACTIVATE tab shows the empty message.
     */
    @Test
    public void profileTabListsTheCouponsByState() throws Exception {
        Host.login();
        Activity main = CatalogTest.startMain();
        main.findViewById(R.id.main_tab_profile_center).performClick();
        Host.awaitText(main, "优惠券");
        Host.tapText(main.getWindow().getDecorView(), "优惠券");
        // The profile entry starts CouponListActivity by intent, and the test builds the activity
        // from that intent.
        Intent next = Host.awaitNext(main).intent;
        assertEquals(CouponListActivity.class.getName(), next.getComponent().getClassName());
        Activity coupons = Robolectric.buildActivity(CouponListActivity.class, next).setup().get();
        String shown = awaitTab(coupons, CouponType.UNUSED, "满20减3");
        assertTrue(shown, shown.contains("满300减30") && shown.contains("满30减5") && !shown.contains("满100减8") && !shown.contains("重新加载"));
        assertTrue(shown, shown.contains("仅限[京北汽配城旗舰店]商品可用") && shown.contains("2026-12-01~2027-03-31"));

        ((TabLayout) coupons.findViewById(R.id.couponTabLayout)).getTabAt(1).select(); // the tab strip's 已使用
        // Selecting a tab on the TabLayout must move the ViewPager to the same index.
        assertEquals(1, ((ViewPager) coupons.findViewById(R.id.couponViewPager)).getCurrentItem());
        assertTrue(awaitTab(coupons, CouponType.USED, "满100减8").contains("满100减8"));
        assertTrue(awaitTab(coupons, CouponType.EXPIRE, "满200减20").contains("沪东配件行"));
        assertTrue(awaitTab(coupons, CouponType.NOT_ACTIVATE, "暂无相关优惠券").contains("暂无相关优惠券"));
    }

    /**
     * The order totals ￥48.00. Choosing 满30减5 takes 5 off, and 48 − 5 gives ￥43.00. The order
     * stores discount "5.00", and coupon 2 is marked couponType 1.
     */
    @Test
    public void checkoutTakesOneCouponOffTheShopsTotal() throws Exception {
        Host.login();
        Activity checkout = CheckoutTest.checkout(CheckoutTest.cart(3001, 1));
        // "2张可用" counts the coupons usable on this order. 满300减30 is not one of them, since 48 is
        // under 300.
        assertTrue(Host.awaitText(checkout, "2张可用").contains("￥48.00"));
        Host.tapText(checkout.getWindow().getDecorView(), "2张可用");
        View sheet = awaitSheet("满20减3");
        // The row text starts with three ideographic spaces (U+3000), so the tap must use the text
        // exactly as shown.
        Host.tapText(sheet, "\u3000\u3000\u3000 满30减5");
        assertTrue(Host.texts(sheet).contains("已选1张优惠券，确定使用后可优惠5元"));
        // While one coupon is ticked, ticking another of the same kind gives a toast, so the
        // saving stays at 5.
        Host.tapText(sheet, "\u3000\u3000\u3000 满20减3"); // one coupon an order: the other can't be added
        assertEquals("请先取消勾选同类型优惠券", ShadowToast.getTextOfLatestToast());
        ((TabLayout) sheet.findViewById(R.id.tabLayout)).getTabAt(1).select(); // 不可用优惠券
        // awaitSheet reads the latest dialog again after the tab switch. The unusable tab gives
        // the reason for each coupon it lists.
        assertTrue(Host.texts(awaitSheet("满300减30")).contains("商品金额未满300元"));
        Host.tapText(sheet, "确定");

        String shown = Host.awaitText(checkout, "已优惠5元");
        assertTrue(shown, shown.contains("已用1张") && shown.contains("-￥5.00") && shown.contains("￥43.00"));
        checkout.findViewById(R.id.submit_btn).performClick();
        // Submitting asks for confirmation, and OrderSuccessActivity is then built from the intent
        // that was started.
        Host.tapDialogText("确定");
        Activity success = Robolectric.buildActivity(OrderSuccessActivity.class, Host.awaitNext(checkout).intent).setup().get();
        assertTrue(Host.awaitText(success, "本单使用优惠券抵扣¥5.00").contains("¥43.00"));
        JsonObject order = backend.state.list("orders").get(0).getAsJsonObject();
        assertEquals("5.00", order.get("discount").getAsString());
        assertEquals(1, backend.state.find("coupons", "couponId", 2).get("couponType").getAsInt());
    }

    /**
     * The coupon is marked used in the backend after it is ticked but before 确定 is pressed. The
     * order is then placed at the full 48.00 with discount 0.00.
     */
    @Test
    public void aCouponUsedUpElsewhereIsRefusedAndNotApplied() throws Exception {
        Host.login();
        Activity checkout = CheckoutTest.checkout(CheckoutTest.cart(3001, 1));
        Host.awaitText(checkout, "2张可用");
        Host.tapText(checkout.getWindow().getDecorView(), "2张可用");
        View sheet = awaitSheet("满30减5");
        Host.tapText(sheet, "\u3000\u3000\u3000 满30减5");
        backend.state.find("coupons", "couponId", 2).addProperty("couponType", 1); // used by another order meanwhile
        Host.tapText(sheet, "确定");
        // Waiting for a second fee request shows that the total was worked out again after 确定,
        // before the order is submitted.
        Host.await(100, () -> backend.requests().stream().filter(r -> r.equals("POST /order/cart/fee")).count() == 2);

        checkout.findViewById(R.id.submit_btn).performClick();
        Host.tapDialogText("确定");
        Host.awaitNext(checkout);
        JsonObject order = backend.state.list("orders").get(0).getAsJsonObject();
        assertEquals("0.00", order.get("discount").getAsString());
        assertEquals("48.00", order.get("orderAmount").getAsString());
    }

    /** The coupon sheet's content once it shows the text. */
    private static View awaitSheet(String text) throws InterruptedException {
        // Polls because the sheet may not exist yet or may still be loading. The view returned is
        // that of whichever dialog is latest when the wait ends.
        Host.await(100, () -> ShadowDialog.getLatestDialog() != null
                && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** What the coupon list's tab of the state shows, once it shows the text. */
    private static String awaitTab(Activity coupons, CouponType type, String text) throws InterruptedException {
        View[] tab = new View[1];
        Host.await(300, () -> {
            for (Fragment f : ((AppCompatActivity) coupons).getSupportFragmentManager().getFragments()) {
                if (f instanceof CouponListFragment && f.getArguments().getSerializable("couponType") == type) {
                    tab[0] = f.getView();
                }
            }
            return tab[0] != null && Host.texts(tab[0]).contains(text);
        });
        // Only the texts are returned, and the caller asserts on them.
        return Host.texts(tab[0]);
    }
}
