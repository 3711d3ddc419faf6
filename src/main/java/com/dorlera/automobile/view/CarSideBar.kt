/*
 * Draws a vertical index of the letters A to Z and #, showing only the letters flagged in index as
 * a centred block, and turns touches on it into letter choices. Callers flag letters with
 * selectLetter before anything is drawn; until then letterCount is 0 and onDraw draws nothing.
 * onDraw and getLetterIndex compute the same slot height and top offset, so a touch y maps back to
 * the letter drawn there. dispatchTouchEvent stores the touched position in currentIndex, which
 * onDraw highlights, notifies the listener and shows the letter in the optional preview TextView.
 */
package com.dorlera.automobile.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.dorlera.automobile.common.extensions.setTextOrGone
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil

class CarSideBar : View {
    private val letters = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#")

    private var touchingLetterListener: CarSideBar.OnTouchingLetterChangedListener? = null

    private var textDialog: TextView? = null

    /**
     * Last slot matched inside the block by getLetterIndex, returned when y matches no slot, such
     * as a y exactly on a slot boundary.
     */
    private var lastSelectedIndex: Int = 0

    /**
     * Flags per letter position, set to 1 by selectLetter; onDraw draws only entries equal to 1,
     * while letterCount sums every entry.
     */
    var index: IntArray = IntArray(28)

    /**
     * Letter position highlighted by onDraw; -1 means none and is restored on lift or cancel.
     */
    private var currentIndex = -1

    private val paint = Paint()

    private var textSize = 12f

    constructor(context: Context) : super(context) {
        adjustTextSize(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        adjustTextSize(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        adjustTextSize(context)
    }

    private val letterCount: Int
        @SuppressLint("ResourceType")
        get() {
            var count = 0
            for (tmpValue in index) {
                count += tmpValue
            }
            return count
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (letterCount == 0)
            return

        val height = height
        val width = width
        // Slot height is the view height divided by 27 as an integer, plus 0.6 on screens at most
        // 480 wide. Example: a height of 540 gives 20; with 5 letters shown the block is 100 tall,
        // starts at (540 - 100) / 2 = 220, and the first baseline is at 240.
        val singleHeight = (height / 27).toFloat() + if (CommonUtil.getScreenWidth(context) <= 480) 0.6f else 0f
        var i = 1
        for (j in letters.indices) {
            if (index[j] != 1)
                continue

            paint.color = -0x99999a
            paint.isAntiAlias = true
            paint.textSize = CommonUtil.dp2px(context, textSize).toFloat()
            if (j == currentIndex) {
                paint.color = Color.parseColor("#333333")
                paint.isFakeBoldText = true
            }
            val xPos = (width / 2).toFloat() - paint.measureText(letters[j]) / 2
            val yPos = ((height - singleHeight * letterCount) / 2 + singleHeight * i)

            canvas.drawText(letters[j], xPos, yPos, paint)
            // Clears the colour and bold flag set for the highlighted letter, so the next letter
            // starts from defaults.
            paint.reset()
            i++
        }
    }

    @SuppressLint("ResourceType")
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Touches below the bar, other than a lift or cancel, only hide the preview and are still consumed.
        if (event.y > height && event.action != MotionEvent.ACTION_UP && event.action != MotionEvent.ACTION_CANCEL) {
            textDialog?.setVisible(false)
            return true
        }
        val action = event.action
        val y = event.y
        val priorIndex = currentIndex
        val listener = touchingLetterListener
        val letterIndex = getLetterIndex(y)
        when (action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setBackgroundColor(resources.getColor(android.R.color.transparent))
                currentIndex = -1
                invalidate()
                textDialog?.visibility = View.INVISIBLE
            }

            else -> {
                setBackgroundColor(resources.getColor(android.R.color.transparent))
                // Fires only when the touch enters a different slot, so dragging within one letter
                // notifies the listener once.
                if (priorIndex != letterIndex && letterIndex in 0..letters.lastIndex) {
                    listener?.onTouchingLetterChanged(letters[letterIndex])
                    textDialog?.setTextOrGone(letters[letterIndex])
                    textDialog?.setVisible(true)
                    currentIndex = letterIndex
                    invalidate()
                }
            }
        }
        return true
    }

    private fun getLetterIndex(y: Float): Int {
        val height = height
        val singleHeight = ((height) / 27).toFloat() + if (CommonUtil.getScreenWidth(context) <= 480) 0.6f else 0f
        // A touch above the drawn block picks the first shown letter; one below it picks the last
        // shown letter, or 0 if no letter is shown.
        if (y <= (height - singleHeight * letterCount) / 2) {
            for (i in index.indices) {
                if (index[i] == 1)
                    return i
            }
        }
        if (y >= singleHeight * letterCount + (height - singleHeight * letterCount) / 2) {
            var i = 0
            for (j in index.indices) {
                if (index[j] == 1) {
                    i = j
                }
            }
            return i
        }
        var j = 1
        for (k in index.indices) {
            if (index[k] == 1) {
                // Slot j spans from j - 1 to j slot heights below the top offset, and both bounds
                // are strict.
                if (y < j * singleHeight + (height - singleHeight * letterCount) / 2 && y > (j - 1) * singleHeight + (height - singleHeight * letterCount) / 2) {
                    lastSelectedIndex = k
                    return k
                }
                j++
            }
        }
        return lastSelectedIndex
    }

    fun setOnTouchingLetterChangedListener(onTouchingLetterChangedListener: CarSideBar.OnTouchingLetterChangedListener) {
        touchingLetterListener = onTouchingLetterChangedListener
    }

    fun setTextView(mTextDialog: TextView) {
        textDialog = mTextDialog
    }

    /**
     * Hides every letter but leaves currentIndex as it was.
     */
    fun clearSelection() {
        for (i in index.indices) {
            index[i] = 0
        }
        invalidate()
    }

    fun selectLetter(letter: String) {
        // The first character is upper-cased and its offset from 'A' gives the position, so "b"
        // sets index[1].
        val firstChar = letter.toUpperCase().toCharArray()[0]
        when (letter) {
            "A" -> index[0] = 1
            "#" -> index[26] = 1
            else -> index[firstChar - 'A'] = 1
        }
        invalidate()
    }

    /**
     * Screens at most 480 wide get 8 dp letters instead of 12; onDraw converts this value with
     * dp2px.
     */
    private fun adjustTextSize(context: Context) {
        if (CommonUtil.getScreenWidth(context) <= 480) {
            textSize = 8f
        }
    }

    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(letter: String)
    }

    companion object {
    }
}
