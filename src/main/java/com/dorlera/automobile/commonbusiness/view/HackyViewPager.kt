/*
 * Lets `ViewPager` touch handling be switched off with `swipeLocked`. It also catches
 * `IllegalArgumentException` thrown by `ViewPager`'s intercept logic and treats it as "don't
 * intercept".
 */
package com.dorlera.automobile.commonbusiness.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class HackyViewPager : ViewPager {

    private var swipeLocked = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // When locked, `super` is never called, because `&&` short-circuits. A caught exception is
        // printed and the event is not intercepted.
        return !swipeLocked && try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()

            false
        }

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While locked, touch events are reported as unhandled and never reach `ViewPager`.
        return !swipeLocked && super.onTouchEvent(event)
    }

}
