package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.ProductListAdapter;
import com.dorlera.automobile.commonbusiness.http.util.SpUtil;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.entity.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * J6: the category screens show what the backend replacement holds, a category opens its goods.
 * J7: the home search bar's keyword entry suggests words and lists the goods found. J8: a hot
 * category lists its goods, narrowed by brand.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CatalogTest extends Host {

    @Test
    public void allCategoriesShowsTheTopCategories() throws Exception {
        Activity screen = Robolectric.buildActivity(AllCategoryActivity.class).setup().get();
        String shown = Host.awaitText(screen, "点火系统");
        for (String text : new String[]{"滤清器", "制动系统", "点火系统"}) {
            assertTrue(text + " in\n" + shown, shown.contains(text));
        }
        assertTrue("a child category is not at the top level", !shown.contains("机油滤清器"));
    }

    @Test
    public void expandedCategoryListsItsChildrenWhoseTapListsTheirGoods() throws Exception {
        Activity screen = Robolectric.buildActivity(AllCategoryActivity.class).setup().get();
        Host.awaitText(screen, "点火系统");
        ExpandableListView list = screen.findViewById(R.id.main_category_list);
        list.expandGroup(0);
        String shown = Host.awaitText(screen, "空气滤清器");
        assertTrue(shown, shown.contains("机油滤清器"));
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
        Intent goods = Host.awaitNext(screen).intent;
        assertEquals(ProductListActivity.class.getName(), goods.getComponent().getClassName());

        Activity products = Robolectric.buildActivity(ProductListActivity.class, goods).setup().get();
        shown = Host.awaitText(products, "博世机油滤清器 0986AF0051");
        assertTrue(shown, shown.contains("博世机油滤清器 0986AF0051"));
        // the list holds the category's six oil filters, no air filter
        List<Product> listed = ((ProductListAdapter) ((RecyclerView) products.findViewById(R.id.product_listview)).getAdapter()).getData();
        assertEquals(6, listed.size());
        assertTrue(listed.stream().allMatch(p -> p.productName.contains("机油滤清器")));
    }

    @Test
    public void homeSearchSuggestsWordsAndListsTheGoodsFound() throws Exception {
        Activity main = startMain();
        main.findViewById(R.id.searchInput).performClick();
        Intent search = Host.awaitNext(main).intent;
        Activity screen = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        EditText input = screen.findViewById(R.id.search_splash_input);
        input.setText("刹车");
        String shown = Host.awaitText(screen, "刹车片");
        assertTrue(shown, shown.contains("博世前刹车片 0986AB1234"));

        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shown = Host.awaitText(screen, "¥");
        assertTrue(shown, shown.contains("博世前刹车片 0986AB1234"));
        assertTrue(shown, !shown.contains("滤清器 "));
        assertTrue(backend.requests().toString(), backend.requests().stream().anyMatch(r -> r.startsWith("GET /goods/search")));
    }

    @Test
    public void emptySearchAsksForAKeyword() throws Exception {
        Activity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.search_splash_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    static Activity startMain() throws Exception {
        SpUtil.putString2(MyApplicationLike.SAVED_VERSION, "7.0.1");
        CommonBusinessUtil.setCityId(101);
        CommonBusinessUtil.setCityName("北京");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.awaitText(main, "京北汽配城旗舰店");
        return main;
    }
}
