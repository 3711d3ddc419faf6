/*
 * Composite widget that inflates the app_rating_bar layout and shows a score both in a child
 * rating bar and as text.
 */
package com.dorlera.automobile.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dorlera.automobile.R
import kotlinx.android.synthetic.main.app_rating_bar.view.*

class AppRatingBar : LinearLayout {

    constructor(context: Context) : super(context) {
        inflateView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateView(context)
    }

    /**
     * 初始化视图
     */
    private fun inflateView(context: Context) {
        View.inflate(context, R.layout.app_rating_bar, this)
    }

    fun setRating(rating: Float) {
        // The parameter shadows the bare name, so this.rating refers to the child view from the
        // synthetic import.
        this.rating.rating = rating
        // Float formatting keeps one decimal at least: 4.5f shows "4.5" and 4f shows "4.0".
        rating_text.text = rating.toString()
    }
}
