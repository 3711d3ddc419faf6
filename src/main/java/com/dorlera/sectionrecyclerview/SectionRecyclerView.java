/*
 * Lays out a section adapter as a grid when it is set. If no layout manager exists yet, a
 * four-column GridLayoutManager is created, with a span lookup that asks the adapter for each
 * position's view type.
 */
package com.dorlera.sectionrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that lays a BaseSectionRecyclerViewAdapter out as a grid: the header and group
 * rows take the whole width, children fill SPAN_COUNT columns.
 */
public class SectionRecyclerView extends RecyclerView {
    public static final int SPAN_COUNT = 4;

    public SectionRecyclerView(Context context) {
        super(context);
    }

    public SectionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A layout manager set before setAdapter is kept. Adapters of other types get no grid at
        // all.
        if (adapter instanceof BaseSectionRecyclerViewAdapter && getLayoutManager() == null) {
            final BaseSectionRecyclerViewAdapter sectionAdapter = (BaseSectionRecyclerViewAdapter) adapter;
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: a header followed by five children fills one full row, then four
                    // children in a row, then one child alone in the next row.
                    return sectionAdapter.getItemViewType(position) == BaseSectionRecyclerViewAdapter.TYPE_CHILD
                            ? 1 : SPAN_COUNT;
                }
            });
            setLayoutManager(layoutManager);
        }
        // The adapter is passed on in every case, grid or not.
        super.setAdapter(adapter);
    }
}
