/*
 * Tests for the news tab, a news item's detail, favourites and comments, run against the backend's
 * state lists newsFavs and newsReviews. A row opens WebPageActivity with a webUrl and an
 * Information extra. detail builds that same intent directly, so the like, comment and share bars
 * are tested without going through the list. Seeded counts carry through the tests: newsFavs
 * starts with one entry, reaches two after a favourite, and drops to zero after a long-press
 * removal.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.Information;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * The 资讯 tab lists the news types and each type's news; the user's favourites list, where a
 * long press drops one; a news item is kept as a favourite from its detail.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class NewsTest extends Host {

    @Test
    public void newsTabListsTheTypesAndEachTypesNews() throws Exception {
        Host.login();
        Activity main = CatalogTest.startMain();
        main.findViewById(R.id.main_tab_information).performClick();
        // Waiting on the first type's headline confirms that both the type tabs and the first
        // page's news have loaded.
        String shown = Host.awaitText(main, "汽配城春季促销开幕");
        assertTrue(shown, shown.contains("头条") && shown.contains("行业资讯") && shown.contains("养车知识"));
        assertTrue(shown, shown.contains("北京汽配市场迁址通知") && shown.contains("汽配头条·2024-05-01"));
        TabLayout tabs = main.findViewById(R.id.top_new_list_tab_view);
        tabs.getTabAt(1).select();
        // Selecting the second tab must also move the pager to page 1, not only highlight the tab.
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        shown = Host.awaitText(main, "机油滤清器多久换一次");
        // The second type's list loaded without falling back to the reload prompt.
        assertTrue(shown, shown.contains("养车课堂·2024-05-03") && !shown.contains("重新加载"));
        // a row opens its item's page, and shows as read afterwards
        Host.tapText(main.getWindow().getDecorView(), "机油滤清器多久换一次");
        Intent page = Host.awaitNext(main).intent;
        // The page URL is built as baseUrl + /news/page/<id>?id=<id>, here id 3. detail reproduces
        // that format.
        assertEquals(backend.baseUrl() + "/news/page/3?id=3", page.getStringExtra("webUrl"));
        assertEquals(3, ((Information) page.getSerializableExtra("information")).infoId);
        // The read state is checked by text colour. The row's TextView must switch to
        // textView_color7 after it is opened.
        int read = main.getResources().getColor(R.color.textView_color7);
        assertTrue(Host.await(100, () -> Host.views(main.getWindow().getDecorView(), android.widget.TextView.class).stream()
                .anyMatch(v -> "机油滤清器多久换一次".contentEquals(v.getText()) && v.getCurrentTextColor() == read)));
        // its detail's share bar opens the share dialog, whose QQ shares the row's picture (no QQ here)
        Activity detail = Robolectric.buildActivity(WebPageActivity.class, page).setup().get();
        Host.assertReachable(detail.findViewById(R.id.info_share_layout));
        detail.findViewById(R.id.info_share_layout).performClick();
        android.view.View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shown = Host.texts(dialog);
        assertTrue(shown, shown.contains("微信") && shown.contains("朋友圈") && shown.contains("QQ空间") && shown.contains("微博"));
        Host.tapText(dialog, "QQ");
        // The share dialog's QQ entry fails in this environment, and the app reports that with a
        // toast.
        Host.await(100, () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // its detail keeps it as a favourite, which the favourites list then shows
        detail.findViewById(R.id.info_like_layout).performClick();
        // The favourite appears in the backend under newsId 3. A freshly built favourites list
        // then shows it.
        Host.await(100, () -> backend.state.find("newsFavs", "newsId", 3) != null);
        assertTrue(Host.awaitText(Robolectric.buildActivity(FavoriteListActivity.class).setup().get(), "机油滤清器多久换一次").contains("机油滤清器多久换一次"));
    }

    @Test
    public void favouritesListTheUsersNewsAndALongPressDropsOne() throws Exception {
        Host.login();
        // nothing in the app opens it (InformationFragment's toolbar did): started by intent
        Activity favourites = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
        String shown = Host.awaitText(favourites, "北京汽配市场迁址通知");
        // Only the user's favourite is listed, with its summary. The headline from the news tab,
        // which was never favourited, is absent.
        assertTrue(shown, shown.contains("我喜欢的") && shown.contains("新址在丰台区") && !shown.contains("汽配城春季促销开幕"));
        RecyclerView list = favourites.findViewById(R.id.favorite_list_listview);
        // Long-pressing the first row asks for confirmation. Confirming removes the only seeded
        // favourite, so both the backend list and the adapter end at zero.
        list.getChildAt(0).performLongClick();
        Host.tapDialogText("确认");
        Host.await(100, () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.state.list("newsFavs").size());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aNewsItemIsKeptAsFavouriteAndCommentedFromItsDetail() throws Exception {
        Host.login();
        Activity page = detail(1);
        // Waits until the detail's counters are shown, which is when the like bar can act.
        String shown = Host.awaitText(page, "0");
        page.findViewById(R.id.info_like_layout).performClick();
        // newsFavs grows from its one seeded entry to two. The new entry belongs to user 1001, the
        // logged-in user.
        Host.await(100, () -> backend.state.list("newsFavs").size() == 2);
        android.widget.TextView likes = page.findViewById(R.id.info_like_text);
        Host.await(100, () -> "1".equals(likes.getText().toString()));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1001, backend.state.find("newsFavs", "newsId", 1).get("userId").getAsInt());
        assertEquals("1", likes.getText().toString());
        // The comment counter is 1 from the one seeded review, so the posted comment lands at
        // index 1 of newsReviews.
        assertEquals("1", ((android.widget.TextView) page.findViewById(R.id.info_comment_text)).getText().toString());
        // its comment bar opens the comments, where an empty comment is refused and one typed is posted
        Host.assertReachable(page.findViewById(R.id.info_comment_layout));
        page.findViewById(R.id.info_comment_layout).performClick();
        Activity comments = Robolectric.buildActivity(CommentListActivity.class, Host.awaitNext(page).intent).setup().get();
        Host.awaitText(comments, "评论");
        Host.tapText(comments.getWindow().getDecorView(), "发表");
        // An empty comment is refused with a toast before any post.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) comments.findViewById(R.id.comment_edit)).setText("写得很清楚");
        Host.tapText(comments.getWindow().getDecorView(), "发表");
        // The posted comment is listed under the user's display name.
        assertTrue(Host.awaitText(comments, "写得很清楚").contains("顺达汽修"));
        assertEquals("写得很清楚", backend.state.list("newsReviews").get(1).getAsJsonObject().get("review").getAsString());
    }

    @Test
    public void keepingAFavouriteWithoutLoginOpensTheLogin() throws Exception {
        Activity page = detail(3);
        Host.awaitText(page, "0");
        page.findViewById(R.id.info_like_layout).performClick();
        Intent next = Host.awaitNext(page).intent;
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Without a login, tapping like goes to LoginActivity and newsFavs keeps its single seeded
        // entry.
        assertEquals(1, backend.state.list("newsFavs").size());
    }

    @Test
    public void favouritesWithoutLoginAreRefused() throws Exception {
        Activity favourites = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
        // The favourites request is made even without a login.
        Host.await(100, () -> backend.requests().stream().anyMatch(r -> r.startsWith("GET /news/my_fav/")));
        Host.awaitText(favourites, "");
        // The refused request leaves the screen on its loading-failure layout.
        assertTrue(favourites.findViewById(R.id.loading_fail_layout).isShown());
    }

    /** The detail of a news item (InformationDetailFragment), opened with the item as a news row opens it. */
    private static Activity detail(int id) throws Exception {
        // Only infoId and webUrl are set, matching the extras checked for a row's intent.
        Information item = new Information();
        item.infoId = id;
        item.webUrl = backend.baseUrl() + "/news/page/" + id + "?id=" + id;
        return Robolectric.buildActivity(WebPageActivity.class,
                new Intent().putExtra("webUrl", item.webUrl).putExtra("information", item)).setup().get();
    }
}
