package com.dorlera.automobile.credit.widget

import android.content.res.Resources
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View

/**
 * Gaps of space dp in a horizontal list of count items: before every item, and after the last one
 * as well so that the first and last items sit as far from the edges as from their neighbours.
 */
class SpaceItemDecoration(space: Float, private val count: Int) : RecyclerView.ItemDecoration() {

    private val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, space,
            Resources.getSystem().displayMetrics).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.left = spacing
        if (position == count - 1) {
            outRect.right = spacing
        }
    }
}
