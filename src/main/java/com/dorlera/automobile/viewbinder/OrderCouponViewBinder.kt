/*
 * Shows OrderCoupon items as rows of a multitype RecyclerView list, each row holding face value,
 * spending threshold, tag, name, seller scope, validity dates and an optional disabled reason. The
 * binder only inflates the row layout and hands its showCheck flag and optional callback to each
 * ViewHolder, whose bind fills every view from the coupon. With showCheck true, row colors depend
 * on whether the coupon is selectable and on its tag. Tapping a selectable row flips
 * coupon.isChecked in place and reports the coupon to the callback. With showCheck false, rows use
 * the same colors as unselectable coupons and taps do nothing.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.common.extensions.getContextColor
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.common.util.TimeTools
import com.dorlera.automobile.entity.OrderCoupon
import com.dorlera.automobile.util.TextViewUtils
import com.dorlera.automobile.view.JDTextView
import me.drakeet.multitype.ItemViewBinder

/**
 * showCheck switches between a selecting list and a read-only list, and onCouponSelected may be
 * null, in which case toggling still updates the coupon and its icon.
 */
class OrderCouponViewBinder(private val showCheck: Boolean, private val onCouponSelected: ((OrderCoupon) -> Unit)?) : ItemViewBinder<OrderCoupon, OrderCouponViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: OrderCoupon) {
        bind(holder,item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): ViewHolder {
        return createViewHolder(inflater,group)
    }

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_order_coupon, parent, false)
        return ViewHolder(root,showCheck,onCouponSelected)
    }

    protected fun bind(holder: ViewHolder, item: OrderCoupon) {
        holder.bind(item)
    }

    class ViewHolder(itemView: View, private val showCheck: Boolean, private val onCouponSelected: ((OrderCoupon) -> Unit)?) : RecyclerView.ViewHolder(itemView) {

        fun bind(coupon: OrderCoupon) {
            // The check icon is shown only in selecting mode.
            itemView.findViewById<ImageView>(R.id.checkView).setVisible(showCheck)
            // The face value is prefixed with "¥", and that prefix and a 12dp size from
            // CommonUtil.dp2px are passed to TextViewUtils.getSizeSpanText along with the full
            // string.
            itemView.findViewById<JDTextView>(R.id.valueTextView).setText(TextViewUtils.getSizeSpanText(itemView.context, 0, CommonUtil.dp2px(itemView.context, 12f), "¥" + coupon.faceValue, "¥"))
            itemView.findViewById<TextView>(R.id.limitValueTextView).setText("满" + coupon.limitValue + "元可用")
            itemView.findViewById<TextView>(R.id.tagNameView).setText(coupon.typeName)
            val sb = StringBuilder()
            // one full-width space per tag character, leaving room for the tag label
            if (!TextUtils.isEmpty(coupon.typeName)) {
                // The non-null assertion holds because TextUtils.isEmpty returned false, which it
                // does only for a non-null, non-empty string.
                for (c in coupon.typeName!!.toCharArray()) {
                    sb.append("\u3000")
                }
            }
            // For a two-character tag and the name "N", the text is two U+3000 characters, a
            // space, then "N"; with an empty tag it starts with a single space.
            itemView.findViewById<TextView>(R.id.nameView).setText("$sb ${coupon.couponName}")
            // A sellerId of 1 uses a fixed label in place of sellerName.
            itemView.findViewById<TextView>(R.id.availableSupplierView).setText("仅限[${if (coupon.sellerId == 1) "自营" else coupon.sellerName}]商品可用")

            //有效日期
            itemView.findViewById<TextView>(R.id.availableTimeView).setText("${TimeTools.formatTime(coupon.startTime, "yyyy.MM.dd")}~${TimeTools.formatTime(coupon.endTime, "yyyy.MM.dd")}")

            // The reason row is visible only when showCheck is false and disabledReason is
            // non-empty, so a selecting list never shows it.
            itemView.findViewById<TextView>(R.id.disableReasonView).setTextOrBlank(coupon.disabledReason)
            //失效原因
            itemView.findViewById<TextView>(R.id.disableReasonView).setVisible(!(showCheck || TextUtils.isEmpty(coupon.disabledReason)))

            // The icon is set from isChecked on every bind because rows are recycled and would
            // otherwise keep the previous coupon's state.
            itemView.findViewById<ImageView>(R.id.checkView).setImageResource(if (coupon.isChecked) R.drawable.ic_check_view_14c else R.drawable.ic_check_view_14e)
            if (showCheck) {
                if (coupon.selectable) {
                    // Only a tag exactly equal to this string gets the first palette, and every
                    // other selectable tag gets the second.
                    if ("自营券" == coupon.typeName) {
                        itemView.findViewById<View>(R.id.priceBgView).setBackgroundColor(itemView.context.getContextColor(R.color.color_price_bg_view_64))
                        itemView.findViewById<TextView>(R.id.tagNameView).setBackgroundColor(itemView.context.getContextColor(R.color.color_tag_name_view_6b))
                    } else {
                        itemView.findViewById<View>(R.id.priceBgView).setBackgroundColor(itemView.context.getContextColor(R.color.color_price_bg_view_68))
                        itemView.findViewById<TextView>(R.id.tagNameView).setBackgroundColor(itemView.context.getContextColor(R.color.color_price_bg_view_68))
                    }
                    itemView.findViewById<TextView>(R.id.nameView).applyTextColor(itemView.context.getContextColor(R.color.title_text_color))
                } else {
                    itemView.findViewById<View>(R.id.priceBgView).setBackgroundColor(itemView.context.getContextColor(R.color.color_price_bg_view_50))
                    itemView.findViewById<TextView>(R.id.tagNameView).setBackgroundColor(itemView.context.getContextColor(R.color.color_tag_name_view_96))
                    itemView.findViewById<TextView>(R.id.nameView).applyTextColor(itemView.context.getContextColor(R.color.color_tag_name_view_96))
                }
            } else {
                itemView.findViewById<View>(R.id.priceBgView).setBackgroundColor(itemView.context.getContextColor(R.color.color_price_bg_view_50))
                itemView.findViewById<TextView>(R.id.tagNameView).setBackgroundColor(itemView.context.getContextColor(R.color.color_tag_name_view_96))
                itemView.findViewById<TextView>(R.id.nameView).applyTextColor(itemView.context.getContextColor(R.color.color_tag_name_view_96))
            }

            // The listener is re-set on each bind so that it captures the coupon now shown in this
            // recycled row.
            itemView.setOnClickListener {
                if (showCheck) {
                    if (coupon.selectable) {
                    // The flag is stored on the coupon object itself, so a later bind of the same
                    // item reads the toggled value, and the icon is updated directly without
                    // rebinding.
                    coupon.isChecked = !coupon.isChecked
                    itemView.findViewById<ImageView>(R.id.checkView).setImageResource(if (coupon.isChecked) R.drawable.ic_check_view_14c else R.drawable.ic_check_view_14e)
                    onCouponSelected?.invoke(coupon)
                    } else {
                        // Unselectable coupons in selecting mode only show a toast and leave
                        // isChecked unchanged.
                        CommonUtil.showToast(it.context,"请先取消勾选同类型优惠券")
                    }
                }
            }
        }
    }
}
