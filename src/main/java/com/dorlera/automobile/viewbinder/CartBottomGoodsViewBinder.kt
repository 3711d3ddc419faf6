/*
 * Shows an OnlineCart as one row that holds one inflated sub-view per goods entry. Each sub-view
 * has a name, a price, a tag and a counter tied to the cart's unitNumber. A cart that is not
 * checked is collapsed to zero size instead of being removed from the list. When the counter
 * reports an edit, the new count is capped at a computed maximum and written back to the
 * OnlineCart. The cart is then added to or removed from the hosting activity's BillManager. In a
 * ProcurementListActivity the checked flag is also updated and the no-argument
 * numberChangedListener is called.
 */
package com.dorlera.automobile.viewbinder

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.dorlera.automobile.R
import com.dorlera.automobile.activity.ProcurementListActivity
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.entity.OnlineCart
import com.dorlera.automobile.scan.BillManager
import com.dorlera.automobile.view.AppCounterView
import com.dorlera.automobile.view.UnitPriceView

import me.drakeet.multitype.ItemViewBinder

class CartBottomGoodsViewBinder(
    private val numberChangedListener: () -> Unit
) : ItemViewBinder<OnlineCart, CartBottomGoodsViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_cart_bottom_goods, parent, false)
        return ViewHolder(view, numberChangedListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: OnlineCart) = holder.bind(item)

    class ViewHolder(
            itemView: View,
            private val numberChangedListener: () -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        // The row stays in the RecyclerView, so hiding it means zero width and height plus GONE.
        // The else branch restores the sizes, because a recycled holder may have been collapsed
        // before.
        private fun updateItemVisibility(hide: Boolean) {
            itemView.run {
                val layoutParams = layoutParams as RecyclerView.LayoutParams
                when {
                    hide -> {
                        layoutParams.height = 0
                        layoutParams.width = 0
                        visibility = View.GONE
                    }
                    else -> {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        visibility = View.VISIBLE
                    }
                }
                // Assigning the params back requests a new layout, so the size change takes
                // effect.
                setLayoutParams(layoutParams)
            }
        }

        fun bind(onlineCart: OnlineCart) {
            updateItemVisibility(!onlineCart.isChecked)
            // Clears the sub-views from the previous bind. Without this, a recycled row would pile
            // up goods views from earlier carts.
            itemView.findViewById<LinearLayout>(R.id.item_procurement_unit_layout).removeAllViews()

            onlineCart.goodsList.forEach { goods ->
                val view = LayoutInflater.from(itemView.context).inflate(R.layout.item_cart_bottom_goods_unit, null)

                with(view) {

                    // Gifts hide the counter and the price and show a fixed "x" quantity instead.
                    // The tag appears for gifts or for goods with frontStock above 0, and its
                    // background and text depend on isGift.
                    findViewById<AppCounterView>(R.id.item_goods_count_view).visibility = if (goods.isGift) View.GONE else View.VISIBLE
                    findViewById<UnitPriceView>(R.id.item_goods_price_text_view).visibility = if (goods.isGift) View.GONE else View.VISIBLE
                    findViewById<TextView>(R.id.item_goods_present_number_view).visibility = if (goods.isGift) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.item_goods_present_text_view).visibility = if (goods.isGift || goods.frontStock > 0) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    findViewById<TextView>(R.id.item_goods_present_text_view).setBackgroundResource(if (goods.isGift) R.drawable.ic_status_377 else R.drawable.ic_item_goods_present_text_view_373)
                    findViewById<TextView>(R.id.item_goods_present_text_view).text = if (goods.isGift) "赠品" else "前置仓"


                    findViewById<TextView>(R.id.item_goods_name_text_view).apply {
                        applyTextColor(this, Color.parseColor(if (goods.isGift) "#666666" else "#333333"))
                    }

                    findViewById<TextView>(R.id.item_goods_present_number_view).run {
                        text = "x${goods.number}"
                    }

                    findViewById<UnitPriceView>(R.id.item_goods_price_text_view).run {
                        text = "¥${goods.marketPrice}"
                    }

                    findViewById<AppCounterView>(R.id.item_goods_count_view).run {
                        // Step, limits and count come from the cart, not from the goods entry, so
                        // every sub-view of one cart gets the same counter settings.
                        step = onlineCart.stepSize
                    }

                    // Takes the smaller of maxNum and stock, or stock alone when maxNum is null.
                    // For example, maxNum 10 with stock 6 gives 6.
                    val maxNum = onlineCart.maxNum?.let {
                        if (onlineCart.stock >= it) it else onlineCart.stock
                    } ?: onlineCart.stock

                    findViewById<AppCounterView>(R.id.item_goods_count_view).run {

                        // The counter's max is never set below the current unitNumber, so an
                        // existing count above the limit is kept on display. For example,
                        // unitNumber 8 with maxNum 6 gives max 8.
                        val max = if (onlineCart.unitNumber > maxNum) {
                            onlineCart.unitNumber
                        } else {
                            maxNum
                        }
                        this.max = max
                    }
                    findViewById<AppCounterView>(R.id.item_goods_count_view).run {
                        min = onlineCart.minNum
                    }


                    findViewById<AppCounterView>(R.id.item_goods_count_view).run {
                        number = onlineCart.unitNumber
                    }

                    findViewById<TextView>(R.id.item_goods_name_text_view).text = goods.productName

                        findViewById<AppCounterView>(R.id.item_goods_count_view).run {

                            needConfirmAfterEdit = true
                            // The old value is ignored. A new value above maxNum lowers the
                            // counter's max to maxNum and stores maxNum. For example, maxNum 6 and
                            // a chosen 7 store 6, while a chosen 5 is stored as is.
                            numberChangedListener = { _, new ->
                                if (new > maxNum) {
                                    this@with.findViewById<AppCounterView>(R.id.item_goods_count_view).max = maxNum
                                    onlineCart.unitNumber = maxNum
                                } else {
                                    onlineCart.unitNumber = new
                                }

                                val activity = itemView.context
                                if (activity is ProcurementListActivity) {
                                    // The checked state follows whether the new count reaches
                                    // minNum. If it does not, the next bind collapses this row.
                                    onlineCart.isChecked = new >= onlineCart.minNum
                                    val findSourceList = goods.findSourceList
                                    // Adds the cart when the count reaches minNum and either the
                                    // find-source list is non-empty or the cart is available and
                                    // not out of stock. Otherwise it removes the cart. addGoods
                                    // receives the capped unitNumber, not the raw new value.
                                    if (new >= onlineCart.minNum && ((!findSourceList.isNullOrEmpty()) || (onlineCart.available && !onlineCart.outStock))) {
                                        BillManager.forActivity(activity as BaseActivity).addGoods(onlineCart, onlineCart.unitNumber)
                                    } else {
                                        BillManager.forActivity(activity as BaseActivity).removeGoods(onlineCart)
                                    }
                                    numberChangedListener()
                                } else {
                                    val findSourceList = goods.findSourceList
                                    if (new >= onlineCart.minNum && ((!findSourceList.isNullOrEmpty()) || (onlineCart.available && !onlineCart.outStock))) {
                                        // Outside ProcurementListActivity, the three-argument
                                        // addGoods is used with 0. isChecked and the no-argument
                                        // callback are left alone. Both branches expect the item's
                                        // context to be a BaseActivity.
                                        BillManager.forActivity(activity as BaseActivity).addGoods(onlineCart, onlineCart.unitNumber, 0)
                                    } else {
                                        BillManager.forActivity(activity as BaseActivity).removeGoods(onlineCart)
                                    }
                                }
                            }
                        }


                }

                // The sub-view was inflated with no parent, so its root layout params are not
                // applied. Width and height are therefore given here when it is added.
                val cartUnitsLayout = itemView.findViewById<LinearLayout>(R.id.item_procurement_unit_layout)
                cartUnitsLayout.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            }
        }

    }

}
