/*
 * Builds a grid with one child view per element of a bound data list and spaces the children
 * evenly across a given width. The column count, gaps and optional fixed item size come from XML
 * attributes in the constructor. `bindData` stores the list, the listener and the activity, then
 * `layoutItems` discards every child and asks the subclass's `createItemView` for each position.
 * `layoutItems` also sets each child's size and margins. The spacing and width setters only change
 * fields, so they take effect on the next `layoutItems` call.
 */
package com.dorlera.automobile.commonbusiness.view

import android.app.Activity
import android.content.Context
import android.support.v7.widget.GridLayout
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.R

abstract class BaseGridLayout<T> : GridLayout {
    /** item内的距离  */
    private var horizontalSpace: Int = 0
    private var verticalSpace: Int = 0

    /** col count  */
    private var columnCount: Int = 0

    /**
     * `layoutItems` reads this list. Its size decides how many children are created.
     */
    var dataList: ArrayList<T>? = null

    /** listener  */
    private var itemChangedListener: ItemChangedListener<T>? = null

    private var screenWidth: Int = 0
    protected lateinit var mLayoutInflater: LayoutInflater

    private var itemWidth: Int = 0
    private var itemHeight: Int = 0

    /**
     * Replaces the list, the listener and the activity together, then rebuilds all children at
     * once.
     */
    fun bindData(activity: Activity?, dataList: ArrayList<T>?, itemChangedListener: ItemChangedListener<T>?) {
        this.dataList = dataList
        this.itemChangedListener = itemChangedListener
        mActivity = activity
        layoutItems()
    }

    private var mActivity: Activity? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The nullable `context` is asserted non-null here, so a null context throws while the
        // view is being constructed.
        initAttributes(context!!, attrs, defStyleAttr)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // init layout inflater
        mLayoutInflater = LayoutInflater.from(context)

        // init styleable attributes
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseGridLayout, defStyleAttr, 0)
        // Defaults are 2 columns and zero gaps. An item width or height of 0 means "not set", and
        // `layoutItems` then computes the width or wraps the height.
        columnCount = typedArray.getInteger(R.styleable.BaseGridLayout_column_count, 2)
        horizontalSpace = typedArray.getDimensionPixelSize(R.styleable.BaseGridLayout_horizontal_space, 0)
        verticalSpace = typedArray.getDimensionPixelSize(R.styleable.BaseGridLayout_vertical_space, 0)

        itemWidth = typedArray.getDimensionPixelSize(R.styleable.BaseGridLayout_item_width, 0)
        itemHeight = typedArray.getDimensionPixelSize(R.styleable.BaseGridLayout_item_height, 0)

        // init
        setColumnCount(columnCount)
        orientation = GridLayout.HORIZONTAL
        // Item widths are derived from this width, not from the view's measured width.
        // `setScreenWidth` can replace it.
        screenWidth = CommonUtil.getScreenWidth(context)
    }

    /**
     * item view 创建处理
     */
    protected abstract fun createItemView(activity: Activity?, position: Int, itemChangedListener: ItemChangedListener<T>?): View

    /**
     * 更新item 布局
     */
    protected fun layoutItems() {
        // If the list is null, the method returns before `removeAllViews`, so the existing
        // children stay. An empty list clears the grid.
        val size = dataList?.let { it.size }
        if (size == null) return
        // 移除所有children
        removeAllViews()


        // 计算item 宽度
        var itemWidth = (screenWidth - (columnCount + 1) * horizontalSpace) / columnCount

        // 填充新的数据
        for (index in 0 until size) {
            val itemView = createItemView(mActivity, index, itemChangedListener)
            // init layout param
            val layoutParams = GridLayout.LayoutParams()
            // A nonzero `item_width` attribute overrides the computed width. Example:
            // `screenWidth` 1080, 2 columns and a gap of 20 give (1080 - 3*20)/2 = 510. A row is
            // then 20+510 + 20+510+20 = 1080.
            layoutParams.width = if (this.itemWidth == 0) itemWidth else this.itemWidth
            layoutParams.height = if (this.itemHeight == 0) ViewGroup.LayoutParams.WRAP_CONTENT else this.itemHeight
            layoutParams.setGravity(Gravity.CENTER or Gravity.FILL)

            // set margin
            layoutParams.leftMargin = horizontalSpace

            // Only the first row gets a top margin. Every item gets a bottom margin, so each row
            // is separated from the next by a single vertical gap.
            if (index < columnCount) {
                layoutParams.topMargin = verticalSpace
            }
            layoutParams.bottomMargin = verticalSpace

            // This condition is true for the last column of each row. With 3 columns, that is
            // indices 2, 5, 8 and so on. Only that column gets a right margin, so no horizontal
            // gap is doubled.
            if ((index + 1) % columnCount == 0) {
                layoutParams.rightMargin = horizontalSpace
            } else {
                layoutParams.rightMargin = 0
            }

            // span a single column
            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1)
            itemView.layoutParams = layoutParams

            addView(itemView)
        }

        //重新布局
        invalidate()
    }

    /**
     * 动态设置row count
     */
    override fun setColumnCount(columnCount: Int) {
        // The local copy is kept in sync because `layoutItems` uses it for the width and margin
        // arithmetic.
        super.setColumnCount(columnCount)
        this.columnCount = columnCount
    }

    fun setHorizontalSpace(horizontalSpace: Int) {
        this.horizontalSpace = horizontalSpace
    }

    fun setScreenWidth(screenWidth: Int) {
        this.screenWidth = screenWidth
    }

    fun setVerticalSpace(verticalSpace: Int) {
        this.verticalSpace = verticalSpace
    }

    /**
     * data item changed listener
     */
    interface ItemChangedListener<T>

    companion object

}
