/*
 * Draws a vertical column of icons joined by lines. The first icon is a success mark and the rest
 * are progress marks. setNumber stores the count, computes the view size from the success icon and
 * requests a layout. onMeasure then reports that stored size instead of using the measure specs.
 */
package com.dorlera.automobile.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View

import com.dorlera.automobile.R
import com.dorlera.automobile.common.util.CommonUtil

class SaleProgressView : View {

    private var number: Int = 0
    /**
     * Vertical distance between one icon's bottom and the next icon's top; each connecting line
     * spans it.
     */
    private val itemSpacing = CommonUtil.dp2px(context, 61f)
    private val paint: Paint by lazy {
        Paint()
    }
    /**
     * Both stay 0 until setNumber runs, so the view measures 0x0 before that.
     */
    private var measuredWidth: Int = 0
    private var measuredHeight: Int = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {

    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        paint.isAntiAlias = true
        paint.color = Color.parseColor("#EBECEE")
        paint.strokeWidth = CommonUtil.dp2px(context, 1f).toFloat()
        for (i in 0 until number) {
            // Only index 0 uses the success icon.
            val drawable = resources.getDrawable(when (i) {
                0 -> R.mipmap.ic_success
                else -> R.mipmap.ic_sale_progress
            })
            val bmp = (drawable as BitmapDrawable).bitmap
            canvas!!.drawBitmap(bmp, paddingLeft.toFloat(), ((drawable).minimumHeight + itemSpacing) * i.toFloat() + paddingTop, paint)
            // No line after the last icon. Example: number 3, icon 40px tall, spacing 120px: icons
            // at y 0, 160 and 320, lines from 40 to 160 and from 200 to 320.
            if (i != number - 1) {
                canvas.drawLine(drawable.minimumWidth / 2.toFloat() + paddingLeft, drawable.minimumHeight + paddingTop + (drawable.minimumHeight + itemSpacing) * i.toFloat(),
                        drawable.minimumWidth / 2.toFloat() + paddingLeft, drawable.minimumHeight + itemSpacing + paddingTop + (drawable.minimumHeight + itemSpacing) * i.toFloat(), paint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Overrides whatever super measured with the size stored by setNumber.
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    fun setNumber(number: Int) {
        this.number = number
        // The new size is measured in the layout pass that requestLayout asks for below.
        invalidate()
        val cus = resources.getDrawable(R.mipmap.ic_success)
        measuredWidth = cus.minimumWidth + paddingLeft + paddingRight
        // With number 3, icon 40px and spacing 120px this gives 120+240=360, the bottom of the
        // last icon, plus padding.
        measuredHeight = cus.minimumHeight * number + itemSpacing * (number - 1) + paddingTop + paddingBottom
        requestLayout()
    }

}
