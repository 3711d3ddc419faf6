/*
 * Supplies the cell views for a BaseGridLayout of strings. Each cell is a centered TextView with
 * white 15sp text, 6dp vertical padding and a red selector background. Clicking a cell reports its
 * position and string to the listener.
 */
package com.dorlera.automobile.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.common.extensions.getContextColor
import com.dorlera.automobile.common.util.CommonUtil

/**
 * 大红色矩形宫格样式
 */
class RedRectangleGridLayout : BaseGridLayout<String> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Reads dataList[position], so position must be a valid index. Both the position and the text
     * are captured when the view is built, and the click handler reports those values.
     */
    override fun getItemView(activity: BaseActivity?, position: Int, listener: BaseGridLayout.ItemChangedListener<String>?): View {
        val item = dataList[position]
        return TextView(context).apply {
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.selector_rectangle_red)
            applyTextColor(context.getContextColor(R.color.white))
            setPadding(0, CommonUtil.dp2px(context, 6f), 0, CommonUtil.dp2px(context, 6f))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            text = item
            setOnClickListener {
                listener?.onItemChanged(position, item)
            }
        }
    }

}
