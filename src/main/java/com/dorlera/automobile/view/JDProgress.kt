/*
 * Provides a loading indicator that spins an image continuously and can be shown or hidden. Every
 * constructor runs initViews, which inflates the layout as the only child, sets up an endlessly
 * repeating rotation and starts it. The view is therefore visible and spinning as soon as it is
 * created. showProgress and hideProgress then switch visibility and the animation together.
 */
package com.dorlera.automobile.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import com.dorlera.automobile.R

class JDProgress : FrameLayout {
    private lateinit var v: View
    private lateinit var rotate: RotateAnimation
    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initViews()
    }
    constructor(context: Context) : super(context) {
        initViews()
    }
    constructor(context: Context?, attributeSet: AttributeSet?, def: Int) : super(context, attributeSet, def) {
        initViews()
    }
    fun initViews() {
        // Clears any existing children so the inflated layout is the only one.
        removeAllViews()
        v = LayoutInflater.from(context).inflate(R.layout.jd_progress, null)
        addView(v)

        // The pivot is at 0.5 of the view's own width and height, so the image turns about its
        // centre; each 360-degree turn takes 500 ms and repeats without end at constant speed.
        rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        v.findViewById<ImageView>(R.id.ivJdProgress).animation = rotate
        rotate.duration = 500
        rotate.repeatCount = Animation.INFINITE
        rotate.repeatMode = Animation.RESTART
        rotate.interpolator = LinearInterpolator()

        showProgress()
    }

    fun showProgress() {
        visibility = View.VISIBLE
        v.findViewById<ImageView>(R.id.ivJdProgress).startAnimation(rotate)
    }

    fun hideProgress() {
        visibility = View.GONE
        rotate.cancel()
        v.findViewById<ImageView>(R.id.ivJdProgress).clearAnimation()
    }
}
