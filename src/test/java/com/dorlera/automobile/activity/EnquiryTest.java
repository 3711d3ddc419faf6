/*
 * Robolectric tests that drive the enquiry screens against the host's fake backend. Each test
 * signs in, builds an activity directly and clicks its views. When a screen starts another for a
 * result, the test builds that next activity by hand from the started intent and feeds its result
 * back, with receiveResult or the fragment's onActivityResult. Assertions read both the rendered
 * text and the records the backend stored, so they check what the UI shows and what it sent. The
 * helpers fragment, manualPage and pick idle the main looper or poll before looking, so queued
 * fragment and adapter work has run first.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.DemandOrderStatus;
import com.dorlera.automobile.entity.DemandPartsCarMatchInfo;
import com.dorlera.automobile.entity.EditDemandType;
import com.dorlera.automobile.fragment.EditDemandFragment;
import com.dorlera.automobile.util.ActivityUtil;
import com.dorlera.automobile.view.SearchInputView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** An enquiry is written and published, its quotation's offered parts are bought; its rules. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp")
public class EnquiryTest extends Host {

    @Test
    public void enquiryWithCarAndSearchedPartIsPublishedAndListed() throws Exception {
        login();
        // nothing in the app opens the enquiry form: the host starts it
        AppCompatActivity form = Robolectric.buildActivity(EditDemandActivity.class).setup().get();
        // The form holds several pages as fragments, and manualPage returns the view of the one
        // whose type is MANUAL. Every id below is looked up inside that page, so another page's
        // view with the same id is never hit.
        View page = manualPage(form);
        page.findViewById(R.id.carTypeView).performClick();
        // awaitNext hands back the activity the form started for a result. Its intent builds the
        // chooser, so the chooser gets the form's extras and the request it must answer.
        IntentForResult toCars = awaitNext(form);
        assertEquals(ChooseCarTypeActivity.class.getName(), toCars.intent.getComponent().getClassName());
        Activity cars = Robolectric.buildActivity(ChooseCarTypeActivity.class, toCars.intent).setup().get();
        // One name is tapped per chooser level, in order. pick waits for each level to be listed
        // before tapping, so a later name is only found once the earlier tap has loaded its level.
        for (String name : new String[]{"大众", "速腾", "速腾 1.4T", "2019款"}) {
            pick(cars, name);
        }
        // Gives the chooser's result code and intent back to the form as the system would on
        // finish. Without this the car field stays unset.
        shadowOf(form).receiveResult(toCars.intent, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
        assertTrue(((TextView) page.findViewById(R.id.carTypeView)).getText().toString().contains("速腾"));
        assertFalse(page.findViewById(R.id.vinEditText).isShown()); // the keyboard's own VIN cells: not over the VIN field
        page.findViewById(R.id.demandVinEdit).performClick(); // the VIN keyboard opens at the bottom, below the field
        View keys = page.findViewById(R.id.baseKeyboardLayout);
        // Waits until the VIN keyboard is shown before anything measures it.
        await(100, keys::isShown);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)); // a frame lays it out
        // Positions are window coordinates in pixels. The keyboard's top must be at or below the
        // field's bottom, that is the field's top plus its height. For example, a field at y=300
        // with height 48 needs the keyboard at y≥348, so the keyboard never covers the field.
        int[] field = new int[2], keyboard = new int[2];
        page.findViewById(R.id.demandVinEdit).getLocationInWindow(field);
        keys.getLocationInWindow(keyboard);
        assertTrue(keyboard[1] + " " + field[1], keyboard[1] >= field[1] + page.findViewById(R.id.demandVinEdit).getHeight());

        page.findViewById(R.id.addPartsBtn).performClick();
        IntentForResult toSearch = awaitNext(form);
        Activity search = Robolectric.buildActivity(DemandSearchPartsActivity.class, toSearch.intent).setup().get();
        // The search input is found by type, taking the first SearchInputView in the screen's view
        // tree.
        SearchInputView input = Host.views(search.getWindow().getDecorView(), SearchInputView.class).get(0);
        input.setSearchInputText("滤清器");
        // Setting the text starts the search, and the wait ends once the searched part's OE number
        // is on screen.
        awaitText(search, "03C115561H");
        tapText(search.getWindow().getDecorView(), "03C115561H");
        search.findViewById(R.id.confirm).performClick();
        // The confirmed selection goes back to the form the same way the car did. The page then
        // lists the part's OE number.
        shadowOf(form).receiveResult(toSearch.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(texts(page).contains("03C115561H"));

        page.findViewById(R.id.submitBtn).performClick();
        // The wait ends when the form starts finishing after the send.
        await(200, form::isFinishing);
        // last reads the newest stored record, so this is the enquiry just submitted.
        JsonObject made = last("demandOrders");
        // The stored enquiry carries the status code the test expects, the chosen car's jdcarId,
        // and the searched OE number as its first goods line.
        assertEquals(2, made.get("status").getAsInt());
        assertEquals("JD-501", made.get("jdcarId").getAsString());
        assertEquals("03C115561H", made.getAsJsonArray("demandGoodsList").get(0).getAsJsonObject().get("oeNum").getAsString());

        // the form's "我的询价单" lists it, offering (报价中) with no offers yet
        tapText(form.getWindow().getDecorView(), "我的询价单");
        Activity list = Robolectric.buildActivity(MyEnquiryListActivity.class, awaitNext(form).intent).setup().get();
        String shown = awaitText(list, "机油滤清器");
        // The whole screen text must start with the back arrow, the title and the chosen car, and
        // the part's row must say it has no offers.
        assertTrue(shown, shown.startsWith("<\n我的询价\n一汽-大众 速腾") && shown.contains("机油滤清器\n暂无报价"));
    }

    @Test
    public void quotationOfferIsChosenAndBought() throws Exception {
        login();
        // 我的 tab's 已报价: the enquiries with offers
        Intent withOffers = ActivityUtil.allEnquiryListIntent(RuntimeEnvironment.getApplication())
                .putExtra("status", DemandOrderStatus.HAS_OFFER.getStatus());
        Activity list = Robolectric.buildActivity(MyEnquiryListActivity.class, withOffers).setup().get();
        awaitText(list, "2条报价");
        tapText(list.getWindow().getDecorView(), "查看报价");
        Intent toQuotation = awaitNext(list).intent;
        // The offer link carries the seeded enquiry's id, 901, which the quotation screen loads.
        assertEquals(901, toQuotation.getIntExtra("demandOrderId", 0));
        Activity quotation = Robolectric.buildActivity(QuotationDetailActivity.class, toQuotation).setup().get();
        String shown = awaitText(quotation, "￥850.00");
        assertTrue(shown, shown.contains("京北汽配城旗舰店") && shown.contains("前保险杠"));
        // one of the first supplier's 前保险杠 (原厂件 ￥850.00), then to checkout
        quotation.getWindow().getDecorView().findViewById(R.id.addBtn).performClick();
        // The condition never holds, so the call serves only as a pause while the add takes effect
        // and the sheet appears.
        await(20, () -> false);
        // the 采购清单 sheet names where the parts go: the account's region and address
        assertEquals("北京北京丰台区新村街道汽配城3号", ((TextView) quotation.findViewById(R.id.address_text)).getText().toString());
        View sheet = (View) quotation.findViewById(R.id.address_text).getParent(); // its texts over the quotation: readable
        // The sheet is the address text's parent. An opaque background keeps the quotation behind
        // it from showing through its texts.
        assertTrue(sheet.getBackground() != null && sheet.getBackground().getOpacity() == PixelFormat.OPAQUE);
        assertReachable(quotation.findViewById(R.id.bill_account_btn));
        quotation.findViewById(R.id.bill_account_btn).performClick();
        Intent toCheckout = awaitNext(quotation).intent;
        assertEquals(SubmitOrderActivity.class.getName(), toCheckout.getComponent().getClassName());

        Activity checkout = Robolectric.buildActivity(SubmitOrderActivity.class, toCheckout).setup().get();
        // The checkout total, 860.00, sits above the part's 850.00 and is checked next to a
        // freight line.
        shown = awaitText(checkout, "￥860.00");
        // The check for "null" catches any field rendered from a missing value.
        assertTrue(shown, shown.contains("￥860.00") && shown.contains("王师傅") && !shown.contains("null"));
        assertTrue(shown, shown.contains("运费") && shown.contains("共1件商品，小计："));
        assertTrue(shown, shown.contains("北京北京丰台区新村街道汽配城3号\n") && shown.contains("顺达汽修\n")); // address, company
        checkout.findViewById(R.id.submit_btn).performClick();
        // Submitting asks for confirmation, and the order is only sent after "确定" is tapped.
        tapDialogText("确定");
        // Polls until the backend holds at least one order.
        await(200, () -> backend.state.list("orders").size() > 0);
        JsonObject order = last("orders");
        // The order keeps the amount as a two-decimal string, the offering seller's id and the
        // chosen part's name. Buying also moves enquiry 901 to status code 5.
        assertEquals("860.00", order.get("orderAmount").getAsString());
        assertEquals(201, order.get("sellerId").getAsInt());
        assertEquals("前保险杠", order.getAsJsonArray("orderProductList").get(0).getAsJsonObject().get("orderProductName").getAsString());
        assertEquals(5, backend.state.find("demandOrders", "id", 901).get("status").getAsInt());
    }

    @Test
    public void enquiryIsStoppedThenDeletedFromItsDetail() throws Exception {
        login();
        // The HAS_NOT_OFFER status filters the list to enquiries still waiting for offers.
        Intent byState = ActivityUtil.allEnquiryListIntent(RuntimeEnvironment.getApplication())
                .putExtra("status", DemandOrderStatus.HAS_NOT_OFFER.getStatus());
        Activity list = Robolectric.buildActivity(MyEnquiryListActivity.class, byState).setup().get();
        String shown = awaitText(list, "卡罗拉");
        assertFalse("only the enquiries being offered", shown.contains("速腾"));
        tapText(list.getWindow().getDecorView(), "询价详情");
        Activity detail = Robolectric.buildActivity(EnquiryPriceDetailActivity.class, awaitNext(list).intent).setup().get();
        assertTrue(awaitText(detail, "报价中").contains("XJ20261200902"));
        // While the enquiry is still open, only stopping is offered and delete stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.enquiryDelete).getVisibility());
        // Stopping changes the shown state and stores status code 4 for enquiry 902.
        detail.findViewById(R.id.enquiryStop).performClick();
        awaitText(detail, "已截止");
        assertEquals(4, backend.state.find("demandOrders", "id", 902).get("status").getAsInt());
        detail.findViewById(R.id.enquiryDelete).performClick();
        await(200, detail::isFinishing);
        // find returns null once the record is removed from the backend.
        assertNull(backend.state.find("demandOrders", "id", 902));
    }

    @Test
    public void partsCarsListShowsAfterAFailedLoadIsRetried() throws Exception {
        login();
        // Taking the part record out of the backend makes the cars request fail, so the screen
        // shows its network error.
        JsonElement part = backend.state.list("demandParts").remove(0); // JP1001, for 大众 速腾
        Activity cars = Robolectric.buildActivity(DemandPartsMatchCarActivity.class, new Intent().putExtra("jdPartId", "JP1001")).setup().get();
        Host.awaitText(cars, "网络连接失败");
        // The record is put back before reloading, so the retry succeeds and lists the car.
        backend.state.list("demandParts").add(part);
        cars.findViewById(R.id.reloadBtn).performClick();
        assertTrue(Host.awaitText(cars, "速腾").contains("速腾"));
    }

    @Test
    public void partsCarsListLoadsTheNextPageAtItsEnd() throws Exception {
        login();
        JsonArray ids = backend.state.find("demandParts", "jdpartId", "JP1001").getAsJsonArray("carTypeIds");
        // Together with the seeded id, 19 copies of 501 make 20 entries. Car 502 is then the 21st,
        // on the second page when a page holds 20.
        for (int i = 0; i < 19; i++) {
            ids.add(501);
        }
        ids.add(502); // the 21st car, 丰田 卡罗拉, is on the second page
        Activity cars = Robolectric.buildActivity(DemandPartsMatchCarActivity.class, new Intent().putExtra("jdPartId", "JP1001")).setup().get();
        Host.awaitText(cars, "速腾");
        RecyclerView list = cars.findViewById(R.id.recycler_view);
        // Scrolling to the last row is what makes the list ask for its next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Polls up to 200 times. Each round sleeps 20 ms of real time for the background request
        // and advances the main looper 100 ms.
        for (int i = 0; i < 200 && !secondPageShown(list); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        // Exactly two cars requests, first page and next. A repeated load at the end would make it
        // three.
        assertEquals(2, backend.requests().stream().filter(r -> r.startsWith("GET /demand/parts/cars")).count());
        assertTrue("the second page adds 卡罗拉", secondPageShown(list));
    }

    @Test
    public void unknownEnquiryShowsTheRefusal() throws Exception {
        login();
        // Enquiry 999 is not in the backend, so the detail screen shows its refusal text.
        Activity detail = Robolectric.buildActivity(EnquiryPriceDetailActivity.class,
                ActivityUtil.enquiryPriceDetailIntent(RuntimeEnvironment.getApplication(), 999)).setup().get();
        assertTrue(awaitText(detail, "询价单不存在").contains("询价单不存在"));
    }

    @Test
    public void enquiryWithoutCarOrPartsIsNotSent() throws Exception {
        login();
        AppCompatActivity form = Robolectric.buildActivity(EditDemandActivity.class).setup().get();
        View page = manualPage(form);
        page.findViewById(R.id.submitBtn).performClick();
        // An empty form is refused before anything is sent.
        assertEquals("请先输入VIN码或选择车型", ShadowToast.getTextOfLatestToast());
        // The count is taken after the first refusal, so the final check covers the parts refusal.
        int before = backend.state.list("demandOrders").size();
        page.findViewById(R.id.carTypeView).performClick();
        Activity cars = Robolectric.buildActivity(ChooseCarTypeActivity.class, awaitNext(form).intent).setup().get();
        for (String name : new String[]{"丰田", "卡罗拉", "卡罗拉 1.2T", "2020款"}) {
            pick(cars, name);
        }
        // The chooser's result goes straight to the manual page's fragment under its car request
        // code, not through the activity.
        fragment(form).onActivityResult(EditDemandFragment.REQUEST_CHOOSE_CAR_TYPE, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
        page.findViewById(R.id.submitBtn).performClick();
        assertEquals("请添加配件", ShadowToast.getTextOfLatestToast());
        // No enquiry was stored by either refused submit.
        assertEquals(before, backend.state.list("demandOrders").size());
    }

    /** Whether the list holds the second page's 丰田 卡罗拉 row. */
    private static boolean secondPageShown(RecyclerView list) {
        // The adapter's items are scanned by type and series, so the match does not depend on
        // which rows are laid out.
        return ((me.drakeet.multitype.MultiTypeAdapter) list.getAdapter()).getItems().stream()
                .anyMatch(o -> o instanceof DemandPartsCarMatchInfo && "卡罗拉".equals(((DemandPartsCarMatchInfo) o).getCarSeries()));
    }

    private static JsonObject last(String name) {
        // Takes the list's last element. An empty list throws IndexOutOfBoundsException.
        return backend.state.list(name).get(backend.state.list(name).size() - 1).getAsJsonObject();
    }

    /** The form's 人工报 page. */
    static EditDemandFragment fragment(AppCompatActivity form) {
        // Idling first lets pending fragment transactions finish, so the pages exist before they
        // are listed.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (f instanceof EditDemandFragment && ((EditDemandFragment) f).getEditDemandType() == EditDemandType.MANUAL) {
                return (EditDemandFragment) f;
            }
        }
        // The form without a MANUAL page fails the test here.
        throw new AssertionError("no 人工报 page");
    }

    static View manualPage(AppCompatActivity form) {
        return fragment(form).getView();
    }

    /** Taps the chooser's row with the name once the level is listed. */
    static void pick(Activity chooser, String name) throws InterruptedException {
        ListView list = chooser.findViewById(R.id.choose_car_type_list);
        // A one-element array, so the polling lambda can store the index it found.
        int[] at = {-1};
        await(200, () -> {
            // Reset on every poll, so a stale index never ends the wait early.
            at[0] = -1;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // With duplicate names the last match wins. In a level listing a, 速腾, b, the index
                // for 速腾 is 1.
                at[0] = name.equals(list.getAdapter().getItem(i)) ? i : at[0];
            }
            return at[0] >= 0;
        });
        assertTrue(name + " listed", at[0] >= 0);
        // Clicks the row by position, with no row view passed.
        list.performItemClick(null, at[0], 0);
    }
}
