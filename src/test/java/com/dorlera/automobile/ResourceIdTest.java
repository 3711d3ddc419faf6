/*
 * Guards numeric resource ids that are hard-coded in the app against renumbering. The first test
 * checks each id's type and entry name and that several generated R constants agree across
 * modules. The second puts such ids to real use by inflating a layout and loading a drawable and
 * an animation.
 */
package com.dorlera.automobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Literal resource ids written in the code resolve, at run time, to a resource of the expected type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceIdTest {

    private void assertResource(int id, String type, String name) {
        // An id with no resource makes these lookups throw Resources.NotFoundException, so a
        // vanished id ends the test with an error rather than a failed assertion.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals(type, res.getResourceTypeName(id));
        assertEquals(name, res.getResourceEntryName(id));
    }

    @Test
    public void literalIdsKeepTheirTypeAndName() {
        assertResource(2131427576, "layout", "activity_loading");        // LoadingActivity.getLayoutId
        assertResource(2130771995, "anim", "activity_bottom_enter");     // ActivityUtil enter animation
        assertResource(2131099919, "color", "title_text_color");         // same value in libraries/share/R.java
        assertResource(2131230961, "drawable", "ic_iv_cover_f1");        // RCOrderMessageItemProvider order cover
        assertResource(2131297263, "id", "other_fee_desc_view");         // OrderSubmitAdapter$OrderViewHolder_ViewBinding
        assertResource(2131624372, "style", "myDialogTheme");            // libraries/share/R.java
        assertResource(2131427591, "layout", "notification_action");     // a support-library layout pinned by share R
        // Pins generated R constants of the app and other modules to the literal values and to
        // each other, so code holding the literals keeps matching them.
        assertEquals(2131427430, R.layout.item_demand_parts_table_row);
        assertEquals(0x7f0b01b5, com.dorlera.automobile.credit.R.layout.recycler_view_component);
        assertEquals(R.id.recycler_view, com.dorlera.automobile.commonbusiness.R.id.recycler_view);
    }

    @Test
    public void literalLayoutInflatesWithTheIdsTheCodeFinds() {
        Context context = RuntimeEnvironment.getApplication();
        // The theme is set before inflating so that the row's theme attributes resolve as they do
        // in the app.
        context.setTheme(R.style.AppTheme);
        View row = LayoutInflater.from(context).inflate(2131427430, null);
        TextView first = row.findViewById(R.id.firstColumnText);
        assertNotNull(first);
        assertNotNull(row.findViewById(R.id.thirdColumnText));
        // A missing id throws here, before assertNotNull is ever reached.
        assertNotNull(context.getResources().getDrawable(2131231063, context.getTheme()));
        assertNotNull(context.getResources().getAnimation(2130771998));
    }
}
