/*
 * Reports every `ACTION_UP` passing through `dispatchTouchEvent` to one registered listener, then
 * lets `ViewPager` handle the event as usual.
 */
package com.dorlera.automobile.commonbusiness.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * inner click listener
 *
 */
class ClickableViewPager : ViewPager {

    private var clickListener: OnClickListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Fires on every up event, including the end of a swipe. The event still reaches `super`,
        // so paging is unaffected.
        if (ev?.action == MotionEvent.ACTION_UP && clickListener != null) {
            clickListener?.onClick()
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Replaces any earlier listener. It takes this class's own interface, not
     * `View.OnClickListener`.
     */
    fun setOnClickListener(onClickListener: OnClickListener) {
        this.clickListener = onClickListener
    }

    interface OnClickListener {
        fun onClick()
    }

}
