/*
 * Overrides only measurement. Unless the height is EXACTLY, each current child is measured with
 * unbounded height, and the tallest result becomes an exact height for the normal ViewPager
 * measure.
 */
package com.dorlera.automobile.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View

/**
 * A ViewPager inside the home tab's scrolling header: with wrap_content height it takes the height
 * of its tallest page.
 */
class IndexViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        ViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
            var height = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // Only pages the pager holds as children are measured, so pages not yet created
                // add nothing to the height.
                child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                height = Math.max(height, child.measuredHeight)
            }
            heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
