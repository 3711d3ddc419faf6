/*
 * Shows one list of order coupons and keeps a running summary of the checked ones. After every
 * check change it recomputes, from the coupons' isChecked flags, a tip with the count and total
 * face value. It also recomputes which coupons can still be chosen, based on the allowed
 * combinations. State lives in the OrderCoupon objects themselves, which the parent sheet shares
 * with this list. afterViews() registers the row binders and then fills the list, and each row
 * callback re-runs the selection logic and redraws every row.
 */
package com.dorlera.automobile.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseFragment
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.common.extensions.isViewVisible
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.common.util.MathExtend
import com.dorlera.automobile.entity.BlankSpace
import com.dorlera.automobile.entity.OrderCoupon
import com.dorlera.automobile.view.JDProgress
import com.dorlera.automobile.viewbinder.BlankViewBinder
import com.dorlera.automobile.viewbinder.OrderCouponViewBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ChooseCouponListFragment : BaseFragment() {
    companion object {
        fun create(coupons: List<OrderCoupon>?, couponGroups: List<IntArray>?, selectable: Boolean): ChooseCouponListFragment {
            val fragment = ChooseCouponListFragment()
            fragment.coupons = coupons
            fragment.selectable = selectable
            fragment.couponGroups = couponGroups
            return fragment
        }
    }

    private var coupons: List<OrderCoupon>? = null
    private var selectable: Boolean = false
    private var couponGroups: List<IntArray>? = null
    private val adapter by lazy { MultiTypeAdapter() }

    /**
     * These getters search the view on every access and throw when the view is null. They are only
     * usable between view creation and destruction.
     */
    private val tipView: TextView get() = view!!.findViewById(R.id.tipView)
    private val reloadBtn: TextView get() = view!!.findViewById(R.id.reloadBtn)
    private val emptyView: TextView get() = view!!.findViewById(R.id.empty_view)
    private val emptyLayout: LinearLayout get() = view!!.findViewById(R.id.empty_layout)
    private val recyclerView: RecyclerView get() = view!!.findViewById(R.id.recycler_view)
    private val progress: JDProgress get() = view!!.findViewById(R.id.progress)

    private fun updateTipView(selectedCoupons: List<OrderCoupon>?) {
        // The tip appears only in a selectable list with at least one checked coupon.
        tipView.setVisible(selectable && selectedCoupons != null && selectedCoupons.isNotEmpty())
        if (tipView.isViewVisible()) {
            // largest number of decimal places among the selected face values
            var offset = 0
            var sumPrice = "0"
            selectedCoupons?.forEach {
                // Example: face values "5" and "2.50" give offset 0 and then 4 - 1 - 1 = 2, so
                // offset ends at 2. A dot at position 0 is not counted.
                val pos: Int = it.faceValue.indexOf(".")
                if (pos > 0) {
                    offset = Math.max(offset, it.faceValue.length - 1 - pos)
                }
                sumPrice = MathExtend.mAdd(sumPrice, it.faceValue)
            }
            tipView.text = "已选${selectedCoupons?.size ?: 0}张优惠券，确定使用后可优惠${MathExtend.mPartition(sumPrice, offset)}元"
        }
    }

    private fun updateSelectableCoupons(selectedCoupons: List<OrderCoupon>?) {
        // A coupon stays choosable when some combination contains every selected id along with it.
        // Example: with groups [1,2,3] and [2,4], selecting 2 leaves {1,2,3,4}, while selecting 1
        // and 2 leaves {1,2,3}. If no group holds all selected ids, the set is empty and every
        // coupon is marked not selectable.
        if (couponGroups != null && couponGroups!!.isNotEmpty() && selectedCoupons != null && selectedCoupons!!.isNotEmpty()) {
            // only coupons sharing a combination with every selected coupon stay selectable
            val couponIDs = selectedCoupons.map { it.couponId }
            val set = mutableSetOf<Int>()
            couponGroups?.forEach {
                if (it.toList().containsAll(couponIDs)) {
                    set.addAll(it.toList())
                }
            }
            coupons?.forEach { coupon ->
                coupon.selectable = set.contains(coupon.couponId)
            }
        } else {
            // With no combinations or no selection, every coupon is selectable again.
            coupons?.forEach { coupon ->
                coupon.selectable = true
            }
        }
    }

    private fun updateEmptyState() {
        // The adapter gets a new Items list made of the coupons plus a trailing 10dp transparent
        // spacer.
        val items = Items()
        coupons?.let { items.addAll(it) }
        emptyLayout.setVisible(items.size == 0)
        recyclerView.visibility = if (items.size > 0) View.VISIBLE else View.INVISIBLE
        if (items.size > 0) {
            // Selection state is recomputed before the items reach the adapter, so rows bind with
            // current selectable flags.
            refreshSelection()
            items.add(BlankSpace(CommonUtil.dip2px(context, 10f), null, android.R.color.transparent))
            adapter.setItems(items)
            adapter.notifyDataSetChanged()
        } else {
            tipView.setVisible(false)
            reloadBtn.setVisible(false)
            emptyView.text = "暂无相关优惠券"
            emptyView.setVisible(true)
            emptyView.applyTextColor(resources.getColor(R.color.color_empty_view_45))
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty_view_135, 0, 0)
        }
    }

    private fun refreshSelection() {
        // Both updates read the same snapshot of checked coupons, taken once here.
        val selectedCoupons = coupons?.filter { it.isChecked }
        updateTipView(selectedCoupons)
        updateSelectableCoupons(selectedCoupons)
    }

    override fun getLayoutId() = R.layout.fragment_choose_coupon_list

    override fun afterViews() {
        // Checking one coupon can change the selectable flag of any other, so the callback redraws
        // the whole list rather than a single row.
        adapter.register(OrderCoupon::class.java, OrderCouponViewBinder(selectable) {
            refreshSelection()
            adapter.notifyDataSetChanged()
        })
        adapter.register(BlankSpace::class.java, BlankViewBinder())
        progress.hideProgress()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // This runs last, because filling the list needs the binders registered and the adapter
        // attached.
        updateEmptyState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
