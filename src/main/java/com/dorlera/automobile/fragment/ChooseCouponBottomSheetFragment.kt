/*
 * Shows a bottom sheet for picking order coupons, with one tab for usable coupons and one for
 * unusable ones, each shown by its own ChooseCouponListFragment held as a child fragment.
 * newInstance() stores the coupon lists, the allowed coupon combinations and a result callback,
 * and the list fragments are built lazily from those fields. Switching tabs hides the current
 * child and shows the other one. On confirm, the usable coupons go back to the caller, carrying
 * whatever check state the usable list left on them.
 */
package com.dorlera.automobile.fragment

import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialogFragment
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dorlera.automobile.R
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.entity.OrderCoupon

class ChooseCouponBottomSheetFragment : BottomSheetDialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(availableCoupons: List<OrderCoupon>?, unavailableCoupons: List<OrderCoupon>?, couponGroups: List<IntArray>?, selectionListener: ((List<OrderCoupon>?) -> Unit)?): ChooseCouponBottomSheetFragment {
            val fragment = ChooseCouponBottomSheetFragment()
            // work on copies so the caller's coupons are left untouched until confirmed
            fragment.availableCoupons = availableCoupons?.map { it.copy() }
            fragment.unAvailableCoupons = unavailableCoupons
            fragment.selectionListener = selectionListener
            fragment.couponCombinations = couponGroups
            return fragment
        }
    }

    private var availableCoupons: List<OrderCoupon>? = null
    private var unAvailableCoupons: List<OrderCoupon>? = null
    private var selectionListener: ((List<OrderCoupon>?) -> Unit)? = null
    private var couponCombinations: List<IntArray>? = null

    /**
     * Lazy, so each list fragment is built from the fields newInstance() has already set. The
     * unavailable list is only attached the first time its tab is selected.
     */
    private val availableCouponListFragment by lazy {
        ChooseCouponListFragment.create(availableCoupons, couponCombinations, true)
    }
    private val unAvailableCouponListFragment by lazy {
        ChooseCouponListFragment.create(unAvailableCoupons, couponCombinations, false)
    }
    /**
     * This is the child currently shown, and onTabSelected hides it before showing the other one.
     * It is set when the view is created, before any tab selection can happen.
     */
    private var currentFragment: Fragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_choose_coupon_bottom_sheet, null)
        view.findViewById<TabLayout>(R.id.tabLayout).addTab(view.findViewById<TabLayout>(R.id.tabLayout).newTab().setText("可用优惠券"))
        view.findViewById<TabLayout>(R.id.tabLayout).addTab(view.findViewById<TabLayout>(R.id.tabLayout).newTab().setText("不可用优惠券"))
        // The listener is attached only after both tabs exist. TabLayout selects the first tab
        // added on its own, so that selection reaches no listener while currentFragment is still
        // null.
        view.findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                val transaction = childFragmentManager.beginTransaction()
                // For example, starting on the first tab and tapping the second hides the
                // available list, adds the unavailable list on first use, and makes it current.
                // Tapping the first tab again only swaps which child is visible, so each list
                // keeps its state.
                currentFragment = if (tab.position == 0) {
                    transaction.hide(currentFragment!!)
                    transaction.show(availableCouponListFragment)
                    availableCouponListFragment
                } else {
                    transaction.hide(currentFragment!!)
                    if (!unAvailableCouponListFragment.isAdded) {
                        transaction.add(R.id.fragmentContainerLayout, unAvailableCouponListFragment)
                    }
                    transaction.show(unAvailableCouponListFragment)
                    unAvailableCouponListFragment
                }
                transaction.commitAllowingStateLoss()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })
        // Only the available list is added up front, and it starts out as the visible child.
        childFragmentManager.beginTransaction().add(R.id.fragmentContainerLayout, availableCouponListFragment).commitAllowingStateLoss()
        currentFragment = availableCouponListFragment
        view.findViewById<ImageView>(R.id.closeBtn).setOnClickListener { dialog.dismiss() }
        view.findViewById<TextView>(R.id.confirm).setOnClickListener {
            // Closing and confirming both dismiss the dialog, but only confirming calls the
            // listener.
            dialog.dismiss()
            // The listener receives copies, not the caller's coupons, and receives null if
            // newInstance() was given null.
            selectionListener?.invoke(availableCoupons)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The view is null here if onCreateView has not produced one, and then the sheet is left
        // unchanged.
        view?.let {
            val parent = it.parent
            // The inflated view's parent is the sheet container that the design library's
            // BottomSheetBehavior is attached to.
            val bottomSheetBehavior = BottomSheetBehavior.from(parent as View)
            // The collapsed height is set to 540dp, converted to pixels, so most of the sheet
            // shows when it opens.
            bottomSheetBehavior.peekHeight = CommonUtil.dip2px(activity, 540f)

            val layoutParams = parent.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.gravity = Gravity.TOP
            parent.layoutParams = layoutParams
        }
    }
}
