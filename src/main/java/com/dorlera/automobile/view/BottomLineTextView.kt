/*
 * A TextView that draws a filled bar of `lineThickness` height along its bottom edge, in the
 * current text color. The `setTextColor` override keeps the paint color in step with the text
 * color. `onDraw` paints the bar after the text whenever `shouldShowBottomLine` is true.
 */
package com.dorlera.automobile.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

import com.dorlera.automobile.common.util.CommonUtil

class BottomLineTextView : AppCompatTextView {
    private lateinit var paint: Paint
    private val lineThickness = CommonUtil.px(context, 1f)
    /**
     * This flag is read only in `onDraw`, so changing it takes effect at the next redraw.
     */
    var shouldShowBottomLine: Boolean = true

    constructor(context: Context) : super(context) {
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaint()
    }

    fun initPaint() {
        paint = Paint()
        paint.isAntiAlias = true
        // Passing the current color through the override copies it into the new paint.
        this.setTextColor(currentTextColor)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (shouldShowBottomLine) {
            var startX = paddingLeft.toFloat()
            // The bar spans from `measuredHeight - lineThickness` to `measuredHeight`. For
            // example, a height of 100 with a thickness of 3 covers rows 97 to 100.
            var startY = measuredHeight - lineThickness.toFloat()
            var endX = measuredWidth.toFloat() - paddingLeft
            var endY = measuredHeight.toFloat()
            canvas.drawRect(startX, startY, endX, endY, paint)
        }
    }

    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        paint.color = color
    }
}
