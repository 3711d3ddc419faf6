/*
 * Robolectric tests of the EPC part-picking screens. The first walks a car's categories to a
 * picture, then to its parts list, checks one part, and returns it to the category screen and out
 * as a DemandParts list. The second seeds the static SelectedEPCParts instance, deletes a row in
 * the cart, confirms, and resets that instance so later tests start without it. awaitRow polls a
 * ListView's adapter until an item equals the given text.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.CheckStatus;
import com.dorlera.automobile.entity.DemandParts;
import com.dorlera.automobile.entity.EPCCategory;
import com.dorlera.automobile.entity.EPCParts;
import com.dorlera.automobile.util.SelectedEPCParts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Parts picked from a car's EPC pictures go back to the enquiry; the EPC cart lists and drops them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class EpcTest extends Host {

    @Test
    public void partsPickedFromAnEpcPictureGoBackToTheEnquiry() throws Exception {
        // nothing in the app opens the screen yet: the host starts it as ActivityUtil.startChooseEpc does
        Intent intent = new Intent().putExtra("carId", 501)
                .putExtra("epcCategoryList", new ArrayList<>(Arrays.asList(new EPCCategory("F1", "滤清器"), new EPCCategory("F9", "车身"))))
                .putExtra("demandPartsList", new ArrayList<DemandParts>());
        Activity epc = Robolectric.buildActivity(ChooseEPCActivity.class, intent).setup().get();
        ListView pictures = epc.findViewById(R.id.epcSecondCategoryList);
        // The first category's pictures load on their own, and the oil-filter picture is row 0.
        assertEquals(0, awaitRow(pictures, "机油滤清器"));
        assertTrue(awaitText(epc, "空气滤清器").contains("空气滤清器"));
        pictures.performItemClick(null, 0, 0);
        IntentForResult toParts = awaitNext(epc);
        assertEquals(EPCPartsListActivity.class.getName(), toParts.intent.getComponent().getClassName());

        Activity parts = Robolectric.buildActivity(EPCPartsListActivity.class, toParts.intent).setup().get();
        ListView list = parts.findViewById(R.id.epcPartsList);
        // only the oil filters that fit car 501 (3001, 3005, 3008, 3009, 3010), not 3004's
        int row = awaitRow(list, "机油滤清器\n03C115561H");
        // The list holds the five parts that fit car 501.
        assertEquals(5, list.getAdapter().getCount());
        // Checking the row marks the part, and confirm returns it to the picture screen.
        list.setItemChecked(row, true);
        parts.findViewById(R.id.epcPartsConfirm).performClick();
        shadowOf(epc).receiveResult(toParts.intent, shadowOf(parts).getResultCode(), shadowOf(parts).getResultIntent());
        // The done button counts the parts chosen so far.
        assertEquals("完成（已选1个配件）", ((TextView) epc.findViewById(R.id.epcConfirm)).getText().toString());
        // a category without pictures says so
        ((ListView) epc.findViewById(R.id.epcCategoryList)).performItemClick(null, 1, 1);
        assertTrue(awaitText(epc, "暂无数据").contains("暂无数据"));

        // Done puts the chosen parts into the result intent under the same key the screen was
        // given them.
        epc.findViewById(R.id.epcConfirm).performClick();
        @SuppressWarnings("unchecked")
        List<DemandParts> chosen = (List<DemandParts>) shadowOf(epc).getResultIntent().getSerializableExtra("demandPartsList");
        assertEquals(1, chosen.size());
        assertEquals("03C115561H", chosen.get(0).getOeCode());
        // The returned part keeps the parts id of the listed part, 3001.
        assertEquals(3001, chosen.get(0).getPartsId());

    }

    @Test
    public void epcCartDropsAPartAndConfirms() throws Exception {
        // initInstance must run before get(), since both parts are added to that instance.
        SelectedEPCParts.initInstance();
        SelectedEPCParts.get().addPart(new EPCParts("jd-1", "1", "机油滤清器", "03C115561H", CheckStatus.CHECKED));
        SelectedEPCParts.get().addPart(new EPCParts("jd-2", "2", "空气滤清器", "5Q0129620B", CheckStatus.CHECKED));
        Activity cart = Robolectric.buildActivity(EPCCartListActivity.class).setup().get();
        String listed = awaitText(cart, "共2件");
        assertTrue(listed, listed.contains("共2件") && listed.contains("机油滤清器"));

        RecyclerView rows = cart.findViewById(R.id.recycler_view);
        // Child 0 is the first laid-out row, the part added first.
        rows.getChildAt(0).findViewById(R.id.deleteBtn).performClick();
        String shown = awaitText(cart, "共1件");
        assertTrue(shown, shown.contains("共1件") && shown.contains("空气滤清器") && !shown.contains("机油滤清器"));
        // Deleting a row also removes the part from the shared instance.
        assertEquals(1, SelectedEPCParts.get().getPartsList().size());

        cart.findViewById(R.id.completeView).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cart).getResultCode());
        assertTrue(cart.isFinishing());
        // Clears the static instance, so it does not carry into other tests.
        SelectedEPCParts.setPartsInstance(null);
    }

    /** Waits for the list to show the row; its position. */
    static int awaitRow(ListView list, String text) throws InterruptedException {
        // Up to 200 rounds of a 50 ms sleep and a looper idle, about 10 s, before the test fails
        // with the text.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (int p = 0; p < list.getAdapter().getCount(); p++) {
                if (text.equals(list.getAdapter().getItem(p))) {
                    return p;
                }
            }
        }
        throw new AssertionError(text + " not listed");
    }
}
