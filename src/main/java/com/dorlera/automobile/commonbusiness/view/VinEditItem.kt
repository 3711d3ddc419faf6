/*
 * Draws one character cell of a VIN entry row, showing either a single entered character or a
 * blinking cursor. A Timer created in the constructor is scheduled on attach and cancelled on
 * detach, and it toggles cursorVisible every blinkInterval milliseconds. Each tick redraws, so
 * onDraw can put "|" or nothing into an empty cell whose tag equals position. The cell reads its
 * tag as an Int index, so its creator must set that tag.
 */
package com.dorlera.automobile.commonbusiness.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.commonbusiness.R
import java.util.Timer
import java.util.TimerTask

class VinEditItem : TextView, View.OnClickListener {
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private var hasInput = false
    private var inputText: String? = null
    private var position = 0
    private var itemClickListener: OnItemClickListener? = null
    private var cursorVisible = true
    private val blinkInterval = 400L
    private val paint = Paint()
    /**
     * Runs on the timer thread, so it uses postInvalidate rather than invalidate.
     */
    private val blinkTask = object : TimerTask() {
        override fun run() {
            cursorVisible = !cursorVisible
            postInvalidate()
        }
    }
    private var blinkTimer: Timer? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        gravity = Gravity.CENTER

        textSize = 16f

        typeface = Typeface.createFromAsset(context?.assets, "fonts/JDZhengHT-EN-Bold.ttf")

        setBackgroundResource(R.drawable.vin_edit_bg_normal)

        setOnClickListener(this)

        blinkTimer = Timer()
    }

    private fun showCursor() {
        applyTextColor(this, Color.parseColor("#EF5C4A"))

        text = if (cursorVisible) "|" else ""
    }

    /**
     * Position is the index of the cell that should show the cursor, and each cell compares it
     * with its own tag in onDraw.
     */
    fun setPosition(position: Int) {
        this.position = position
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        blinkTimer?.scheduleAtFixedRate(blinkTask, 0, blinkInterval)
    }

    override fun onClick(v: View?) {
        //做选中
        setBackgroundResource(R.drawable.vin_edit_bg_normal)

        // The tag holds this cell's index, and the cast throws if the tag is not an Int.
        position = tag as Int

        itemClickListener?.onItemClick(position)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        blinkTimer?.cancel()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Only cells without an entered character are rewritten here, so an entered letter is
        // never replaced by the cursor.
        if (!hasInput) {
            val tag = tag
            if (tag != null && tag is Int && position == tag) {
                showCursor()
            } else {
                text = ""
            }
        }
    }

    fun setInputText(text: String?) {
        // Exactly one character counts as input. Empty, null or longer text leaves the cell in
        // cursor mode with the normal background.
        if (!text.isNullOrEmpty() && text?.length == 1) {
            inputText = text
            hasInput = true
        } else {
            hasInput = false
        }

        applyTextColor(this, -0x1)

        setText(text)
        setBackgroundResource(if (hasInput) R.drawable.vin_edit_bg_input else R.drawable.vin_edit_bg_normal)
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }
}
