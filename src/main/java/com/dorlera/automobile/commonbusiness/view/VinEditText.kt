/*
 * Lays out 17 VinEditItem cells in a row and drives them from key codes. setPrimaryCode writes a
 * character or deletes one, moves currentItemPosition and tells every cell where the cursor is.
 * Tapping a cell makes it current, recolors all cells and sets clearPending, so the next key
 * overwrites that cell instead of moving past it. getText joins the cells' characters.
 */
package com.dorlera.automobile.commonbusiness.view

import android.content.Context
import android.inputmethodservice.Keyboard
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dorlera.automobile.common.util.SystemUtil
import com.dorlera.automobile.commonbusiness.R

class VinEditText : LinearLayout {
    interface OnUserClickListener {
        fun onUserClick()
    }

    private val items = ArrayList<VinEditItem>()
    private var currentItemPosition = 0
    private var clearPending = false
    private var userClickListener: OnUserClickListener? = null
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        orientation = LinearLayout.HORIZONTAL
        if (context != null) {
            for (i in 0..16) {
                val child = VinEditItem(context)
                child.tag = i
                val dm = context.resources.displayMetrics
                // Splits the screen width, minus padding and sixteen 2dp gaps, by 17. At 1080px
                // wide, density 3 and no padding, that is (1080 - 96) / 17 = 57px.
                val params = LinearLayout.LayoutParams((dm
                        .widthPixels - paddingLeft - paddingRight - SystemUtil.dipToPx(context, 2f) * 16) / 17, SystemUtil.dipToPx(context, 34f), 1f)
                addView(child, params)
                child.setOnItemClickListener(object : VinEditItem.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        currentItemPosition = position
                        for (temp in items) {
                            val isSelected = temp.tag == currentItemPosition
                            // Empty and cursor-only cells keep the normal background, and a filled
                            // cell is highlighted only when selected.
                            var bg = if (temp.text.isNullOrEmpty() || temp.text == "|") {
                                R.drawable.vin_edit_bg_normal
                            } else if (isSelected) {
                                R.drawable.vin_edit_bg_selected
                            } else {
                                R.drawable.vin_edit_bg_input
                            }
                            temp.setBackgroundResource(bg)
                            temp.setPosition(currentItemPosition)
                        }

                        clearPending = true

                        if (userClickListener != null) {
                            userClickListener?.onUserClick()
                        }
                    }
                })
                items.add(child)
            }
        }

        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (userClickListener != null) {
                    userClickListener?.onUserClick()
                }
            }
        })
    }

    /**
     * An empty current cell that is not the first steps back and clears the previous cell, like a
     * backspace. A filled current cell is cleared in place and keeps the cursor.
     */
    private fun deleteCurrent() {
        val temp = items[currentItemPosition]
        val hasInput = !temp.text.isNullOrEmpty() && temp.text != "|"
        if (!hasInput && currentItemPosition != 0) {
            currentItemPosition -= 1
        }

        items[currentItemPosition].setInputText("")

        for (item in items) {
            item.setPosition(currentItemPosition)
        }

        clearPending = false
    }

    fun getText(): String {
        var sb = StringBuilder()
        for (item in items) {
            // Skips the cursor glyph, and empty cells add nothing, so only entered characters
            // remain.
            if (item.text != "|") {
                sb.append(item.text)
            }
        }
        return sb.toString()
    }

    fun setOnUserClickListener(userClickListener: OnUserClickListener) {
        this.userClickListener = userClickListener
    }

    public fun setPrimaryCode(primaryCode: Int) {
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            deleteCurrent()
        } else {
            // A filled current cell moves input on to the next cell unless a tap just selected it.
            // At index 16 there is no advance, so further keys overwrite the last cell.
            if (currentItemPosition >= 0 && currentItemPosition <= 15) {
                val temp = items[currentItemPosition]
                val hasInput = !temp.text.isNullOrEmpty() && temp.text != "|"
                if (hasInput && !clearPending) {
                    currentItemPosition += 1
                }
            }


            items[currentItemPosition].setInputText(primaryCode.toChar().toString())

            for (item in items) {
                // The cursor goes one cell past the written one. With cells 0 to 2 filled and
                // position 2, typing writes to cell 3 and shows the cursor at 4.
                item.setPosition(currentItemPosition + 1)
            }

            clearPending = false
        }
    }
}
