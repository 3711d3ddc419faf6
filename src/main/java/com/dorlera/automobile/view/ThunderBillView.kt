/*
 * A shopping bill bar: a bottom sheet listing suppliers that have chosen parts, sitting above a
 * fixed 50dp bottom bar with a box icon and badge, the total price and a checkout button.
 * setThunderSupplierDataList filters the suppliers, fills the adapter and calls refreshTotal.
 * refreshTotal counts chosen parts, sums their prices and hands the count to updateBadge, which
 * switches the bar between its empty and selected looks. The sheet's state is read and written
 * only through listLayoutVisibility. The three public listener lambdas are invoked from clicks and
 * row bindings.
 */
package com.dorlera.automobile.view

import android.content.Context
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.common.util.MathExtend
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.entity.ThunderOfferSupplier
import com.dorlera.automobile.viewbinder.ThunderBillSupplierViewBinder

import kotlinx.android.synthetic.main.view_thunder_bill_.view.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ThunderBillView : CoordinatorLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Stays null until the first updateBadge call, so tapping the box does nothing before the
     * first refreshTotal.
     */
    private var badgeView: BadgeView? = null
    private lateinit var boxLayout: LinearLayout
    private lateinit var boxImg: ImageView

    private lateinit var totalPriceView: TextView
    private lateinit var shippingFeeView: TextView
    private lateinit var purseBtn: Button
    private lateinit var bottomLayout: LinearLayout
    /**
     * Read once by initRecyclerView when it builds the row binder, so it must be assigned before
     * the first setThunderSupplierDataList call; later reassignments do not reach the rows.
     */
    var chosenItemChangedListener: (() -> Unit)? = null
    var clearDataListener: (() -> Unit)? = null
    var purseBtnClickListener: (() -> Unit)? = null

    private val billListLazy: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.view_thunder_bill_, null)
    }

    private val adapterLazy: MultiTypeAdapter by lazy {
        MultiTypeAdapter()
    }

    private fun init() {
        clipChildren = false
        initBillListLayout()
        initBottomLayout()
    }

    private fun initBottomLayout() {
        val billBottomView = LayoutInflater.from(context).inflate(R.layout.view_bill_bottom, null)

        bottomLayout = billBottomView.findViewById(R.id.bill_bottom_layout)

        boxLayout = billBottomView.findViewById(R.id.box_layout)
        boxImg = billBottomView.findViewById(R.id.box_img)
        // Toggles the sheet between collapsed and expanded, but only while the badge is showing,
        // which showSelectedState arranges when at least one part is chosen.
        boxLayout.setOnClickListener {
            badgeView?.let {
                if (it.isShown) {
                    listLayoutVisibility = if (listLayoutVisibility == BottomSheetBehavior.STATE_COLLAPSED) {
                        BottomSheetBehavior.STATE_EXPANDED
                    } else {
                        BottomSheetBehavior.STATE_COLLAPSED
                    }
                }
            }
        }
        totalPriceView = billBottomView.findViewById(R.id.bill_total_price)

        shippingFeeView = billBottomView.findViewById(R.id.bill_send_price)

        purseBtn = billBottomView.findViewById(R.id.bill_account_btn)
        purseBtn.setOnClickListener({ purseBtnClickListener?.invoke() })
        // The bar is pinned to the bottom at a fixed 50dp height, added after the sheet in init.
        LayoutParams(LayoutParams.MATCH_PARENT, CommonUtil.dp2px(context, 50f))
                .apply {
                    gravity = Gravity.BOTTOM
                }.let {
                    addView(billBottomView, it)
                }
    }

    /**
     * The badge is created on first use, anchored to the box layout with dp margins, and then
     * reused. A zero count also collapses the sheet through showEmptyState.
     */
    private fun updateBadge(count: Int) {
        if (badgeView == null) {
            badgeView = BadgeView(context, boxLayout)
            badgeView!!.setBadgeMargin(CommonUtil.dp2px(context, 13f), -CommonUtil.dp2px(context, 10f))
            badgeView!!.textSize = 8f
        }

        badgeView!!.text = count.toString()
        if (count == 0) {
            showEmptyState()
        } else {
            showSelectedState()
        }
    }

    private fun initBillListLayout() {
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // The behavior must be set on these params before addView, since listLayoutVisibility
        // finds it through BottomSheetBehavior.from on the list view.
        val behavior = BottomSheetBehavior<View>()
        params.behavior = behavior
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Any drag by the user forces the sheet back to collapsed, so it can be opened
                // only by the box tap.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    listLayoutVisibility = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        })
        addView(billListLayout, params)

        billListLayout.shippingDesc.setVisible(false)
        // Returns false so the event still reaches onTouchEvent; a finger lift anywhere on the
        // container closes an open sheet.
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP && listLayoutVisibility != BottomSheetBehavior.STATE_COLLAPSED) {
                listLayoutVisibility = BottomSheetBehavior.STATE_COLLAPSED
            }
            false
        }
    }

    private fun initRecyclerView() {
        val billsView = billListLayout.bill_list
        // An attached adapter marks the setup as done, so types and click handlers are registered
        // once even though every data update calls this method.
        if (billsView.adapter != null) {
            return
        }
        mAdapter.register(ThunderOfferSupplier::class.java, ThunderBillSupplierViewBinder(this.chosenItemChangedListener))
        billListLayout.header_bill_clear_btn.setOnClickListener {
            clearDataListener?.invoke()
        }

        billListLayout.setOnClickListener {
            if (listLayoutVisibility == BottomSheetBehavior.STATE_EXPANDED) {
                listLayoutVisibility = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        billListLayout.bill_list.layoutManager = LinearLayoutManager(context)
        billListLayout.bill_list.adapter = mAdapter
    }

    private fun showEmptyState() {
        badgeView?.hide()
        boxImg.setImageResource(
                R.drawable.ic_purse)
        // Fixed empty-state label in the smaller 14sp size; checkout is disabled.
        totalPriceView.text = "未选购商品"
        totalPriceView.textSize = 14f
        shippingFeeView.visibility = View.GONE
        purseBtn.isEnabled = false

        listLayoutVisibility = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun showSelectedState() {
        badgeView?.show()
        boxImg.setImageResource(
                R.drawable.ic_purse_full)
        shippingFeeView.visibility = View.GONE
        totalPriceView.textSize = 18f
        purseBtn.isEnabled = true
    }

    private val billListLayout get() = billListLazy

    /**
     * Maps sheet states directly, not View visibility values. BottomSheetBehavior.from throws if
     * the view's params carry no BottomSheetBehavior, so this works only after initBillListLayout
     * has added the list.
     */
    private var listLayoutVisibility: Int
        get() {
            val behavior = BottomSheetBehavior.from(billListLayout)
            return behavior.state
        }
        set(visible) {
            val behavior = BottomSheetBehavior.from(billListLayout)
            behavior.state = visible
        }

    private val mAdapter: MultiTypeAdapter
        get() = adapterLazy

    fun refreshTotal() {
        // Rows are redrawn first, so changes to chosenNumber made from the rows show before the
        // totals are recomputed.
        mAdapter.notifyDataSetChanged()
        val list = mAdapter.items
                .filterIsInstance<ThunderOfferSupplier>().filter {
                    it.supplierOfferPartsList.orEmpty()
                            .any {
                                it.chosenNumber > 0
                            }
                }
        // Counts chosen part lines, not quantities. With parts A (chosen 2), B (chosen 0) and C
        // (chosen 1), totalNumber is 2 while both A's and C's quantities go into the price.
        var totalNumber = 0
        var totalPrice = "0"
        list.forEach {
            it.supplierOfferPartsList?.filter {
                it.chosenNumber > 0
            }?.forEach {
                totalNumber += 1
                // Price and quantity are kept as strings and combined through MathExtend for each
                // chosen part, starting from "0".
                totalPrice = MathExtend.add(totalPrice,
                        MathExtend.multiply(it.price, it.chosenNumber.toString()))
            }
        }
        totalPriceView.let {
            it.text = "¥$totalPrice"
            it.textSize = 18f
        }
        updateBadge(totalNumber)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {

            }
            // Moves are consumed here and never reach the default handling.
            MotionEvent.ACTION_MOVE -> {
                return true
            }
            MotionEvent.ACTION_UP -> {
                if (Math.abs(event.y) > 10) {
                    return true
                }
            }
        }
        // The container is clickable only while the sheet is expanded. The catch covers
        // BottomSheetBehavior.from failing on the list.
        try {
            isClickable = listLayoutVisibility == BottomSheetBehavior.STATE_EXPANDED
        } catch (e: Exception) {
            isClickable = false
            e.printStackTrace()
        }
        return super.onTouchEvent(event)
    }

    /**
     * A null list or one with no chosen parts leaves the adapter empty, and refreshTotal then
     * shows the empty state.
     */
    fun setThunderSupplierDataList(list: List<ThunderOfferSupplier>?) {
        initRecyclerView()
        val items = Items()
        billListLayout.header_bill_title.text = "采购清单"
        billListLayout.address_text.text = UserModuleFacade.address
        billListLayout.shippingDesc.text = ""
        list?.filter {
            it.supplierOfferPartsList.orEmpty().any {
                it.chosenNumber > 0
            }
        }?.let {
            items.addAll(it)
        }
        mAdapter.items = items
        refreshTotal()
    }
}
