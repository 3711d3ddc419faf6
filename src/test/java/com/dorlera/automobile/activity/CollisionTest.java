/*
 * Tests the enquiry's damaged-side flow on a 360 by 640 dp screen. sides opens the side chooser
 * with car 501 and one part already in the enquiry. A tap on the car outline, or a broadcast of an
 * uploaded photo's address, leads to the parts list for a side. The picked parts come back in the
 * side chooser's result intent.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.DemandParts;
import com.dorlera.automobile.view.SelectDamageCarSideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;
import java.util.List;

/** The damaged side of the car is chosen, its parts are picked into the enquiry's parts. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp")
public class CollisionTest extends Host {

    @Test
    public void partsOfTheTappedSideGoIntoTheEnquiry() throws Exception {
        Activity sides = sides();
        SelectDamageCarSideView car = sides.findViewById(R.id.selectDamageCarSideView);
        // tap scales by the view's width, so the outline must be laid out before it is touched.
        await(100, () -> car.getWidth() > 0 && texts(sides.getWindow().getDecorView()).contains("车模选件"));
        // the front (path point 115,30 of the 230 wide outline), then 中度 in the popup
        tap(car, 115, 30);
        // The damage popup is held in a private field, so it is read by reflection to reach its
        // buttons.
        java.lang.reflect.Field popup = SelectDamageCarSideView.class.getDeclaredField("popupWindow");
        popup.setAccessible(true);
        android.widget.PopupWindow shownPopup = (android.widget.PopupWindow) popup.get(car);
        assertTrue(shownPopup.isShowing());
        shownPopup.getContentView().findViewById(R.id.ivMiddleDamage).performClick();
        Intent toParts = awaitNext(sides).intent;
        assertEquals("前", toParts.getStringExtra("clsPosition"));
        // The middle damage choice sends degree 1, together with position "前".
        assertEquals(1, toParts.getIntExtra("clsDegree", 0));

        Activity parts = Robolectric.buildActivity(SelectDamageCarSidePartsListActivity.class, toParts).setup().get();
        String shown = awaitText(parts, "右前大灯");
        assertTrue(shown, shown.contains("前保险杠") && shown.contains("左前大灯") && !shown.contains("后保险杠"));
        tapText(parts.getWindow().getDecorView(), "前保险杠");
        // A part already in the enquiry is refused with a toast and is not added again.
        assertEquals("该配件已在询价列表", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        tapText(parts.getWindow().getDecorView(), "左前大灯");
        // another keyword in the search box, and a part of its rows too
        android.widget.EditText search = parts.findViewById(R.id.searchInput);
        assertReachable(search);
        search.setText("右前");
        // Typing "右前" filters the rows; the test waits until "左前大灯" is gone before tapping the
        // match.
        await(300, () -> !texts(parts.getWindow().getDecorView()).contains("左前大灯"));
        tapText(parts.getWindow().getDecorView(), "右前大灯");
        parts.findViewById(R.id.tvCheckEnquiry).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming on the parts screen ends the side chooser with RESULT_OK and the picked
        // parts.
        assertTrue(sides.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sides).getResultCode());
        @SuppressWarnings("unchecked")
        List<DemandParts> chosen = (List<DemandParts>) shadowOf(sides).getResultIntent().getSerializableExtra("demandPartsList");
        // Only the two new parts come back, in the order tapped: left headlamp 5GD941005, then
        // right 5GD941006.
        assertEquals(2, chosen.size());
        assertEquals("5GD941005", chosen.get(0).getOeCode());
        assertEquals("5GD941006", chosen.get(1).getOeCode());
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /collision/parts"));
    }

    @Test
    public void photoOfADamagedSideOpensItsParts() throws Exception {
        Activity sides = sides();
        // the damage photo's upload is done (its service broadcasts the address)
        sides.sendBroadcast(new Intent("webview_upload_receiver_action").putExtra("uploadImageUrl", backend.baseUrl() + "/img/behind_left.jpg"));
        Intent toParts = awaitNext(sides).intent;
        assertEquals("左后", toParts.getStringExtra("clsPosition"));
        Activity parts = Robolectric.buildActivity(SelectDamageCarSidePartsListActivity.class, toParts).setup().get();
        assertTrue(awaitText(parts, "后保险杠").contains("5GD807421"));
    }

    @Test
    public void photoShowingNoSideOpensNothing() throws Exception {
        Activity sides = sides();
        sides.sendBroadcast(new Intent("webview_upload_receiver_action").putExtra("uploadImageUrl", backend.baseUrl() + "/img/scratch.jpg"));
        await(60, () -> backend.requests().contains("POST /collision/detect"));
        // This wait's condition is never true, so it runs its whole bound, giving a late screen
        // start time to happen before the check.
        await(10, () -> false);
        assertEquals(null, shadowOf(sides).getNextStartedActivity());
    }

    @Test
    public void sideWithoutPartsForTheCarShowsNoData() throws Exception {
        Intent roof = new Intent(RuntimeEnvironment.getApplication(), SelectDamageCarSidePartsListActivity.class)
                .putExtra("carTypeId", 501).putExtra("clsPosition", "车顶").putExtra("clsDegree", 0);
        Activity parts = Robolectric.buildActivity(SelectDamageCarSidePartsListActivity.class, roof).setup().get();
        String shown = awaitText(parts, "暂无数据");
        assertTrue(shown, shown.contains("暂无数据"));
        assertFalse(shown.contains("保险杠"));
    }

    /** The side chooser as an enquiry opens it: the car 501, the enquiry's parts (前保险杠) and the parts search. */
    private static Activity sides() {
        ArrayList<DemandParts> inEnquiry = new ArrayList<>();
        // The enquiry already holds "前保险杠", which the parts test taps to get the toast about a
        // duplicate.
        inEnquiry.add(new DemandParts(0, "前保险杠", "5GD807221", "JP1001", 1, com.dorlera.automobile.entity.DemandPartsEditValue.NONE));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectDamageCarSideActivity.class)
                .putExtra("vin", "LFV2A21K6K3012345").putExtra("carTypeId", 501).putExtra("jdCarId", "JD-501")
                .putExtra("demandPartsList", inEnquiry).putExtra("isFromThunder", false).putExtra("demandShowSearchEntry", true);
        return Robolectric.buildActivity(SelectDamageCarSideActivity.class, intent).setup().get();
    }

    /** A finger down and up on the outline's point (x, y of its 230 wide drawing). */
    private static void tap(View car, float x, float y) {
        // Outline points are given on a 230-wide drawing; a view 690 px wide gives a scale of 3,
        // so (115, 30) becomes (345, 90).
        float scale = car.getWidth() / 230f;
        long now = SystemClock.uptimeMillis();
        car.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * scale, y * scale, 0));
        // The up event comes 50 ms after the down at the same point, and idling the looper then
        // runs what the tap set off.
        car.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x * scale, y * scale, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
