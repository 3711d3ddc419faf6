/*
 * Drives the car type chooser started from the require-order form. CarTypeActivity lists brands in
 * a ViewPager with a hot tab and an all tab. Picking a series opens ExtraCarTypeActivity, and
 * choosing a year there finishes both screens, so the form receives the choice through
 * receiveResult. The second test reaches the same result through SearchCarTypeActivity.
 * listShowing, position and tapGroupThenChild poll the ExpandableListView adapters, sleeping and
 * idling the main looper, because groups and children arrive asynchronously from the backend.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;


import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The car type is chosen brand, series, model, year and goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CarTypeTest extends Host {

    @Test
    public void requireOrderGetsTheCarTypeChosenBrandSeriesModelYear() throws Exception {
        // The form is used without login; only its car type field is exercised.
        Activity form = Robolectric.buildActivity(EditRequireOrderActivity.class).setup().get();
        form.findViewById(R.id.edit_require_order_car_value).performClick();
        IntentForResult toCarTypes = awaitNext(form);
        // The car field starts CarTypeActivity, and the same intent is later used to return its
        // result.
        assertEquals(CarTypeActivity.class.getName(), toCarTypes.intent.getComponent().getClassName());

        Activity carTypes = Robolectric.buildActivity(CarTypeActivity.class, toCarTypes.intent).setup().get();
        // the hot tab lists the hot brand; the all tab every brand, by letter
        assertTrue(awaitText(carTypes, "大众").contains("大众"));
        ((ViewPager) carTypes.findViewById(R.id.cartype_viewpager)).setCurrentItem(1);
        // Page 1 is the all tab; this polls until a list whose groups include 丰田 is on screen.
        ExpandableListView brands = listShowing(carTypes, "丰田");
        // No reload prompt is shown, so the brand list loaded without an error.
        assertTrue(!texts(carTypes.getWindow().getDecorView()).contains("重新加载"));
        // Expands 丰田, waits for its series to load, then taps 卡罗拉, which starts the model screen.
        tapGroupThenChild(carTypes, brands, "丰田", "卡罗拉");
        IntentForResult toSeries = awaitNext(carTypes);
        assertEquals(ExtraCarTypeActivity.class.getName(), toSeries.intent.getComponent().getClassName());

        // The model screen is built from the chooser's request, so its finish feeds the chooser
        // rather than the form.
        Activity series = Robolectric.buildActivity(ExtraCarTypeActivity.class, toSeries.intent).setup().get();
        ExpandableListView models = listShowing(series, "卡罗拉 1.2T");
        assertReachable(models);
        tapGroupThenChild(series, models, "卡罗拉 1.2T", "2020款 1.2T 自动先锋版");
        // Picking the year finishes the model screen right away.
        assertTrue(series.isFinishing());
        // Idling lets the chooser handle its callee's result and finish itself in turn.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("the chooser answers its caller", carTypes.isFinishing());

        // The chooser's code and data are what the form receives, the same as a direct pick would
        // give.
        shadowOf(form).receiveResult(toCarTypes.intent, shadowOf(carTypes).getResultCode(), shadowOf(carTypes).getResultIntent());
        String shown = ((TextView) form.findViewById(R.id.edit_require_order_car_value)).getText().toString();
        assertTrue(shown, shown.contains("2020款 1.2T 自动先锋版"));
        // The brand list was fetched from the backend's car type list endpoint.
        assertTrue(backend.requests().contains("GET /carType/list"));
    }

    @Test
    public void searchCarTypeFindsTheTypedCarTypeForTheCaller() throws Exception {
        Activity form = Robolectric.buildActivity(EditRequireOrderActivity.class).setup().get();
        form.findViewById(R.id.edit_require_order_car_value).performClick();
        IntentForResult toCarTypes = awaitNext(form);
        Activity carTypes = Robolectric.buildActivity(CarTypeActivity.class, toCarTypes.intent).setup().get();
        // Tapping the input area starts the search screen from the chooser, which is why both must
        // finish at the end.
        carTypes.findViewById(R.id.main_cartype_input_layout).performClick();
        Activity search = Robolectric.buildActivity(SearchCarTypeActivity.class, awaitNext(carTypes).intent).setup().get();
        EditText input = search.findViewById(R.id.search_input);
        input.setText("奔驰"); // no such car type: nothing is listed
        // The progress view hides when the first query ends, so its answer cannot land after the
        // second query's results.
        Host.await(100, () -> search.findViewById(R.id.progress).getVisibility() == android.view.View.GONE);
        input.setText("卡罗拉");
        String shown = awaitText(search, "卡罗拉 1.2T");
        assertFalse(shown, shown.contains("热门搜索") || shown.contains("历史搜索")); // the goods search's headings, shown only with content
        tapText(search.getWindow().getDecorView(), "卡罗拉 1.2T");
        // Tapping a series lists its years in place on the same search screen.
        awaitText(search, "2020款 1.2T 自动先锋版");
        tapText(search.getWindow().getDecorView(), "2020款 1.2T 自动先锋版");
        assertTrue("the picked car type goes back to the chooser's caller", carTypes.isFinishing() && search.isFinishing());
        shadowOf(form).receiveResult(toCarTypes.intent, shadowOf(carTypes).getResultCode(), shadowOf(carTypes).getResultIntent());
        assertTrue(((TextView) form.findViewById(R.id.edit_require_order_car_value)).getText().toString().contains("2020款 1.2T 自动先锋版"));
    }

    /** The screen's car type list whose groups include the name (loaded from the backend). */
    static ExpandableListView listShowing(Activity screen, String name) throws InterruptedException {
        // Polls up to 200 times, 50 ms apart (about ten seconds), idling the main looper each time
        // so posted loads run.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Every ExpandableListView in the window is checked, since each ViewPager page holds
            // its own; the first whose groups contain the name wins.
            for (ExpandableListView list : Host.views(screen.getWindow().getDecorView(), ExpandableListView.class)) {
                if (position(list, name, -1) >= 0) {
                    return list;
                }
            }
        }
        // After all polls the name never showed, so the test fails with the missing name.
        throw new AssertionError(name + " not listed");
    }

    /** The group's (or with group >= 0 that group's child's) position whose title is name, or -1. */
    static int position(ExpandableListView list, String name, int group) {
        android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // A negative group means searching groups; otherwise the children of that group are
        // searched.
        int count = group < 0 ? adapter.getGroupCount() : adapter.getChildrenCount(group);
        for (int i = 0; i < count; i++) {
            Object item = group < 0 ? adapter.getGroup(i) : adapter.getChild(group, i);
            // Only CarType items are compared, by exact carName, so items of any other type never
            // match.
            if (item instanceof com.dorlera.automobile.entity.CarType && name.equals(((com.dorlera.automobile.entity.CarType) item).carName)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the group (which loads its children) and then the child, as the user does. */
    static void tapGroupThenChild(Activity screen, ExpandableListView list, String group, String child) throws InterruptedException {
        // The group is looked up by name again; callers first make sure it is listed by calling
        // listShowing.
        int g = position(list, group, -1);
        // The packed group position is turned into the list's flat row before the click; the
        // clicked view is null because only the position is used.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0);
        int c = -1;
        // Children load only after the group is clicked, so this polls up to 200 times, 50 ms
        // apart, until the child is listed.
        for (int i = 0; i < 200 && c < 0; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            c = position(list, child, g);
        }
        assertTrue(child + " under " + group, c >= 0);
        // Clicks the child's flat row, which ends this level of the choice.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
    }
}
