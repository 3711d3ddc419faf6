/*
 * Builds a section adapter over two groups of 3 and 2 tiles with a header, then checks how flat
 * positions map to header, group and child. Through SectionRecyclerView it also checks the grid's
 * span sizes and that a tap on a tile reports its group and child. Positions run 0 header, 1 group
 * 0, 2–4 its tiles, 5 group 1, 6–7 its tiles.
 */
package com.dorlera.sectionrecyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The search centre's grid: a header, then each group's title row and its tiles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SectionRecyclerViewTest {

    @Test
    public void positionsMapToHeaderGroupsAndChildrenAndClicksReportThem() {
        final int[] counts = {3, 2};
        // Holds the group and child reported by the last child click.
        final int[] clicked = new int[2];
        BaseSectionRecyclerViewAdapter adapter = new BaseSectionRecyclerViewAdapter() {
            // Every row gets a bare View holder; the test checks positions and clicks, not
            // content.
            private RecyclerView.ViewHolder holder(ViewGroup parent) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
                return holder(parent);
            }

            protected RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent) {
                return holder(parent);
            }

            protected RecyclerView.ViewHolder onCreateChildrenViewHolder(ViewGroup parent) {
                return holder(parent);
            }

            protected int getGroupCount() {
                return counts.length;
            }

            protected int getChildrenCount(int group) {
                return counts[group];
            }

            protected void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int group) {
            }

            protected void onBindChildViewHolder(RecyclerView.ViewHolder holder, int group, int child) {
            }
        };
        // The header adds position 0 and shifts every group and tile down by one.
        adapter.setHasHeader(true);
        // header, group 0, 3 tiles, group 1, 2 tiles
        assertEquals(8, adapter.getItemCount());
        assertEquals(BaseSectionRecyclerViewAdapter.TYPE_HEADER, adapter.getItemViewType(0));
        assertEquals(BaseSectionRecyclerViewAdapter.TYPE_GROUP, adapter.getItemViewType(5));
        // Position 7 is the second tile after group 1's title at 5, so group 1, child 1.
        assertEquals(1, adapter.getGroupPosition(7));
        assertEquals(1, adapter.getChildPosition(7));

        adapter.setOnItemClickListener(new BaseSectionRecyclerViewAdapter.OnItemClickListener() {
            public void onGroupItemClickListener(View view, int groupPosition) {
            }

            public void onChildItemClickListener(View view, int groupPosition, int childPosition) {
                clicked[0] = groupPosition;
                clicked[1] = childPosition;
            }
        });
        SectionRecyclerView grid = new SectionRecyclerView(RuntimeEnvironment.getApplication());
        grid.setAdapter(adapter);
        // The cast holds because SectionRecyclerView installs its own GridLayoutManager once the
        // adapter is set.
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        // Group title rows fill the whole row; tiles take one span each.
        assertEquals(SectionRecyclerView.SPAN_COUNT, layout.getSpanSizeLookup().getSpanSize(5));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(6));

        // Exact measure and layout make the RecyclerView create and bind rows, so position 7 has a
        // holder to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 800);
        // The click reaches onChildItemClickListener with the same group 1 and child 1 the
        // position mapping gave.
        grid.findViewHolderForAdapterPosition(7).itemView.performClick();
        assertEquals(1, clicked[0]);
        assertEquals(1, clicked[1]);
    }
}
