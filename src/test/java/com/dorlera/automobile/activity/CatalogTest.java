/*
 * Drives the catalog screens under Robolectric: each test builds an activity, waits with Host for
 * an expected text, then reads adapter data or taps views. When a tap starts another screen, the
 * test takes the started intent and builds that screen from it, so one screen leads to the next.
 * awaitGoods and awaitRequests run the main looper until list contents or request counts settle.
 * startMain stores a saved version and a city before opening the main screen, and CheckoutTest
 * uses it too. Backend state and the request log come from the inherited backend field.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.ProductListAdapter;
import com.dorlera.automobile.commonbusiness.http.util.SpUtil;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.entity.Product;
import com.dorlera.automobile.view.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The category screens show what the backend replacement holds, a category opens its goods;
 * all brands by letter, a brand's categories open its goods there.
 * The home search bar's keyword entry suggests words and lists the goods found; the filter
 * drawer and the brand choice narrow a hot category's goods. A category's goods list pages,
 * sorts by price and narrows by brand; mix groups go to the cart.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CatalogTest extends Host {

    @Test
    public void allCategoriesShowsTheTopCategories() throws Exception {
        Activity screen = Robolectric.buildActivity(AllCategoryActivity.class).setup().get();
        // awaitText returns the screen's shown text once the given text appears, so the later
        // checks read that snapshot.
        String shown = Host.awaitText(screen, "点火系统");
        for (String text : new String[]{"滤清器", "制动系统", "点火系统"}) {
            assertTrue(text + " in\n" + shown, shown.contains(text));
        }
        // Only top-level categories are listed until a group is expanded, so a child category name
        // here would mean the tree was flattened.
        assertTrue("a child category is not at the top level", !shown.contains("机油滤清器"));
        assertTrue(shown, !shown.contains("重新加载")); // the fail view shows only when loading failed
    }

    @Test
    public void expandedCategoryListsItsChildrenWhoseTapListsTheirGoods() throws Exception {
        Activity screen = Robolectric.buildActivity(AllCategoryActivity.class).setup().get();
        Host.awaitText(screen, "点火系统");
        ExpandableListView list = screen.findViewById(R.id.main_category_list);
        // Expanding group 0 makes its children rows of the list; without it no child view exists
        // to click.
        list.expandGroup(0);
        String shown = Host.awaitText(screen, "空气滤清器");
        assertTrue(shown, shown.contains("机油滤清器"));
        // A packed child position (group 0, child 0) is turned into the list's flat row index,
        // which counts group and child rows alike.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        // getChildAt takes an index among the views on screen, so the first visible position is
        // subtracted from the flat index; the item click then starts the next screen.
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
        Intent goods = Host.awaitNext(screen).intent;
        assertEquals(ProductListActivity.class.getName(), goods.getComponent().getClassName());

        // The product list is built from the intent the category tap produced, so the category id
        // reaches it the same way as in the app.
        Activity products = Robolectric.buildActivity(ProductListActivity.class, goods).setup().get();
        shown = Host.awaitText(products, "博世机油滤清器 0986AF0051");
        assertTrue(shown, shown.contains("博世机油滤清器 0986AF0051") && !shown.contains("重新加载"));
        // the list holds the category's six oil filters, no air filter
        List<Product> listed = ((ProductListAdapter) ((RecyclerView) products.findViewById(R.id.product_listview)).getAdapter()).getData();
        assertEquals(6, listed.size());
        assertTrue(listed.stream().allMatch(p -> p.productName.contains("机油滤清器")));
    }

    @Test
    public void allBrandsByLetterABrandsCategoryListsItsGoods() throws Exception {
        Activity parts = Robolectric.buildActivity(SearchPartsActivity.class).setup().get();
        Host.awaitText(parts, "热门品牌");
        Host.tapText(parts.getWindow().getDecorView(), "全部品牌");
        Activity brands = Robolectric.buildActivity(AllBrandActivity.class, Host.awaitNext(parts).intent).setup().get();
        String shown = Host.awaitText(brands, "马勒");
        assertTrue(shown, shown.contains("B\n博世\nM\n曼牌\n马勒"));
        SideBar letters = brands.findViewById(R.id.sidebar);
        // A touch at three quarters of the side bar's height is expected to select M, and the bar
        // shows the chosen letter in the dialog text view.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * 3 / 4f, 0));
        assertEquals("M", ((TextView) brands.findViewById(R.id.dialog)).getText().toString());

        ExpandableListView list = brands.findViewById(R.id.brand_alpha_list);
        // Group 1 is expanded, and the test waits until one of its categories is shown before
        // computing a child position.
        list.expandGroup(1);
        Host.awaitText(brands, "机油滤清器");
        // The second child of group 1 is clicked with the same flat to visible-index conversion as
        // in the category test.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1));
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
        Intent goods = Host.awaitNext(brands).intent;
        Activity products = Robolectric.buildActivity(ProductListActivity.class, goods).setup().get();
        Host.awaitText(products, "曼牌机油滤清器 W719/45");
        List<Product> listed = ((ProductListAdapter) ((RecyclerView) products.findViewById(R.id.product_listview)).getAdapter()).getData();
        // The brand's category lists exactly goods 3005 then 3008, in that order.
        assertEquals(Arrays.asList(3005, 3008), listed.stream().map(p -> p.productId).collect(Collectors.toList()));
    }

    @Test
    public void homeSearchSuggestsWordsAndListsTheGoodsFound() throws Exception {
        Activity main = startMain();
        // Tapping the home search bar only starts SearchActivity; the test builds that screen
        // itself from the intent.
        main.findViewById(R.id.searchInput).performClick();
        Intent search = Host.awaitNext(main).intent;
        Activity screen = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        EditText input = screen.findViewById(R.id.search_splash_input);
        input.setText("刹车");
        // Typing alone, before any search action, should bring up suggestions containing the word
        // and a matching product.
        String shown = Host.awaitText(screen, "刹车片");
        assertTrue(shown, shown.contains("博世前刹车片 0986AB1234"));

        // The IME search action runs the search, and the price sign marks that result rows are
        // bound.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shown = Host.awaitText(screen, "¥");
        assertTrue(shown, shown.contains("博世前刹车片 0986AB1234"));
        assertTrue(shown, !shown.contains("滤清器 ") && !shown.contains("联系商家"));
        // The result must come from a goods search request, not only from the suggestions.
        assertTrue(backend.requests().toString(), backend.requests().stream().anyMatch(r -> r.startsWith("GET /goods/search")));
    }

    @Test
    public void emptySearchAsksForAKeyword() throws Exception {
        Activity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.search_splash_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The toast is posted to the main looper, so it is idled before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filterDrawerAndBrandChoiceNarrowTheHotCategorysGoods() throws Exception {
        Activity main = startMain();
        // Tapping the hot category on the home screen starts the search screen with that category.
        Host.tapText(main.getWindow().getDecorView(), "滤清器");
        Activity search = Robolectric.buildActivity(SearchActivity.class, Host.awaitNext(main).intent).setup().get();
        String shown = Host.awaitText(search, "¥");
        assertTrue(shown, shown.contains("博世机油滤清器 0986AF0051") && !shown.contains("重新加载"));
        DrawerLayout drawer = search.findViewById(R.id.drawerLayout);
        search.findViewById(R.id.filterView).performClick();
        // frames waits until the right-hand drawer is fully open, because the option inside it is
        // tapped next.
        Host.frames(search, () -> drawer.isDrawerOpen(Gravity.RIGHT));
        Host.tapText(search.findViewById(R.id.frameLayout), "当日达");
        search.findViewById(R.id.sureBtn).performClick();
        // The drawer must be closed before the list is read, so the filtered result is what gets
        // checked.
        Host.frames(search, () -> !drawer.isDrawerVisible(Gravity.RIGHT));
        // The drawer option "当日达" leaves three of the category's goods: 3013, 3014 and 3017.
        assertEquals(Arrays.asList(3013, 3014, 3017), awaitGoods(search, 3));

        search.findViewById(R.id.brandView).performClick();
        // The brand choice opens as a popup window, reached through the application's shadow
        // rather than the activity's views.
        View choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Host.tapText(choices, "曼牌");
        Host.tapText(choices, "确定");
        // The brand choice narrows the drawer-filtered list further, from 3013, 3014 and 3017 to
        // 3014 and 3017, so both filters apply together.
        assertEquals(Arrays.asList(3014, 3017), awaitGoods(search, 2));
    }

    /** Runs the main looper until the search screen lists that many goods; their ids. */
    private static List<Integer> awaitGoods(Activity search, int count) throws InterruptedException {
        // The search screen's list uses a MultiTypeAdapter whose items are Product objects, which
        // the cast below relies on.
        MultiTypeAdapter adapter = (MultiTypeAdapter) ((RecyclerView) search.findViewById(R.id.recycler_view)).getAdapter();
        // The count is compared exactly, so a list that passes the expected count without stopping
        // on it does not end the wait.
        Host.await(200, () -> adapter.getItems().size() == count);
        return adapter.getItems().stream().map(p -> ((Product) p).productId).collect(Collectors.toList());
    }

    @Test
    public void productListPagesSortsByPriceAndNarrowsByBrand() throws Exception {
        // The screen is opened straight from cateId 10, with no category screen before it.
        Activity products = Robolectric.buildActivity(ProductListActivity.class, new Intent().putExtra("cateId", 10)).setup().get();
        Host.awaitText(products, "博世机油滤清器 0986AF0051");
        RecyclerView list = products.findViewById(R.id.product_listview);
        List<Product> listed = ((ProductListAdapter) list.getAdapter()).getData();
        // The first page holds 10 of the category's 16 filters, so one more page of 6 is expected
        // later.
        assertEquals("the first page of the 16 filters", 10, listed.size());

        Host.assertReachable(products.findViewById(R.id.tab_cutoff_layout));
        products.findViewById(R.id.tab_cutoff_layout).performClick();
        // Search 1 is the first load and search 2 the cutoff tab's reordering; waiting for 2 keeps
        // the old order from being read.
        awaitRequests(2);
        listed = ((ProductListAdapter) list.getAdapter()).getData();
        // After the reorder the first row is 3010 at 27.00; the sixteenth row, checked below, is
        // 72.00, so the order runs from low price to high.
        assertEquals(3010, listed.get(0).productId);
        assertEquals("27.00", listed.get(0).taltelioPrice);
        // Scrolling far past the end makes the list ask for the next page, which is search 3.
        list.scrollBy(0, 100000);
        awaitRequests(3);
        listed = ((ProductListAdapter) list.getAdapter()).getData();
        // The next page is appended: 10 plus 6 gives 16 rows, not a replaced page of 6.
        assertEquals("the next page is added", 16, listed.size());
        assertEquals("72.00", listed.get(15).taltelioPrice);

        products.findViewById(R.id.tab_filter_layout).performClick();
        // The brand filter opens in a dialog; choosing "曼牌" and confirming triggers search 4.
        Host.tapDialogText("曼牌");
        Host.tapDialogText("确定");
        awaitRequests(4);
        listed = ((ProductListAdapter) list.getAdapter()).getData();
        assertEquals(6, listed.size());
        assertTrue(listed.stream().allMatch(p -> p.productName.startsWith("曼牌")));
        // Image requests are filtered out, so the last call left is the brand search rather than a
        // picture load.
        List<String> calls = backend.requests().stream().filter(r -> !r.startsWith("GET /img/")).collect(Collectors.toList());
        assertTrue(calls.toString(), calls.get(calls.size() - 1).startsWith("GET /goods/search"));
    }

    @Test
    public void mixGroupsGoToTheCartOnceOneIsChosen() throws Exception {
        // Adding to the cart needs a logged-in user, so login comes before the screen starts.
        Host.login();
        Activity mix = Robolectric.buildActivity(MixProductActivity.class, new Intent().putExtra("channelTitle", "组合购")).setup().get();
        ListView list = mix.findViewById(R.id.product_list);
        // the list's loading footer counts as a row until the groups come
        Host.await(200, () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Header and footer rows are subtracted, leaving exactly the 2 mix groups.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(Host.texts(list), !Host.texts(list).contains("暂无商品") && Host.texts(list).contains("筛选"));
        // A fresh row for the first group is built with no recycled view, so it can be read and
        // tapped whether or not the list laid it out.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(Host.texts(first), Host.texts(first).contains("保养套装：机滤+空滤"));
        mix.findViewById(R.id.wings_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Paying with nothing chosen only shows this toast and adds nothing.
        assertEquals("请选择至少一件商品", ShadowToast.getTextOfLatestToast());

        // The "＋" in the first group's row chooses that group, so the pay button is accepted
        // afterwards.
        Host.tapText(first, "＋");
        mix.findViewById(R.id.wings_pay).performClick();
        Host.await(100, () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The chosen group puts each of its goods into the cart once: 3001 and 3002 at count 1,
        // two rows in all.
        assertEquals(1, backend.state.find("cart", "goodsId", 3001).get("count").getAsInt());
        assertEquals(1, backend.state.find("cart", "goodsId", 3002).get("count").getAsInt());
        assertEquals(2, backend.state.list("cart").size());
    }

    /** Runs the main looper until the backend has served that many goods searches. */
    private static void awaitRequests(int searches) throws InterruptedException {
        // Only goods search requests are counted; other requests such as image loads do not
        // advance the wait.
        Host.await(200, () -> backend.requests().stream().filter(r -> r.startsWith("GET /goods/search")).count() >= searches);
        // Reaching the count means only that the request was served; ten rounds of a 30 ms sleep
        // and a main looper idle, about 300 ms, let the response reach the adapter before the
        // caller reads it.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Activity startMain() throws Exception {
        // Saved version, city id and city name are stored before the main screen is built, so it
        // starts with these values already set.
        SpUtil.putString2(MyApplicationLike.SAVED_VERSION, "7.0.1");
        CommonBusinessUtil.setCityId(101);
        CommonBusinessUtil.setCityName("北京");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shop name is awaited as a sign that the home data is shown; callers tap into it
        // next.
        Host.awaitText(main, "京北汽配城旗舰店");
        return main;
    }
}
