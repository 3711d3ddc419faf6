/*
 * Lets `ImageView` measure normally, then forces the view square using the larger measured side.
 */
package com.dorlera.automobile.commonbusiness.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * image view
 */
class SquareImageView : ImageView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // A measurement of 200x120 becomes 200x200. The result can be larger than the parent's
        // measure spec allowed.
        val maxSide = Math.max(measuredWidth, measuredHeight)
        setMeasuredDimension(maxSide, maxSide)

    }

}
