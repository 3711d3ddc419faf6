/*
 * Drives the purchase-contract screens end to end against the backend that Host provides. The list
 * activity's pager holds one fragment per state tab, and each is found by its "typeId" argument. A
 * tapped row opens the detail screen, whose sign-for button leads on to the rating screen. Each
 * test logs in first and builds every next activity from the intent the previous one started. It
 * then checks both what is shown and the record in backend.state, so the screen and the server
 * state must agree. The helpers rate, check and tab handle the waiting and the view lookup that
 * these steps need.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.PurchaseContract;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Purchase contracts by state; a shipped one signed for and rated; cancelling, and the rating's rules. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ContractTest extends Host {

    /**
     * Signing for contract 7003 sets its stored status to 6. Rating it stores an orderRating whose
     * overallMark equals the stars set on the RatingBar, and the detail page then shows the
     * comment and the chosen labels grouped by heading.
     */
    @Test
    public void aShippedContractIsSignedForAndRated() throws Exception {
        Host.login();
        Activity contracts = Robolectric.buildActivity(PurchaseContractActivity.class).setup().get();
        // Tab 0 lists all contracts. Waiting for a known row text makes sure the list has loaded
        // before its other texts are read.
        View all = tab(contracts, 0, "火花塞 x40");
        assertTrue(Host.texts(all), Host.texts(all).contains("待确认") && Host.texts(all).contains("实付款：¥1600.0"));
        Host.tapText(all, "火花塞 x40");
        // The row tap only starts the detail activity for a result, so the test builds that
        // activity itself from the captured intent.
        IntentForResult open = Host.awaitNext(contracts);
        Activity detail = Robolectric.buildActivity(ContractDetailsActivity.class, open.intent).setup().get();
        String shown = Host.awaitText(detail, "确认签收");
        assertTrue(shown, shown.contains("合约单号：PC202611200003") && shown.contains("SF1000000001") && !shown.contains("购物车"));
        Host.assertReachable(detail.findViewById(R.id.contract_btn));
        Host.tapText(detail.getWindow().getDecorView(), "确认签收");
        // Signing for asks for confirmation in a dialog. Only after 确认 does the button turn into
        // 立即评价.
        Host.tapDialogText("确认");
        Host.awaitText(detail, "立即评价");
        assertEquals("确认签收成功", ShadowToast.getTextOfLatestToast());
        assertEquals(6, backend.state.find("purchaseContracts", "id", 7003).get("status").getAsInt());

        Host.tapText(detail.getWindow().getDecorView(), "立即评价");
        IntentForResult rate = Host.awaitNext(detail);
        Activity evaluate = Robolectric.buildActivity(EvaluateActivity.class, rate.intent).setup().get();
        Host.awaitText(evaluate, "发货速度");
        check(evaluate, "热情");
        check(evaluate, "专业");
        check(evaluate, "很快");
        ((RatingBar) evaluate.findViewById(R.id.ratingbar)).setRating(5);
        ((EditText) evaluate.findViewById(R.id.evaluate_edit)).setText("包装好，发货快");
        Host.tapText(evaluate.getWindow().getDecorView(), "提交评价");
        // The rating screen finishes itself once the rating is accepted, so isFinishing is the
        // signal to go on.
        Host.await(300, evaluate::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Results are not passed between activities that the test built by hand, so the rating
        // screen's result code is handed to the detail screen here. The detail screen is then
        // expected to show 已评价.
        shadowOf(detail).receiveResult(rate.intent, shadowOf(evaluate).getResultCode(), null);
        shown = Host.awaitText(detail, "已评价");
        assertTrue(shown, shown.contains("包装好，发货快") && shown.contains("服务态度：热情、专业") && shown.contains("发货速度：很快"));
        // overallMark is read as a double: setRating(5) is stored as 5.0.
        JsonObject rating = backend.state.find("purchaseContracts", "id", 7003).getAsJsonObject("orderRating");
        assertEquals(5.0, rating.get("overallMark").getAsDouble(), 0);
    }

    /**
     * Tab 2 must not list 火花塞 x40, which the all tab shows as 待确认. Cancelling from the all tab
     * stores status 5 for contract 7001.
     */
    @Test
    public void tabsListByStateAndAContractNotPaidIsCancelled() throws Exception {
        Host.login();
        Activity contracts = Robolectric.buildActivity(PurchaseContractActivity.class).setup().get();
        ((ViewPager) contracts.findViewById(R.id.viewpager)).setCurrentItem(2);
        View toPay = tab(contracts, 2, "前刹车片 x5");
        assertFalse(Host.texts(toPay).contains("火花塞 x40"));

        View all = tab(contracts, 0, "机油滤清器 x20、空气滤清器 x10");
        // The status assertion below ties this cancelled row to contract 7001.
        Host.tapText(all, "取消合约");
        Host.tapDialogText("确认取消");
        // The toast and the row's new state both arrive after the server replies, so each one is
        // polled rather than read at once.
        Host.await(300, () -> "取消合约成功".equals(ShadowToast.getTextOfLatestToast()));
        Host.await(300, () -> Host.texts(all).contains("已取消"));
        assertEquals(5, backend.state.find("purchaseContracts", "id", 7001).get("status").getAsInt());
    }

    /**
     * rate() also asserts that no orderRating was stored, so both refusals leave the backend
     * unchanged.
     */
    @Test
    public void onlyASignedContractIsRatedAndOnlyWithAMark() throws Exception {
        Host.login();
        assertFalse(rate(7002, 4)); // not signed for yet
        // Marks 7003 as signed for directly in the backend, so the second call tests only the rule
        // about a missing mark.
        backend.state.find("purchaseContracts", "id", 7003).addProperty("status", 6);
        assertFalse(rate(7003, 0)); // signed for, but no mark given
    }

    /** Rates the contract on its rating page: whether the page closed (the server took it). */
    private static boolean rate(int id, float mark) throws Exception {
        // Only id is set on the contract handed over under "purchase_contract".
        PurchaseContract contract = new PurchaseContract();
        contract.id = id;
        Activity evaluate = Robolectric.buildActivity(EvaluateActivity.class, new Intent().putExtra("purchase_contract", contract)).setup().get();
        Host.awaitText(evaluate, "服务态度");
        ((RatingBar) evaluate.findViewById(R.id.ratingbar)).setRating(mark);
        // Counting requests before the tap lets the wait below end as soon as a new request
        // reaches the backend. If the page refuses on its own and sends nothing, the wait simply
        // runs out, and its result is not checked.
        int asked = backend.requests().size();
        Host.tapText(evaluate.getWindow().getDecorView(), "提交评价");
        Host.await(100, () -> backend.requests().size() > asked);
        // A short wait is enough here, since any reply has already come. A false result means the
        // page stayed open.
        boolean closed = Host.await(20, evaluate::isFinishing);
        assertFalse(backend.state.find("purchaseContracts", "id", id).has("orderRating"));
        return closed;
    }

    /** Checks a label of the rating page. */
    private static void check(Activity evaluate, String label) {
        // Clicks every CheckBox whose text equals the label exactly. A label that matches no box
        // does nothing.
        for (CheckBox box : Host.views(evaluate.getWindow().getDecorView(), CheckBox.class)) {
            if (label.contentEquals(box.getText())) {
                box.performClick();
            }
        }
    }

    /** The page of the contracts tab (its typeId), laid out, once it shows the text. */
    private static View tab(Activity contracts, int typeId, String text) throws Exception {
        // The lambda can only capture effectively final locals, so a one-element array carries the
        // found view out of it.
        View[] page = new View[1];
        Host.await(300, () -> {
            for (Fragment f : ((FragmentActivity) contracts).getSupportFragmentManager().getFragments()) {
                // Fragments without arguments, or without a view yet, are skipped, because the
                // pager may hold fragments for several tabs at once.
                if (f.getArguments() != null && f.getArguments().getInt("typeId") == typeId && f.getView() != null) {
                    page[0] = f.getView();
                    // a tall screen, so that the list lays out all its rows
                    page[0].measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                    page[0].layout(0, 0, 720, 4000);
                }
            }
            // The whole block runs again on each poll, so the layout is redone and rows that
            // arrive after loading get laid out too.
            return page[0] != null && Host.texts(page[0]).contains(text);
        });
        // The message is the page's texts, or which tab had no page, so a timeout shows what was
        // actually there.
        assertTrue(page[0] != null ? Host.texts(page[0]) : "no page " + typeId, page[0] != null && Host.texts(page[0]).contains(text));
        return page[0];
    }
}
