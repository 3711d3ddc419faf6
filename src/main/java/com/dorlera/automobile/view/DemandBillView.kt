/*
 * Shows a purchase bill as a fixed 50dp bottom bar plus a full-size bottom sheet that lists the
 * chosen goods, grouped by seller. bindOrder turns supplier offers into adapter items, keeping
 * only goods with chosenNumber above zero, then refreshTotals sums price and shipping with
 * MathExtend string arithmetic and passes the line count to updateBadge, which switches the bar
 * between its empty and filled looks. Sheet state is read and written through
 * listLayoutVisibility, which wraps BottomSheetBehavior.from(billListLayout). Set
 * chosenItemChangedListener before the first bindOrder, because the binder captures it when it is
 * registered.
 */
package com.dorlera.automobile.view

import android.content.Context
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

import com.dorlera.automobile.R
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.common.util.MathExtend
import com.dorlera.automobile.entity.DemandOrder
import com.dorlera.automobile.entity.OfferBillViewGroup
import com.dorlera.automobile.entity.OfferGoods
import com.dorlera.automobile.entity.SupplierOffer
import com.dorlera.automobile.viewbinder.DemandBillSupplierViewBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class DemandBillView : CoordinatorLayout {

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    var purseBtnClickListener: (() -> Unit)? = null    //购物车按钮点击监听
    var clearDataListener: (() -> Unit)? = null        //清空数据按钮点击监听
    /**
     * Its value is handed to DemandBillSupplierViewBinder once, in initBillList, so assigning it
     * after the first bindOrder does not reach the binder.
     */
    var chosenItemChangedListener: ((
            sellerId: Int, token: String?,
            goodsId: Int, count: Int) -> Unit)? = null    //采购项选择变动监听

    private lateinit var billBottomLayout: LinearLayout //底部采购账单
    private lateinit var shippingFeeView: TextView    //运费
    private lateinit var totalPriceView: TextView      //总价格
    private lateinit var purseBtn: Button               //购物车按钮

    /**
     * Stays null until the first updateBadge, so clicks on the cart box do nothing before
     * bindOrder.
     */
    private var badgeView: BadgeView? = null

    /**
     * Lazy, so it already exists when initBottomSheet runs from the constructor; it is inflated
     * with no parent and gets its layout params in addView.
     */
    private val billListLayout by lazy {
        LayoutInflater.from(context).inflate(R.layout.widget_bill, null)
    }

    private val mAdapter by lazy {
        MultiTypeAdapter()
    }

    /**
     * The sheet is added before the bottom bar, so the bar draws over the sheet.
     */
    private fun initView() {
        clipChildren = false
        initBottomSheet()
        initBottomView()
    }

    /**
     * 更新购物车气泡数量
     */
    private fun updateBadge(sum: Int) {
        if (badgeView == null) {
            badgeView = BadgeView(context, boxLayout)
            badgeView?.setBadgeOffset(CommonUtil.dpToPx(context, 13F), -CommonUtil.dpToPx(context, 10F))
            badgeView?.textSize = 8F
        }
        badgeView?.setText("$sum")
        // Zero means no goods line has a chosen count, e.g. after the caller clears the data and
        // binds again.
        if (sum == 0) {
            showEmptyState()
        } else {
            showFilledState()
        }
    }

    private lateinit var boxLayout: LinearLayout    //点击区域
    private lateinit var boxImg: ImageView             //购物车图标

    private fun initBottomView() {
        val layout = LayoutInflater.from(context).inflate(R.layout.view_bill_bottom, null)

        billBottomLayout = layout.findViewById(R.id.bill_bottom_layout)
        boxLayout = layout.findViewById(R.id.box_layout)
        boxImg = layout.findViewById(R.id.box_img)

        // Toggles only while the badge is shown, that is, with at least one item chosen; any state
        // other than collapsed, such as expanded or settling, goes to collapsed.
        boxLayout.setOnClickListener {
            badgeView?.let {
                if (it.isShown) {
                    val visibility = when (listLayoutVisibility) {
                        BottomSheetBehavior.STATE_COLLAPSED -> BottomSheetBehavior.STATE_EXPANDED
                        else -> BottomSheetBehavior.STATE_COLLAPSED
                    }
                    listLayoutVisibility = visibility
                }
            }
        }

        totalPriceView = layout.findViewById(R.id.bill_total_price)
        shippingFeeView = layout.findViewById(R.id.bill_send_price)
        purseBtn = layout.findViewById(R.id.bill_account_btn)

        purseBtn.setOnClickListener { purseBtnClickListener?.invoke() }

        val params = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtil.dpToPx(context, 50F))
        params.gravity = Gravity.BOTTOM

        addView(layout, params)
    }

    /**
     * 初始化底部抽屉
     */
    private fun initBottomSheet() {
        val params = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)

        val behavior = BottomSheetBehavior<View>()
        params.behavior = behavior

        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // A user drag immediately sets the state back to collapsed, so in practice the
                // sheet opens only through the cart box.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    listLayoutVisibility = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        })
        addView(billListLayout, params)

        // Any touch release on this view collapses the sheet; returning false lets the touch carry
        // on to onTouchEvent.
        setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_UP -> {
                    listLayoutVisibility = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
            false
        }
    }

    private fun initBillList() {
        val billList = billListLayout.findViewById<RecyclerView>(R.id.bill_list)
        // Guards against registering the binder and listeners again on repeated bindOrder calls.
        if (billList.adapter != null) return

        mAdapter.register(OfferBillViewGroup::class.java, DemandBillSupplierViewBinder(chosenItemChangedListener))

        billListLayout.findViewById<TextView>(R.id.header_bill_clear_btn).setOnClickListener { clearDataListener?.invoke() }
        // Tapping the sheet background closes it, but only when it is fully expanded.
        billListLayout.setOnClickListener {
            when (listLayoutVisibility) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    listLayoutVisibility = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }

        billList.layoutManager = LinearLayoutManager(context)
        billList.adapter = mAdapter
    }

    /**
     * 计算总价格、包含商品数量等等信息
     */
    private fun refreshTotals() {
        mAdapter.notifyDataSetChanged()
        var totalNum = 0
        var totalPrice = "0"
        var shippingFee = "0"

        val data = mAdapter.items

        data.filterIsInstance<OfferBillViewGroup>()
                .filter { it.offerGoodsList?.any { it.chosenNumber > 0 } == true }
                .forEach {
                    it.offerGoodsList?.filter { it.chosenNumber > 0 }?.forEach {
                        // Counts goods lines, not quantities: goods with chosen counts 3 and 1
                        // give a badge of 2, and the total is price1×3 + price2×1.
                        totalNum += 1
                        totalPrice = MathExtend.add(totalPrice, (MathExtend.multiply(it.price, "${it.chosenNumber}")))
                        shippingFee = MathExtend.add(shippingFee, (MathExtend.multiply(it.shippingFee, "${it.chosenNumber}")))
                    }
                }
        totalPriceView.text = "¥${totalPrice}"
        // Restored to 18 because showEmptyState shrinks it to 14.
        totalPriceView.textSize = 18F
        shippingFeeView.text = "运费：¥${shippingFee}"
        updateBadge(totalNum)
    }

    private fun showEmptyState() {
        badgeView?.hide()
        boxImg.setImageResource(R.mipmap.img_gwche_defalut)
        totalPriceView?.text = "未选购商品"
        totalPriceView?.textSize = 14F
        shippingFeeView?.visibility = View.GONE
        purseBtn?.isEnabled = false
        listLayoutVisibility = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun showFilledState() {
        badgeView?.show()
        boxImg.setImageResource(R.mipmap.img_gwche_selected)
        shippingFeeView?.visibility = View.VISIBLE
        purseBtn?.isEnabled = true
    }


    fun bindOrder(demandOrder: DemandOrder?, supplierOfferList: List<SupplierOffer>?) {
        initBillList()
        val items = Items()

        billListLayout.findViewById<TextView>(R.id.header_bill_title).text = "采购清单"
        // The two parts are joined with no separator, and a null part becomes empty text.
        billListLayout.findViewById<TextView>(R.id.address_text).text = "${demandOrder?.deliveryAddress ?: ""}${demandOrder?.address ?: ""}"

        supplierOfferList?.forEach { supplierOffer ->
            val billViewGroup = OfferBillViewGroup(supplierOffer.sellerId, supplierOffer.sellerName)
            val offerGoodsList = mutableListOf<OfferGoods>()
            supplierOffer.supplierOfferPartsList?.forEach { supplierOfferParts ->
                //读取子项并保存至采购列表
                billViewGroup.shippingPayWay = supplierOfferParts.shippingPayWay
                billViewGroup.token = supplierOfferParts.token
                supplierOfferParts.offGoodsList?.filter { it.chosenNumber > 0 }?.forEach { supplierOfferGoodsParent ->
                    supplierOfferGoodsParent.name = supplierOfferParts.name
                    supplierOfferGoodsParent.oeCode = supplierOfferParts.oeCode
                    supplierOfferGoodsParent.shippingFee = supplierOfferParts.shippingFee
                    offerGoodsList.add(supplierOfferGoodsParent)
                }
            }
            // Sellers with no chosen goods get no group in the list.
            if (offerGoodsList.isNotEmpty()) {
                billViewGroup.offerGoodsList = offerGoodsList
                items.add(billViewGroup)
            }
        }

        mAdapter.items = items
        refreshTotals()
    }

    /**
     * Has no backing field; each access looks up the behavior from billListLayout's layout params,
     * which initBottomSheet must have set.
     */
    private var listLayoutVisibility: Int
        get() {
            val bottonSheetBehavior = BottomSheetBehavior.from(billListLayout)
            return bottonSheetBehavior.state
        }
        set(visibility) {
            val bottonSheetBehavior = BottomSheetBehavior.from(billListLayout)
            bottonSheetBehavior.state = visibility
        }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
            }
            MotionEvent.ACTION_UP -> {
                // event.y - 0F is just y, so a release more than 10px from the top edge is
                // consumed without calling super, and no click is performed.
                if (Math.abs(event.y - 0F) > 10) {
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Every move is consumed, so the rest of this method only runs for other actions.
                return true
            }
        }
        try {
            // The view is clickable only while the sheet is expanded. BottomSheetBehavior.from
            // throws IllegalArgumentException when the sheet's params carry no
            // BottomSheetBehavior, which is why the call is wrapped here.
            this.isClickable = this.listLayoutVisibility == BottomSheetBehavior.STATE_EXPANDED
        } catch (e: Exception) {
            this.isClickable = false
            e.printStackTrace()
        }
        return super.onTouchEvent(event)
    }
}
