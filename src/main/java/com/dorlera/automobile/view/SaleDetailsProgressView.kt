/*
 * Draws a horizontal timeline of step icons joined by short lines. onMeasure sizes the view to the
 * screen width and derives the line length gap. onDraw uses gap to place each icon and chooses the
 * icon and line color by comparing the step index with nowPosition and failPosition. Drawing stops
 * after a failed step. The setters store a value and trigger a redraw.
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

/**
 * 售车详情时间线
 */
class SaleDetailsProgressView : View {
    // 一共有多少步骤
    private var totalCount = 5
    // 最小点与点之间的预留空间, 实际间距为最小间距 + 最小间距*2
    private val dotSpacing = CommonUtil.dp2px(context, 3f)
    // 点与点之间连线的长度, 在 onMeasure 中按屏幕宽度计算
    private var gap: Int = 0
    // 当前进行到第几步
    private var nowPosition = 1.toFloat()
    // 未通过, 位于多少步
    private var failPosition = -1.toFloat()

    /**
     * Shared by every draw; its color is reset for each step.
     */
    private val paint: Paint by lazy {
        Paint()
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // 抗锯齿并设置连线宽度
        paint.isAntiAlias = true
        paint.color = Color.parseColor("#EBECEE")
        paint.strokeWidth = CommonUtil.dp2px(context, 2f).toFloat()
        var bmpRes: Int
        var drawColor = "#EBECEE"
        // The fail check comes first, so a failed step shows the fail icon even below nowPosition.
        // With nowPosition 2 and no failure: steps 0 and 1 are done, 2 is current, 3 and 4 are
        // pending.
        for (index in 0 until totalCount) {
            when {
                index.toFloat() == failPosition -> bmpRes = R.mipmap.ic_sale_detail_order_state_1
            // 已经走过的步骤
                index < nowPosition -> bmpRes = R.mipmap.ic_sale_detail_order_state_2
            // 当前进行的步骤
                index.toFloat() == nowPosition -> bmpRes = R.mipmap.ic_sale_detail_order_state_3
            // 可是显示进度 但还未走到
                else -> bmpRes = R.mipmap.ic_sale_detail_order_state_4
            }
            val drawable = resources.getDrawable(bmpRes)

            // 已走过的步骤以及未通过位置之前的步骤用绿色, 其余保持原色
            drawColor = if (index.toFloat() <= nowPosition || index.toFloat() <= failPosition) {
                "#00A854"
            } else {
                "#EBECEE"
            }

            paint.color = Color.parseColor(drawColor)
            // 除第一个点外, 中间使用逻辑连线拼接
            if (index != 0) {
                // 画进度
                canvas!!.drawLine((paddingLeft + gap * (index - 1) + drawable!!.minimumWidth * index + dotSpacing * (index * 2 - 1).toFloat()), drawable.minimumHeight / 2.toFloat() + paddingTop, (paddingLeft + gap * (index - 1) + drawable!!.minimumWidth * index + dotSpacing * (index * 2 - 1).toFloat()) + gap, drawable.minimumHeight / 2.toFloat() + paddingTop, paint)
            }
            // Steps after a failure are not drawn at all, neither icons nor lines.
            if (index.toFloat() == failPosition) {
                val bmp = (drawable as BitmapDrawable).bitmap
                // Each step advances by one icon width, one gap and two spacings.
                canvas!!.drawBitmap(bmp, (gap + drawable.minimumWidth + dotSpacing * 2) * index.toFloat() + paddingLeft, paddingTop.toFloat(), paint)
                break
            } else {
                val bmp = (drawable as BitmapDrawable).bitmap
                canvas!!.drawBitmap(bmp, (gap + drawable.minimumWidth + dotSpacing * 2) * index.toFloat() + paddingLeft, paddingTop.toFloat(), paint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val drawable = resources.getDrawable(R.mipmap.ic_sale_detail_order_state_4)
        // Example: screen 1080px, no padding, icon 60px, spacing 9px gives 1080-300-72=708, so
        // gap=177. Integer division drops up to 3px of remainder.
        val remainWidth = (resources.displayMetrics.widthPixels - paddingLeft - paddingRight - drawable.minimumWidth * 5 - dotSpacing * 8)
        gap = remainWidth / (5 - 1)
        // The width always assumes 5 dots and 8 spacings (2 per connector), whatever totalCount
        // is, with the gap just worked out.
        setMeasuredDimension(drawable.minimumWidth * 5 + dotSpacing * 8 + gap * (5 - 1) + paddingLeft + paddingRight, drawable.minimumHeight + paddingTop + paddingBottom)
    }

    /**
     * 设置未通过, 在第几位, 注意第一位从0开始, 第二个从1开始, 以此类推
     */
    fun setFailPosition(position: Float) {
        // Matched with == against whole step indexes, so only integral values mark a step; the
        // default -1 matches none.
        failPosition = position
        invalidate()
    }

    /**
     * 设置进度, 第几步
     */
    fun setNowPosition(position: Float) {
        // Values above totalCount are ignored; a value equal to totalCount marks every step as
        // done.
        if (position > totalCount) {
            return
        }
        nowPosition = position
        invalidate()
    }

    /**
     * 设置总共有多少位
     */
    fun setTotalCount(count: Int) {
        // Only redraws; it does not request a new layout.
        totalCount = count
        invalidate()
    }

}
