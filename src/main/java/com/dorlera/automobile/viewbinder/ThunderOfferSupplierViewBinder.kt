/*
 * Binds one supplier's offer for a demand: the shop name, a shipping-fee label, chat entry points
 * and one row per offered goods item. The binder passes chatClickListener and
 * chosenItemChangedListener into each ViewHolder. bind fills the fixed views, then addGoodsLayout
 * rebuilds partsLayout. Each row's AppCounterView stores its new count on the goods object and
 * calls chosenItemChangedListener, so the selection lives on the shared ThunderOfferSupplierGoods
 * entries.
 */
package com.dorlera.automobile.viewbinder

import android.annotation.SuppressLint
import android.support.constraint.Group
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.entity.ThunderOfferSupplier
import com.dorlera.automobile.entity.ThunderOfferSupplierGoods
import com.dorlera.automobile.view.AppCounterView
import com.dorlera.automobile.view.JDTextView
import me.drakeet.multitype.ItemViewBinder

class ThunderOfferSupplierViewBinder(
        private val chatClickListener: (sellerId: Int) -> Unit,
        private val chosenItemChangedListener: () -> Unit
) : ItemViewBinder<ThunderOfferSupplier, ThunderOfferSupplierViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ThunderOfferSupplierViewBinder.ViewHolder {
        val root = inflater.inflate(R.layout.item_demand_supplier_child, parent, false)
        return ViewHolder(root, chatClickListener, chosenItemChangedListener)
    }

    override fun onBindViewHolder(holder: ThunderOfferSupplierViewBinder.ViewHolder, item: ThunderOfferSupplier) {
        holder.bind(item)
    }

    class ViewHolder(
            itemView: View,
            private val chatClickListener: (sellerId: Int) -> Unit,
            private val chosenItemChangedListener: () -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bind(thunderOfferSupplier: ThunderOfferSupplier) {


            itemView.findViewById<TextView>(R.id.shopNameView).text = thunderOfferSupplier.sellerName

            // The fee label is hidden but still gets its text. shippingPayWay 1 adds "(买家付)", 2
            // adds "(卖家付)" and any other value adds nothing. For example, way 2 with fee 10 gives
            // "运费(卖家付)：¥10".
            itemView.findViewById<TextView>(R.id.shippingFeeView).setVisible(false)
            itemView.findViewById<TextView>(R.id.shippingFeeView).text =
                    "运费${if (thunderOfferSupplier.shippingPayWay == 1) {
                        "(买家付)"
                    } else if (thunderOfferSupplier.shippingPayWay == 2) {
                        "(卖家付)"
                    } else {
                        ""
                    }}：¥${thunderOfferSupplier.shippingFee}"

            itemView.findViewById<Group>(R.id.chatGroup).setVisible(true)

            // Tapping the chat view and tapping the shop name both report the same sellerId.
            itemView.findViewById<TextView>(R.id.chatView).setOnClickListener {
                chatClickListener(thunderOfferSupplier.sellerId)
            }

            itemView.findViewById<TextView>(R.id.shopNameView).setOnClickListener {
                chatClickListener(thunderOfferSupplier.sellerId)
            }

            val list = thunderOfferSupplier.supplierOfferPartsList
            val group = itemView.findViewById<LinearLayout>(R.id.partsLayout)

            addGoodsLayout(group, list)
        }

        @SuppressLint("SetTextI18n")
        private fun addGoodsLayout(
                group: ViewGroup,
                list: List<ThunderOfferSupplierGoods>?) {

            val inflater = LayoutInflater.from(group.context)
            // Clears the rows left from the supplier this recycled holder showed before.
            group.removeAllViews()

            // Unlike the bill binder, this adds a row for every goods entry, including ones with
            // chosenNumber 0. A null list leaves the layout empty.
            list?.forEach { offerPart ->

                val view = inflater.inflate(R.layout.item_demand_supplier_goods, group, false)

                view.findViewById<JDTextView>(R.id.priceView).text = "￥${offerPart.price}"

                view.findViewById<TextView>(R.id.partsPropertyView).setTextOrBlank(offerPart.goodsQualityName)

                view.findViewById<TextView>(R.id.partsPropertyBrandView).text = "（${offerPart.goodsQualityBrandName}）"

                // max is set before number, and the listener is assigned last, so setting the
                // starting values cannot call this row's listener.
                view.findViewById<AppCounterView>(R.id.appCounterView).run {
                    needDelay = false
                    addBtnImageResource = R.drawable.ic_app_counter_view_5f
                    max = offerPart.goodsNumber
                    number = offerPart.chosenNumber
                    numberChangedListener = { _: Int, i: Int ->
                        //更新数量
                        offerPart.chosenNumber = i
                        chosenItemChangedListener()
                    }
                }
                group.addView(view)
            }
        }

    }


}
