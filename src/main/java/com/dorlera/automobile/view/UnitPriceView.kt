/*
 * A text view that renders a price string as HTML, with the first character small, the number in
 * the configured colour and any "/unit" suffix small and grey. For "¥12.5/kg", the first character
 * is '¥' and split[0] is "¥12.5", so the number is characters 1 to 5, "12.5". help is at index
 * 8-2-1=5, giving the grey "/kg".
 */
package com.dorlera.automobile.view

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.text.Html
import android.util.AttributeSet
import android.widget.TextView

import com.dorlera.automobile.R

class UnitPriceView : AppCompatTextView {

    private var color: String? = null
    private lateinit var text: CharSequence

    constructor(context: Context) : super(context) {
        initAttributes(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs, defStyleAttr)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val attributesArray = context.obtainStyledAttributes(attrs,
                R.styleable.UnitPriceView, defStyle, 0)
        // Index 0 is the first attribute of the UnitPriceView styleable; the string is inserted
        // as-is into the font color attribute.
        color = attributesArray.getString(0)
        attributesArray.recycle()

    }

    fun setColor(priceColor: String) {
        this.color = priceColor
        // Redraws the last stored non-empty text with the new colour, or passes an empty string if
        // none has been set yet.
        this.setText(if (::text.isInitialized) this.text else "", null)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Empty text is passed straight through and does not replace the stored text.
        if (text!!.isEmpty()) {
            super.setText(text, type)
            return
        }
        this.text = text
        // First character is shown in a smaller font
        val priceStr = text.toString()
        val unitStr = priceStr[0]
        var priceUnit: String = "<font color=\"${this.color}\">" +
                "<small>${unitStr} </small></font>"

        // Text after "/" is shown smaller and in grey
        val split = priceStr.split("/")
        val priceFloat = priceStr.substring(1, split[0].length)
        priceUnit += "<font color=\"${this.color}\">${priceFloat} </font>"

        if (split.size > 1) {
            val help: Char = priceStr[priceStr.length - split[1].length - 1]
            priceUnit += "<font color=\"#666666\">" +
                    "<small>$help${split[1]}</small>" +
                    "</font>"
        }

        val x = Html.fromHtml(priceUnit)
        super.setText(x, type)
    }
}
