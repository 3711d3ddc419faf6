/*
 * Renders Coupon items in a RecyclerView list through a MultiType ItemViewBinder.
 * onCreateViewHolder inflates coupon_list_item and passes the binder's CouponType to each
 * ViewHolder, and onBindViewHolder delegates to bindItem. bindItem fills every text field, picks a
 * color scheme from the CouponType and the coupon's typeName, and wires the detail toggle. The
 * expanded or collapsed state is kept in coupon.showDetail on the item itself, so it follows the
 * data rather than the recycled view.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.common.extensions.getContextColor
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.entity.Coupon
import com.dorlera.automobile.entity.CouponType
import com.dorlera.automobile.util.TextViewUtils
import com.dorlera.automobile.view.JDTextView
import me.drakeet.multitype.ItemViewBinder

/**
 * The CouponType is fixed per binder instance, so every item this binder shows gets the same
 * type-based styling decision.
 */
class CouponViewBinder(private val couponType: CouponType) : ItemViewBinder<Coupon, CouponViewBinder.ViewHolder>() {

    class ViewHolder(itemView: View,
                     private val couponType: CouponType) : RecyclerView.ViewHolder(itemView) {

        fun bindItem(coupon: Coupon) {
            // The !! makes a null result from createStyledText throw instead of leaving the old
            // text on a recycled view.
            itemView.findViewById<JDTextView>(R.id.valueTextView).text = TextViewUtils.createStyledText(itemView.context, 0, CommonUtil.dpToPx(itemView.context, 12f), "¥${coupon.faceValue}", "¥")!!
            itemView.findViewById<TextView>(R.id.limitValueTextView).text = "满${coupon.limitValue}元可用"
            itemView.findViewById<TextView>(R.id.tagNameView).text = coupon.typeName

            // One full-width space per character of the type name
            val buff = StringBuilder()
            // The isEmpty guard leaves the buffer empty for a null or empty typeName. A
            // three-character typeName yields three full-width spaces.
            if (!TextUtils.isEmpty(coupon.typeName)) {
                coupon.typeName!!.forEach {
                    buff.append("　")
                }
            }

            // With an empty buffer the name still begins with the single ASCII space from the
            // template.
            itemView.findViewById<TextView>(R.id.nameView).text = "$buff ${coupon.couponName}"
            // A sellerId of exactly 1 shows a fixed label in place of sellerName, and any other id
            // shows sellerName as is.
            itemView.findViewById<TextView>(R.id.availableSupplierView).text = "仅限[${if (coupon.sellerId == 1) "自营" else coupon.sellerName}]商品可用"
            // The view is shown only when both time strings are non-empty. The text below is set
            // even when the view is hidden.
            itemView.findViewById<TextView>(R.id.availableTimeView).setVisible(!TextUtils.isEmpty(coupon.startTimeStr) && !TextUtils.isEmpty(coupon.endTimeStr))
            itemView.findViewById<TextView>(R.id.availableTimeView).text = "${coupon.startTimeStr}~${coupon.endTimeStr}"
            itemView.findViewById<TextView>(R.id.availableCategoryView).setTextOrBlank(coupon.availableCategoryName)
            // Blank names are dropped first, so a list such as ["A", "", "B"] joins to "A、B". A
            // null list or an all-blank list falls through to the fallback text.
            val availableActivityNameList = coupon.availableActivityNameList?.filter { !TextUtils.isEmpty(it) }
            itemView.findViewById<TextView>(R.id.availableActivityView).text = if (availableActivityNameList != null && availableActivityNameList.isNotEmpty()) {
                "可用活动：限${availableActivityNameList.joinToString("、") { it }}"
            } else {
                "可用活动：暂无可用活动"
            }

            // This runs on every bind so that a recycled holder shows this coupon's expanded state
            // and not the previous item's.
            updateDetailState(coupon)

            // This holds a color resource id, not a resolved color. It is resolved once below for
            // both detail views.
            val disableBgColor: Int
            // EXPIRE and USED are checked first, so that greyed scheme wins over the typeName
            // check. Only this branch changes nameView's text color.
            if (couponType == CouponType.EXPIRE || couponType == CouponType.USED) {
                itemView.findViewById<View>(R.id.priceBgView).setBackgroundColor(itemView.context.getContextColor(R.color.app_bg_D9D9D9))
                itemView.findViewById<TextView>(R.id.tagNameView).setBackgroundColor(itemView.context.getContextColor(R.color.app_color_E7E6E6))
                itemView.findViewById<TextView>(R.id.nameView).applyTextColor(itemView.context.getContextColor(R.color.app_color_E7E6E6))
                disableBgColor = R.color.app_color_B2B2B2
            } else if ("自营券" == coupon.typeName) {
                itemView.findViewById<View>(R.id.priceBgView).setBackgroundColor(itemView.context.getContextColor(R.color.app_bg_FF7D71))
                itemView.findViewById<TextView>(R.id.tagNameView).setBackgroundColor(itemView.context.getContextColor(R.color.app_color_FF695E))
                disableBgColor = R.color.app_color_FF9B8F
            } else {
                itemView.findViewById<View>(R.id.priceBgView).setBackgroundColor(itemView.context.getContextColor(R.color.app_bg_FF5146))
                itemView.findViewById<TextView>(R.id.tagNameView).setBackgroundColor(itemView.context.getContextColor(R.color.app_bg_FF5146))
                disableBgColor = R.color.app_color_FF8078
            }
            itemView.findViewById<TextView>(R.id.availableCategoryView).setBackgroundColor(itemView.context.getContextColor(disableBgColor))
            itemView.findViewById<TextView>(R.id.availableActivityView).setBackgroundColor(itemView.context.getContextColor(disableBgColor))

            // The listener is replaced on each bind and captures this coupon. A click flips the
            // item's flag and refreshes only this holder's views, without notifying the adapter.
            itemView.findViewById<TextView>(R.id.detailActionView).setOnClickListener { _ ->
                coupon.showDetail = !coupon.showDetail
                updateDetailState(coupon)
            }
        }

        /**
         * Shows or hides both detail views and the divider together and swaps the toggle's icon
         * and label to match showDetail.
         */
        private fun updateDetailState(coupon: Coupon) {
            if (coupon.showDetail) {
                itemView.findViewById<TextView>(R.id.availableCategoryView).setVisible(true)
                itemView.findViewById<TextView>(R.id.availableActivityView).setVisible(true)
                itemView.findViewById<View>(R.id.whiteLine).setVisible(true)
                itemView.findViewById<TextView>(R.id.detailActionView).setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.mipmap.icon_retract, 0)
                itemView.findViewById<TextView>(R.id.detailActionView).text = "收起"
            } else {
                itemView.findViewById<TextView>(R.id.availableCategoryView).setVisible(false)
                itemView.findViewById<TextView>(R.id.availableActivityView).setVisible(false)
                itemView.findViewById<View>(R.id.whiteLine).setVisible(false)
                itemView.findViewById<TextView>(R.id.detailActionView).setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.mipmap.icon_developed, 0)
                itemView.findViewById<TextView>(R.id.detailActionView).text = "详细"
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Coupon) {
        holder.bindItem(item)
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the item view itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.coupon_list_item, parent, false)
        return ViewHolder(root, couponType)
    }
}
