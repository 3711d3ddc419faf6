/*
 * Walks the shop screens end to end against the backend replacement held in Host's backend field:
 * from the main screen to a featured shop's goods and page, the follow toggle, the comment list
 * with its paging, and the supplier search with its photo wall. Each screen is reached by taking
 * the intent the previous screen started (Host.awaitNext) and building that activity with
 * Robolectric, so every step checks the hand-off as well as what is shown. Follows and ratings are
 * read from, or added to, lists in backend.state.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RatingBar;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Collections;

/**
 * A featured shop's "more" lists its goods; its page is followed and unfollowed. The supplier
 * search lists the shops found, a shop's page opens its photo wall.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ShopTest extends Host {

    @Test
    public void featuredShopListsItsGoodsAndIsFollowedFromItsPage() throws Exception {
        // Following needs a signed-in user; the next test covers the signed-out case.
        Host.login();
        Activity shop = openFirstShop();
        // Waits for the shop's address, which loads after setup, then checks the goods categories
        // on the same page.
        String shown = Host.awaitText(shop, "北京市丰台区汽配城1号");
        assertTrue(shown, shown.contains("滤清器 刹车片"));
        CheckBox follow = shop.findViewById(R.id.concern_btn);
        // The shop starts unfollowed, so the first click follows it and the second unfollows it.
        assertTrue(!follow.isChecked());

        follow.performClick();
        assertTrue(Host.awaitText(shop, "已关注").contains("已关注"));
        // After each click the backend's follows list must match the button, one entry and then
        // none.
        assertEquals(1, backend.state.list("follows").size());
        follow.performClick();
        assertTrue(Host.awaitText(shop, "＋关注").contains("＋关注"));
        assertEquals(0, backend.state.list("follows").size());
    }

    @Test
    public void followingSignedOutOpensTheLogin() throws Exception {
        Activity shop = openFirstShop();
        Host.awaitText(shop, "北京市丰台区汽配城1号");
        shop.findViewById(R.id.concern_btn).performClick();
        // Without a login, the click starts LoginActivity and no follow reaches the backend.
        assertEquals(LoginActivity.class.getName(), Host.awaitNext(shop).intent.getComponent().getClassName());
        assertEquals(0, backend.state.list("follows").size());
    }

    @Test
    public void shopCommentsListItsRatings() throws Exception {
        Activity shop = openFirstShop();
        // The comment count link; the seeded backend holds two ratings for this shop.
        Host.awaitText(shop, "2 条评论 >");
        RatingBar stars = shop.findViewById(R.id.rating_Bar); // its 5 stars, not as many as the row holds
        Host.assertReachable(stars);
        int width = stars.getWidth();
        // Measuring with UNSPECIFIED gives the width the bar asks for its own stars. Equality with
        // the laid-out width shows the layout did not stretch the bar to fill the row.
        stars.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(stars.getMeasuredWidth(), width);
        shop.findViewById(R.id.evaluate_number).performClick();
        // Clicking the count starts the comments screen, which is built from that started intent.
        Intent intent = Host.awaitNext(shop).intent;
        Activity comments = Robolectric.buildActivity(ViewCommentsActivity.class, intent).setup().get();
        String shown = Host.awaitText(comments, "价格实惠，包装完好");
        assertTrue(shown, shown.contains("发货快，配件是正品") && shown.contains("张老板"));
    }

    @Test
    public void shopCommentsScrolledToTheEndShowTheFooter() throws Exception {
        for (int i = 0; i < 2; i++) { // four comments: fewer than a page, more than a screen
            // Copies the first seeded rating so every other field stays valid for the screen;
            // deepCopy leaves the original untouched.
            JsonObject rating = backend.state.list("ratings").get(0).getAsJsonObject().deepCopy();
            // The phrase has 10 characters, so each added comment is 400 characters long and spans
            // many lines.
            rating.addProperty("content", String.join("", Collections.nCopies(40, "配件是正品，发货快。")));
            backend.state.list("ratings").add(rating);
        }
        // Opened directly by seller id, without going through the shop page.
        Activity comments = Robolectric.buildActivity(ViewCommentsActivity.class, new Intent().putExtra("seller_id", 201)).setup().get();
        Host.awaitText(comments, "价格实惠，包装完好");
        RecyclerView list = comments.findViewById(R.id.list_view);
        list.scrollBy(0, 3000); // to the last comment, which asks for the next page
        list.scrollBy(0, 3000); // on to the footer below it
        // Reaching the footer's all-loaded text is the proof that scrolling got past the last
        // comment.
        String shown = Host.awaitText(comments, "已全部加载");
        assertTrue(shown, shown.contains("已全部加载"));
    }

    @Test
    public void supplierSearchOpensTheShopWhosePhotosShow() throws Exception {
        // as Navigator.startSupplierSearchActivity opens it
        Activity list = Robolectric.buildActivity(SupplierListActivity.class, new Intent().putExtra("searchKeyword", "滤清器")).setup().get();
        String shown = Host.awaitText(list, "京北汽配城旗舰店");
        // The keyword matches only the first shop's goods, so the other seeded supplier must not
        // be listed.
        assertTrue(shown, shown.contains("滤清器 刹车片") && !shown.contains("沪东配件行"));
        Host.tapText(list.getWindow().getDecorView(), "京北汽配城旗舰店");
        Intent intent = Host.awaitNext(list).intent;
        Activity shop = Robolectric.buildActivity(ShopDetailsActivity.class, intent).setup().get();
        // The photo link shows a count of two; photo_enter opens the wall, which lists their
        // captions.
        Host.awaitText(shop, "2 张照片 >");
        shop.findViewById(R.id.photo_enter).performClick();
        intent = Host.awaitNext(shop).intent;
        Activity photos = Robolectric.buildActivity(ShopPhotoActivity.class, intent).setup().get();
        shown = Host.awaitText(photos, "营业执照");
        assertTrue(shown, shown.contains("门头"));
    }

    @Test
    public void supplierSearchWithoutMatchSaysSo() throws Exception {
        Activity list = Robolectric.buildActivity(SupplierListActivity.class, new Intent().putExtra("searchKeyword", "轮胎")).setup().get();
        // A keyword with no matching supplier shows the empty message in place of a list.
        assertTrue(Host.awaitText(list, "没有找到相关汽配商").contains("没有找到相关汽配商"));
    }

    /** The main screen's first featured shop: its "more" lists the shop's goods, whose name opens the shop. */
    private static Activity openFirstShop() throws Exception {
        // Reuses CatalogTest's start of the main screen, so its preconditions apply here too.
        Activity main = CatalogTest.startMain();
        main.findViewById(R.id.tv_shop_more).performClick();
        Intent intent = Host.awaitNext(main).intent;
        Activity goods = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // The price sign marks that the goods have loaded; only this shop's goods are listed, with
        // nothing from the other supplier.
        String shown = Host.awaitText(goods, "¥");
        assertTrue(shown, shown.contains("京北汽配城旗舰店") && shown.contains("博世机油滤清器 0986AF0051"));
        assertTrue(shown, !shown.contains("沪东配件行"));
        // The seller name on the goods row opens the shop; its class is checked before the
        // activity is built.
        goods.findViewById(R.id.sellerNameView).performClick();
        intent = Host.awaitNext(goods).intent;
        assertEquals(ShopDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShopDetailsActivity.class, intent).setup().get();
    }
}
