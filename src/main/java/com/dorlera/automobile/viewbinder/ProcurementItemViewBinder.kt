/*
 * Renders one OnlineCart as a single list row by inflating one child view per entry of its
 * goodsList into the row's container. The first entry is the item the user buys, with a checkbox
 * and a quantity counter; each later entry is shown as a gift with a fixed "x" count. Checkbox and
 * quantity edits change the OnlineCart in place. Local redraws go through the dataChanged
 * callback, and accepted quantities are sent to BillManager. Stock appears either as up to two
 * source badges built from findSourceList or as one inventory line built from the cart's own
 * stock.
 */
package com.dorlera.automobile.viewbinder

import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dorlera.automobile.MyApplicationLike
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.common.extensions.itemContext
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.common.extensions.setTextOrGone
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.util.ActivityManagerUtil
import com.dorlera.automobile.entity.Cart
import com.dorlera.automobile.entity.OnlineCart
import com.dorlera.automobile.scan.BillManager
import com.dorlera.automobile.util.StatisticsUtil
import kotlinx.android.synthetic.main.item_procurement_goods_list.view.*
import kotlinx.android.synthetic.main.item_procurement_unit.view.*
import me.drakeet.multitype.ItemViewBinder

/**
 * Holds the two callbacks and hands them to every ViewHolder it creates: dataChanged runs after
 * edits the owner must redraw, and itemLongClickListener receives the whole OnlineCart on a long
 * press of the row.
 */
class ProcurementItemViewBinder(
    private val dataChanged: () -> Unit,
    private val itemLongClickListener: (OnlineCart) -> Unit)
    : ItemViewBinder<OnlineCart, ProcurementItemViewBinder.ViewHolder>() {

    /**
     * Each bind rebuilds the row's children from scratch, so a recycled holder keeps nothing from
     * the cart it showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: OnlineCart) {
        holder.bindProcurementGoodsItem(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // The view is not attached here because RecyclerView adds it to the parent itself.
        val view = inflater.inflate(R.layout.item_procurement_unit, parent, false)
        return ViewHolder(view, dataChanged, itemLongClickListener)
    }

    class ViewHolder(itemView: View,
                     private val dataChanged: () -> Unit,
                     private val itemLongClickListener: (OnlineCart) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        // Shows the promise type and stock of the source at the given index; a negative index hides both badges
        private fun bindStockBadge(cart: Cart, view: View, index: Int) {
            if (index < 0) {
                view.findViewById<TextView>(R.id.item_now_time_image_view).visibility = View.GONE
                view.findViewById<TextView>(R.id.item_next_time_image_view).visibility = View.GONE
                return
            }
            var stockString: String = ""
            // Stock is bucketed by these thresholds: 30 gives "30", 80 gives "50+" and 150 gives
            // "100+"; a zero or negative value falls in the first branch and is shown as its
            // number.
            if (cart.findSourceList[index].saleableStockNum <= 50) {
                stockString = "${cart.findSourceList[index].saleableStockNum}"
            } else if (cart.findSourceList[index].saleableStockNum <= 100) {
                stockString = "50+"
            } else if (cart.findSourceList[index].saleableStockNum > 100) {
                stockString = "100+"
            }
            // Index 0 shows the first badge and hides the second. Index 1 shows the second badge
            // with 5dp left and top margins. The caller binds 0 before 1, so index 1 re-shows the
            // badge that index 0 hid. Any other index changes no badge.
            when(index) {
                0 -> {
                    view.findViewById<TextView>(R.id.item_now_time_image_view).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.item_next_time_image_view).visibility = View.GONE
                    view.findViewById<TextView>(R.id.item_now_time_image_view).text =
                            "${cart.findSourceList[index].promiseType}/$stockString"
                }
                1 -> {
                    view.findViewById<TextView>(R.id.item_next_time_image_view).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.item_next_time_image_view).text =
                            "${cart.findSourceList[index].promiseType}/$stockString"
                    (view.item_next_time_image_view.layoutParams as ConstraintLayout.LayoutParams)
                            .setMargins(CommonUtil.dpToPx(pxValue = 5f, context = itemContext), CommonUtil.dpToPx(pxValue = 5f, context =  itemContext), 0, 0)
                }
            }
        }

        fun bindProcurementGoodsItem(onlineCart: OnlineCart) {
            // Children from an earlier bind must be removed first, or recycled rows would pile up
            // stale goods views.
            itemView.item_procurement_unit_layout.removeAllViews()
            onlineCart.goodsList.forEach { procurementCart ->
                val index = onlineCart.goodsList.indexOf(procurementCart)
                // The child is inflated without a parent, so its width and height come only from
                // the LayoutParams passed to addView at the end.
                val child = LayoutInflater.from(itemView.context).inflate(R.layout.item_procurement_goods_list, null)
                // The toggle changes isChecked on the whole OnlineCart, not on one goods entry,
                // and an unavailable cart always ends unchecked. dataChanged lets the owner redraw
                // totals and icons.
                child.item_choose_image_view.setOnClickListener {
                    onlineCart.isChecked = !onlineCart.isChecked
                    if (!onlineCart.available) {
                        onlineCart.isChecked = false
                    }
                    dataChanged()
                }
                // Every child sets the same listener on the row view, so the last one set is the
                // one that fires.
                itemView.setOnLongClickListener {
                    itemLongClickListener.invoke(onlineCart)
                    true
                }
                // Only the last child shows its divider, so the line marks the bottom of the whole
                // group.
                if (index != onlineCart.goodsList.size - 1) {
                    child.item_line.visibility = View.GONE
                } else {
                    child.item_line.visibility = View.VISIBLE
                }
                // 设置选中状态
                if (onlineCart.isChecked) {
                    child.item_choose_image_view.setImageResource(R.drawable.icon_shopping_cart_selected)
                } else {
                    child.item_choose_image_view.setImageResource(R.drawable.icon_shopping_cart_not_select)
                }
                //是否有效
                if (!onlineCart.available) {
                    // Set after the selection icon, the invalid icon wins for unavailable carts
                    // whatever isChecked holds.
                    child.item_choose_image_view.setImageResource(R.drawable.icon_invalid_select)
                }
                // 初始化视图关联数据
                child.item_name_text_view.text = procurementCart.productName
                //前置仓展示判断
                if (procurementCart.frontStock > 0 && index == 0) {
                    child.item_ware_house_type.visibility = View.VISIBLE
                    child.item_ware_house_type.setBackgroundResource(R.drawable.icon_ware_house_type_bg)
                    child.item_ware_house_type.text = "前置仓"
                    child.item_ware_house_text_view.setPadding(CommonUtil.dpToPx(pxValue = 8f, context = itemContext), 0, 0, 0)
                } else {
                    child.item_ware_house_type.visibility = View.GONE
                    child.item_ware_house_text_view.setPadding(0, 0, 0, 0)
                }
                //限购展示判断
                if (!onlineCart.numberLimitDesc.isNullOrEmpty() && index == 0) {
                    child.item_ware_house_text_view.visibility = View.VISIBLE
                    child.item_ware_house_text_view.text = onlineCart.numberLimitDesc
                } else {
                    child.item_ware_house_text_view.visibility = View.GONE
                }
                // 设置活动数据
                child.item_activity_text.setTextOrGone(procurementCart.promotionTag)
                child.item_activity_text_view.visibility = if (onlineCart.act) View.VISIBLE else View.GONE
                child.item_activity_text_view.setTextOrBlank(onlineCart.activityName)
                // The activity text gets 8dp of left padding only when a promotion tag sits before
                // it.
                child.item_activity_text_view.setPadding(if (procurementCart.promotionTag.isNullOrEmpty()) 0 else CommonUtil.dpToPx(pxValue = 8f, context = itemContext), 0, 0, 0)
                // 设置价格数据
                child.item_unit_text_view.text = "¥ ${procurementCart.marketPrice} /${procurementCart.unit}"
                // 配置最小计量单元
                child.item_count_view.step = onlineCart.stepSize
                // The counter cannot go to zero, and the listener below also resets zero to
                // minNum.
                child.item_count_view.canMinusToZero = false

                // maxCount is the smaller of maxNum and stock when maxNum is set, and stock alone
                // otherwise. For example, maxNum 10 with stock 30 gives 10, and with stock 6 it
                // gives 6.
                val maxCount: Int
                if (onlineCart.maxNum != null) {
                    maxCount = if (onlineCart.stock >= onlineCart.maxNum!!) onlineCart.maxNum!! else onlineCart.stock
                } else {
                    maxCount = onlineCart.stock
                }
                // 配置最大下单次数
                child.item_count_view.max = if (onlineCart.unitNumber > maxCount) onlineCart.unitNumber else maxCount
                // 配置最小下单次数
                child.item_count_view.min = onlineCart.minNum
                // 设置下单次数
                child.item_count_view.number = onlineCart.unitNumber
                child.item_count_view.needConfirmAfterEdit = true

                //是否有效
                if (!onlineCart.available) {
                    // The child is freshly inflated on each bind, so available carts keep the
                    // counter's default state without being re-enabled.
                    child.item_count_view.setEnable(false)
                }

                // 下单次数发生变化
                child.item_count_view.numberChangedListener = { _, unitNumberTemp ->
                    StatisticsUtil.trackEvent("cart_3")
                    var unitNumber = unitNumberTemp
                    if (unitNumber == 0) {
                        CommonUtil.showToast(context = MyApplicationLike.mContext, message = "无效的商品数量")
                        onlineCart.unitNumber = onlineCart.minNum
                        dataChanged()
                    } else if (unitNumber < onlineCart.minNum) {
                        CommonUtil.showToast(context = MyApplicationLike.mContext, message = "商品数量要大于起售数量")
                        onlineCart.unitNumber = onlineCart.minNum
                        dataChanged()
                    } else if (onlineCart.unitNumber != unitNumber) {
                        CommonUtil.hideKeyboard(ActivityManagerUtil.currentStack().topActivity())
                        val  findSources = procurementCart.findSourceList
                        // With no sources and an unavailable or out-of-stock cart, the new number
                        // is not stored in onlineCart; BillManager is only notified.
                        if (findSources.isNullOrEmpty() && (!onlineCart.available || onlineCart.outStock)) {
                            BillManager.forActivity(itemView.context as BaseActivity).notifyUnavailable(onlineCart)
                        } else {
                            // A new quantity above maxCount is cut to maxCount, and the
                            // counter's max drops back to it. For example, 25 with maxCount
                            // 20 saves 20.
                            if (unitNumber > maxCount) {
                                child.item_count_view.max = maxCount
                                unitNumber = maxCount
                            }
                            onlineCart.unitNumber = unitNumber
                            BillManager.forActivity(itemView.context as BaseActivity).updateCartNumber(onlineCart, onlineCart.unitNumber)
                        }
                    }
                }
                //库存信息
                if (!procurementCart.findSourceList.isNullOrEmpty()) {
                    // With sources present, the inventory line is hidden and one or two badges are
                    // bound. Three or more sources leave both badges as the layout defines them.
                    child.item_inventory_text_view.setVisible(false)
                    when(procurementCart.findSourceList.size) {
                        1 -> {
                            bindStockBadge(procurementCart, child, 0)
                        }
                        2 -> {
                            bindStockBadge(procurementCart, child, 0)
                            bindStockBadge(procurementCart, child, 1)
                        }
                        else -> {
                        }
                    }
                } else {
                    // An index of -1 hides both source badges before the single inventory line
                    // takes their place.
                    bindStockBadge(procurementCart, child, -1)
                    child.item_inventory_text_view.setVisible(true)
                    child.item_inventory_text_view.setPadding(CommonUtil.dpToPx(pxValue = 5f, context = itemContext), 0, 0, 0)
                    //是否有效
                    if (!onlineCart.available || onlineCart.outStock) {
                        // Unavailability takes precedence, so a cart that is both unavailable and
                        // out of stock shows the invalid status text.
                        val text = if (!onlineCart.available)
                            "失效"
                        else
                            "缺货"
                        child.item_status.apply {
                            this.text = text
                            visibility = View.VISIBLE
                        }
                    } else {
                        child.item_status.visibility = View.GONE
                        // The 5dp padding set above applies only while a status label sits next to
                        // the inventory text.
                        child.item_inventory_text_view.setPadding(0, 0, 0, 0)
                    }

                    //库存信息
                    child.item_inventory_text_view.applyTextColor(Color.parseColor(if (onlineCart.outStock) "#E12319" else "#999999"))

                    // The inventory line appears only when both frontStock and centerStock are
                    // zero or less; for example, a stock of 120 reads "100+". Otherwise the status
                    // label set above is hidden as well.
                    if (procurementCart.frontStock <= 0 && procurementCart.centerStock <= 0) {
                        child.item_inventory_text_view.visibility = View.VISIBLE
                        var stockString: String = ""
                        if (onlineCart.stock <= 50) {
                            stockString = "${onlineCart.stock}"
                        } else if (onlineCart.stock <= 100) {
                            stockString = "50+"
                        } else if (onlineCart.stock > 100) {
                            stockString = "100+"
                        }
                        child.item_inventory_text_view.text = "库存：$stockString"
                    } else {
                        child.item_inventory_text_view.visibility = View.GONE
                        child.item_status.visibility = View.GONE
                    }
                }

                //赠品判断
                if (index == 0) {
                    child.item_choose_image_view.visibility = View.VISIBLE
                    child.item_count_view.visibility = View.VISIBLE
                    child.item_present_count_view.visibility = View.GONE
                } else {
                    child.item_choose_image_view.visibility = View.INVISIBLE
                    child.item_count_view.visibility = View.GONE
                    child.item_present_count_view.visibility = View.VISIBLE
                    child.item_present_count_view.text = "x${procurementCart.number}"
                }
                // MATCH_PARENT width and WRAP_CONTENT height are needed here because the child was
                // inflated with no parent to supply layout params.
                itemView.item_procurement_unit_layout.addView(child,
                        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            }
        }
    }
}
