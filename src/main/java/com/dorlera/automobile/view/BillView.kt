/*
 * Shows a 50dp bottom bar (box icon, total price, checkout button) over a full-size list of cart
 * groups that sits in a bottom sheet with peek height 0, so the list is hidden while collapsed. A
 * title setter loads data from BillManager.getCartList() through showCartList into the
 * MultiTypeAdapter. refreshTotals then counts checked carts, and updateBadgeCount switches between
 * the empty and selected states. The checked flags on carts inside each BrandCart are the shared
 * state read by the total, badge, shipping sum and checkout bundle. Sheet state changes should go
 * through setListLayoutVisibility, which also calls show() on the activity's BillManager when
 * expanding.
 */
package com.dorlera.automobile.view

import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dorlera.automobile.MyApplicationLike
import com.dorlera.automobile.R
import com.dorlera.automobile.activity.ProcurementListActivity
import com.dorlera.automobile.activity.SearchActivity
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.commonbusiness.util.ActivityManagerUtil
import com.dorlera.automobile.entity.BrandCart
import com.dorlera.automobile.entity.OrderFeeSeller
import com.dorlera.automobile.rest.model.CartListResult
import com.dorlera.automobile.scan.BillManager
import com.dorlera.automobile.util.StatisticsUtil
import com.dorlera.automobile.viewbinder.CartBottomViewBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Bottom bill bar with a bottom-sheet list of the selected carts.
 */

class BillView : CoordinatorLayout {

    /**
     * Creates the badge on first call, anchored to boxLayout, so it depends on initBottomLayout
     * having run. It then writes the count and picks a state. A count of 0 hides the badge and
     * collapses the list; for example, 3 checked carts show "3" in the selected state.
     */
    private fun updateBadgeCount(count: Int) {
        if (badgeView == null) {
            badgeView = BadgeView(getContext(), boxLayout)
            badgeView?.setBadgeOffset(CommonUtil.dpToPx(getContext(), 13f), -CommonUtil.dpToPx(getContext(), 10f))
            badgeView?.textSize = 8f
        }

        badgeView?.text = count.toString()

        if (count == 0) {
            showEmptyState()
        } else {
            showSelectedState()
        }
    }


    private var badgeView: BadgeView? = null
    private var title: String? = null
    private var onViewClick: OnViewClick? = null
    private var billListLayout: View? = null
    /**
     * Null until a title setter runs; the clear button compares it with getFORPROCUREMENT() to
     * choose how clearing works.
     */
    private var listType: Int? = null
    private var bottomLayout: LinearLayout? = null
    private var totalPriceText: TextView? = null
    private var shippingDescText: TextView? = null

    /**
     * Replaces the adapter contents with the result's cartList. For any type other than
     * procurementType (1), every cart in each BrandCart is forced to checked, so a list loaded
     * with type 0 starts fully selected, while type 1 keeps the stored flags. A null result or
     * null cartList leaves the list empty, and refreshTotals then shows the empty state.
     */
    private fun showCartList(CartListResult: CartListResult?, type: Int, title: String?) {
        cartListResult = CartListResult
        adapter.items.clear()
        val items = Items()

        headerTitle?.setText(title)
        addressText?.setText(UserModuleFacade.getAddress())

        if (CartListResult?.cartList != null) {
            if (type != procurementType) {
                for (cart in CartListResult.cartList) {
                    if (cart is BrandCart) {
                        cart.cartList!!.forEach { it.isChecked = true }
                    }
                }
            }

            items.addAll(CartListResult.cartList)
        }

        adapter.setItems(items)
        refreshTotals()
    }

    private var cartListResult: CartListResult? = null


    private var boxLayout: LinearLayout? = null
    private var boxImage: ImageView? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
    }

    /**
     * The list sheet is added before the bottom bar, so the bar is drawn above the sheet. Turning
     * off clipChildren lets children draw past their own bounds.
     */
    private fun init() {
        clipChildren = false

        initListLayout()
        initBottomLayout()
    }

    /**
     * The inflated root is added at full width, 50dp high with bottom gravity. The bottomLayout
     * field points to the inner bill_bottom_layout, so setBottomLayoutVisibility affects that
     * inner view only.
     */
    private fun initBottomLayout() {
        val bottomLayout: View = LayoutInflater.from(context).inflate(R.layout.view_bill_bottom, null)
        this.bottomLayout = bottomLayout.findViewById(R.id.bill_bottom_layout)
        boxLayout = bottomLayout.findViewById(R.id.box_layout)

        boxImage = bottomLayout.findViewById(R.id.box_img)

        // Records a statistics event keyed by whether the top activity is ProcurementListActivity
        // or SearchActivity, then toggles the sheet.
        boxLayout?.setOnClickListener {

            val manageUtil = ActivityManagerUtil.getInstance()
            val topActivity = manageUtil.topActivity
            if (topActivity!!.javaClass == ProcurementListActivity::class.java) {

                StatisticsUtil.record("cart_4")

            } else {
                val manageUtil1 = ActivityManagerUtil.getInstance()
                val topActivity1 = manageUtil1.topActivity
                if (topActivity1!!.javaClass == SearchActivity::class.java){
                    StatisticsUtil.record("list_14")
                }
            }

            // Toggle the bill list only when something is selected
            if (badgeView?.isShown == true) {
                // The badge is shown only for a non-zero count, because updateBadgeCount hides it
                // at zero. Any state other than collapsed, such as settling, is treated as open
                // and collapses.
                setListLayoutVisibility(if (getListLayoutVisibility() == BottomSheetBehavior.STATE_COLLAPSED) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED)
            }
        }

        totalPriceText = bottomLayout.findViewById<JDTextView>(R.id.bill_total_price)

        accountButton = bottomLayout.findViewById(R.id.bill_account_btn)
        // Same statistics pattern as the box click, with different event keys, before checkout
        // starts.
        accountButton?.setOnClickListener {

            val manageUtil = ActivityManagerUtil.getInstance()
            val topActivity = manageUtil.topActivity
            if (topActivity!!.javaClass == ProcurementListActivity::class.java) {

                StatisticsUtil.record("cart_9")

            } else {
                val manageUtil1 = ActivityManagerUtil.getInstance()
                val topActivity1 = manageUtil1.topActivity
                if (topActivity1!!.javaClass == SearchActivity::class.java){
                    StatisticsUtil.record("list_16")
                }
            }

            pushToBuy()
        }
        val layoutParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtil.dpToPx(context, 50f))
        layoutParams.gravity = Gravity.BOTTOM
        addView(bottomLayout, layoutParams)
    }

    private var accountButton: Button? = null
    /**
     * The button is enabled only in the selected state, so this runs when the badge count is above
     * zero.
     */
    private fun pushToBuy() {
        MyApplicationLike.pushToBuy(context, buildSellerBundle())
    }

    /**
     * Builds one OrderFeeSeller per BrandCart that has checked carts, gathering the cartId of
     * every goods item in those carts. Sellers with nothing checked are dropped. For example, two
     * brands where only the first has one checked cart holding 2 goods give a one-element list
     * with 2 ids, stored under key "cartListStr".
     */
    private fun buildSellerBundle(): Bundle {
        val orderSellerList = ArrayList<OrderFeeSeller>()
        for (`object` in adapter.items) {
            if (`object` is BrandCart) {
                val orderSeller = OrderFeeSeller()
                orderSeller.sellerId = `object`.sellerId.toString()
                orderSeller.sellerNick = `object`.sellerNick

                val ids = ArrayList<Int>()
                for (cart in `object`.cartList) {
                    if (cart.isChecked) {
                        for (item in cart.goodsList) {
                            ids.add(item.cartId)
                        }
                    }
                }

                orderSeller.cartIds = ids
                if (ids.isNotEmpty()) {
                    orderSellerList.add(orderSeller)
                }
            }
        }

        val bundle = Bundle()
        bundle.putSerializable("cartListStr", orderSellerList)
        return bundle
    }

    /**
     * The binder callback fires when a row reports a change. It tells the listener, recomputes the
     * totals and clears BillManager, in that order.
     */
    private fun initListLayout() {
        billListLayout = LayoutInflater.from(context).inflate(R.layout.view_bill_list, null)

        adapter.register(BrandCart::class.java, CartBottomViewBinder {
            onViewClick?.onItemsChanged()
            refreshTotals()

            BillManager.clearAll()
        })

        headerTitle = billListLayout?.findViewById<TextView>(R.id.header_bill_title)
        addressText = billListLayout?.findViewById<TextView>(R.id.address_text)
        shippingDescText = billListLayout?.findViewById<TextView>(R.id.shippingDesc)

        // For an unset or non-procurement type, clearing is delegated to BillManager for the host
        // activity. For the procurement type it unchecks every cart locally, refreshes (the zero
        // count collapses the sheet), clears BillManager and tells the listener. The cast requires
        // the view to be hosted in a BaseActivity.
        billListLayout?.findViewById<TextView>(R.id.header_bill_clear_btn)?.setOnClickListener {
            if (listType == null || listType != getFORPROCUREMENT()) {
                BillManager.forActivity(context as BaseActivity).clear()
            } else {
                for (`object` in adapter.items) {
                    if (`object` is BrandCart) {
                        for (cart in `object`.cartList!!) {
                            cart.isChecked = false
                        }
                    }
                }

                refreshTotals()
                BillManager.clearAll()
                onViewClick?.onClearAll()
            }
        }

        // Tapping the sheet background while it is expanded collapses it.
        billListLayout?.setOnClickListener {
            if (getListLayoutVisibility() == BottomSheetBehavior.STATE_EXPANDED) {
                setListLayoutVisibility(BottomSheetBehavior.STATE_COLLAPSED)
            }
        }


        // Every touch release that reaches this view collapses the sheet. Returning false lets
        // onTouchEvent still run for the same event.
        setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                setListLayoutVisibility(BottomSheetBehavior.STATE_COLLAPSED)
            }
            false
        }

        billListLayout?.findViewById<RecyclerView>(R.id.bill_list)?.layoutManager = LinearLayoutManager(context)
        billListLayout?.findViewById<RecyclerView>(R.id.bill_list)?.adapter = adapter

        initBottomSheet()
    }

    /**
     * BottomSheetBehavior.from throws if the view has no BottomSheetBehavior, so this needs
     * initBottomSheet to have attached one.
     */
    private fun getListLayoutVisibility(): Int {
        val behavior = BottomSheetBehavior.from(billListLayout)
        return behavior.state
    }

    private var headerTitle: TextView? = null
    private var addressText: TextView? = null
    /**
     * Adds each BrandCart's postFee once if at least one of its carts is checked, however many are
     * checked. For example, a brand with two checked carts and postFee "8", plus a brand with none
     * checked, gives the prefix followed by "¥8.00".
     */
    private fun getSendPrice(): String {

        var sum = 0.00

        for (`object` in adapter.items) {
            if (`object` is BrandCart) {
                var num = 0
                for (cart in `object`.cartList) {
                    if (cart.isChecked) {
                        num++
                    }
                }
                if (num > 0) {
                    sum += CommonUtil.parsePrice(`object`.postFee)
                }
            }
        }
        val out = String.format("%.2f", sum)
        return "运费：¥$out"
    }

    /**
     * Sums taltelioPrice over checked carts to two decimals. For example, 12.5 and 3 give "¥15.50".
     */
    private fun getTotalPrice(): String {

        var sum = 0.00

        for (`object` in adapter.items) {
            if (`object` is BrandCart) {
                for (cart in `object`.cartList!!) {
                    if (cart.isChecked) {
                        sum += CommonUtil.parsePrice(cart.taltelioPrice)
                    }
                }

            }
        }

        // String.format uses the default locale, so the decimal separator follows the device
        // settings.
        val out = String.format("%.2f", sum)

        return "¥$out"
    }

    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter()
    }

    /**
     * With peek height 0, a collapsed sheet is fully off screen. The callback snaps any drag back
     * to collapsed, so the sheet opens only through setListLayoutVisibility, not by swiping.
     */
    private fun initBottomSheet() {
        val layoutParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        val bottomSheetBehavior = BottomSheetBehavior<View>()
        bottomSheetBehavior.setPeekHeight(0)
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    this@BillView.setListLayoutVisibility(BottomSheetBehavior.STATE_COLLAPSED)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        layoutParams.behavior = bottomSheetBehavior
        addView(billListLayout, layoutParams)
    }

    /**
     * Collapses the list as well, so an empty sheet is not left open.
     */
    private fun showEmptyState() {
        badgeView?.hide()
        boxImage?.setImageResource(R.drawable.box_default)
        totalPriceText?.setText("未选购商品")
        totalPriceText?.setTextSize(14f)
        accountButton?.setEnabled(false)

        setListLayoutVisibility(BottomSheetBehavior.STATE_COLLAPSED)
    }

    /**
     * Writes the price text again because showEmptyState may have replaced it with the empty
     * message earlier.
     */
    private fun showSelectedState() {
        badgeView?.show()
        boxImage?.setImageResource(R.drawable.box_full)
        totalPriceText?.setText(getTotalPrice())
        totalPriceText?.setTextSize(18f)
        accountButton?.setEnabled(true)
    }

    fun setDefaultTitle() {
        setTitle("采购清单")
    }

    /**
     * Type 0 is not procurementType, so loading through here marks every cart as checked.
     */
    fun setTitle(title: String) {
        this.title = title
        this.listType = 0
        setTitleWithType(title, 0)
    }

    /**
     * Reloads from BillManager on each call, which resets the adapter contents and, for
     * non-procurement types, the checked flags. The shipping text is hidden here.
     */
    fun setTitleWithType(title: String, type: Int) {
        this.title = title
        this.listType = type
        shippingDescText.setVisible(false)
        showCartList(BillManager.getCartList(), type, title)
    }

    /**
     * Call after any change to the checked flags. It redraws the rows, writes the total, counts
     * checked carts across all BrandCarts and passes the count on. At zero, the "¥0.00" written
     * here is then replaced by the empty message.
     */
    fun refreshTotals() {
        adapter.notifyDataSetChanged()

        totalPriceText?.setText(getTotalPrice())
        totalPriceText?.setTextSize(18f)


        var itemCount = 0
        for (`object` in adapter.items) {
            if (`object` is BrandCart) {
                for (cart in `object`.cartList) {
                    if (cart.isChecked) {
                        itemCount ++
                    }
                }
            }
        }

        updateBadgeCount(itemCount)
    }

    private val procurementType = 1 // 采购类型

    /**
     * Gives callers the type value to pass to setTitleWithType for a procurement list.
     */
    fun getFORPROCUREMENT(): Int {
        return procurementType
    }

    /**
     * MOVE events are consumed, and so are UP events whose y is more than 10 px from the view's
     * top. For all other events the view is clickable only while the sheet is expanded, so the
     * superclass claims touches only then.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                event?.y
            }

            MotionEvent.ACTION_MOVE -> return true

            MotionEvent.ACTION_UP -> if (Math.abs((event?.y ?: 0F) - 0) > 10) {
                return true
            }
        }
        setClickable(getListLayoutVisibility() == BottomSheetBehavior.STATE_EXPANDED)
        return super.onTouchEvent(event)
    }

    /**
     * Set how the bottom bar should be shown.
     *
     * @param visibility One of [View.VISIBLE], [View.INVISIBLE], or [View.GONE].
     */
    fun setBottomLayoutVisibility(visibility: Int) {
        bottomLayout?.setVisibility(visibility)
    }

    /**
     * @param visibility a [BottomSheetBehavior] state for the bill list.
     */
    fun setListLayoutVisibility(visibility: Int) {
        // Writes the state straight to the behavior. Only expanding adds the BillManager show()
        // call, which needs a BaseActivity context.
        val behavior = BottomSheetBehavior.from(billListLayout)
        behavior.state=visibility

        if (visibility == BottomSheetBehavior.STATE_EXPANDED) {
            BillManager.forActivity(context as BaseActivity).show()
        }
    }


    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    fun setOnViewClickListener(onViewClick: OnViewClick) {
        this.onViewClick = onViewClick
    }

    /**
     * onItemsChanged comes from row changes in the list binder, while onClearAll comes only from
     * clearing a procurement-type list.
     */
    interface OnViewClick {
        fun onClearAll()

        fun onItemsChanged()
    }
}
