/*
 * Binds one seller's offered parts entry into a list row: a bold seller heading, a shipping-fee
 * line, an optional detail link and one inflated goods row per offered goods item, each with a
 * quantity counter. The binder hands its two callbacks to every holder it creates. The holder
 * calls the chat callback with the seller id, and calls the chosen-item callback whenever a
 * counter changes. The other-fee, quality-rule, chat and divider sections appear only when the
 * entry is flagged as the last one for its seller, so several consecutive entries from one seller
 * read as a single block.
 */
package com.dorlera.automobile.viewbinder

import android.graphics.Typeface
import android.support.constraint.Group
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.getItemContext
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.common.extensions.setTextOrGone
import com.dorlera.automobile.common.extensions.visible
import com.dorlera.automobile.entity.SupplierOfferParts
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.view.AppCounterView
import com.dorlera.automobile.view.JDTextView

import me.drakeet.multitype.ItemViewBinder

/**
 * The chosen-item callback receives, in order, the seller id, the offer token, the offer goods id
 * and the new count, as passed from the counter listener in addGoodsLayout.
 */
class DemandSupplierChildViewBinder(
        private val chatClickListener: (Int) -> Unit,
        private val chosenItemChangedListener: (Int, String, Int, Int) -> Unit) : ItemViewBinder<SupplierOfferParts,
        DemandSupplierChildViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: SupplierOfferParts) {
        holder.bindItem(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.demand_supplier_child_item, parent, false)
        // Every holder made by this binder shares the same two callbacks, so all rows report to
        // one owner.
        return ViewHolder(root, chatClickListener, chosenItemChangedListener)
    }

    class ViewHolder(itemView: View,
                     private val chatClickListener: (Int) -> Unit,
                     private val chosenItemChangedListener: (Int, String, Int, Int) -> Unit) :
            RecyclerView.ViewHolder(itemView) {

        fun bindItem(supplierOfferParts: SupplierOfferParts) {
            itemView.findViewById<TextView>(R.id.shopNameView).text = supplierOfferParts.name
            itemView.findViewById<TextView>(R.id.shopNameView).typeface = Typeface.DEFAULT_BOLD
            itemView.findViewById<TextView>(R.id.oeView).setTextOrGone(supplierOfferParts.oeCode)
            itemView.findViewById<TextView>(R.id.chatView).visible = false
            // The suffix is chosen by shippingPayWay: 1 and 2 each add a parenthesised label, and
            // any other value adds nothing. For example, pay way 2 with fee 10 yields
            // "运费(卖家付)：¥10".
            itemView.findViewById<TextView>(R.id.shippingFeeView).text = "运费" +
                    when (supplierOfferParts.shippingPayWay) {
                        1 -> "(买家付)"
                        2 -> "(卖家付)"
                        else -> ""
                    } + "：¥" + supplierOfferParts.shippingFee

            // The link is shown only for a non-empty id that is not the literal text "null". The
            // click listener below is set either way, but a hidden view receives no taps.
            itemView.findViewById<TextView>(R.id.partsDetailView).visible = !supplierOfferParts.jdPartId.isNullOrEmpty()
                    && supplierOfferParts.jdPartId != "null"
            itemView.findViewById<TextView>(R.id.partsDetailView).setOnClickListener {
                ActivityUtil.startDemandPartsDetail(it.context, supplierOfferParts.jdPartId)
            }

            val partsLayout = itemView.findViewById<LinearLayout>(R.id.partsLayout)
            // The goods rows are rebuilt from the item on every bind, so the counters always
            // reflect the current chosenNumber values.
            addGoodsLayout(partsLayout, supplierOfferParts)
            // Both branches set the same four sections. A recycled holder that last showed a
            // seller's final entry therefore hides them again for a middle entry.
            if (supplierOfferParts.isLastInSeller) {
                itemView.findViewById<Group>(R.id.otherFeeGroup).visible = !supplierOfferParts.otherFeeDesc.isNullOrEmpty()
                itemView.findViewById<TextView>(R.id.otherFeeDescView).setTextOrBlank(supplierOfferParts.otherFeeDesc)
                itemView.findViewById<Group>(R.id.qualityRuleGroup).visible = !supplierOfferParts.qualityRule.isNullOrEmpty()
                itemView.findViewById<Group>(R.id.chatGroup).visible = true
                itemView.findViewById<TextView>(R.id.qualityRule).setOnClickListener {
                    if (!supplierOfferParts.qualityRule.isNullOrEmpty()) {
                        // The null check runs at tap time against the item captured at bind time,
                        // which is what makes the `!!` hold.
                        ActivityUtil.startQualityRule(getItemContext(this), supplierOfferParts.qualityRule!!)
                    }
                }
                itemView.findViewById<TextView>(R.id.chatView).setOnClickListener {
                    chatClickListener(supplierOfferParts.sellerId)
                }
                itemView.findViewById<View>(R.id.bottomDivider).visible = true
            } else {
                itemView.findViewById<Group>(R.id.otherFeeGroup).visible = false
                itemView.findViewById<Group>(R.id.qualityRuleGroup).visible = false
                itemView.findViewById<Group>(R.id.chatGroup).visible = false
                itemView.findViewById<View>(R.id.bottomDivider).visible = false
            }
        }

        private fun addGoodsLayout(container: ViewGroup, supplierOfferParts: SupplierOfferParts) {
            val layoutInflate = LayoutInflater.from(container.context)
            // Clearing is required because holders are recycled. Without it, goods rows from
            // earlier bindings would pile up beneath the new ones.
            container.removeAllViews()

            // A null goods list leaves the container empty.
            supplierOfferParts.offGoodsList?.forEach {
                val goodsView = layoutInflate.inflate(R.layout.view_supplier_goods, container, false)
                goodsView.findViewById<JDTextView>(R.id.priceView).text = "￥${it.price}"
                goodsView.findViewById<TextView>(R.id.partsPropertyView).text = it.goodsQualityName
                goodsView.findViewById<TextView>(R.id.partsPropertyBrandView).text =
                        if (it.goodsBrand.isNullOrEmpty()) "" else "（${it.goodsBrand}）"
                goodsView.findViewById<AppCounterView>(R.id.appCounterView).number = it.chosenNumber
                // Counters accept input only when the offer's isValid equals 1. Any other value
                // disables them.
                goodsView.findViewById<AppCounterView>(R.id.appCounterView).setEnable(supplierOfferParts.isValid == 1)
                goodsView.findViewById<AppCounterView>(R.id.appCounterView).addBtnImageResource = R.drawable.btn_round_green_add
                goodsView.findViewById<AppCounterView>(R.id.appCounterView).needDelay = false

                // The new count is written back into the goods object before it is reported
                // upward, so a later rebind of the same item shows the chosen number.
                goodsView.findViewById<AppCounterView>(R.id.appCounterView).numberChangedListener = { _, newNumber ->
                    it.chosenNumber = newNumber
                    chosenItemChangedListener(supplierOfferParts.sellerId, supplierOfferParts.token,
                            it.offerGoodsId, newNumber)
                }
                // The comment section is shown only for goods with a non-empty comment, and its
                // text is filled or blanked to match.
                goodsView.findViewById<Group>(R.id.commentGroup)
                        .visible = !it.comment.isNullOrEmpty()
                goodsView.findViewById<TextView>(R.id.commentValue)
                        .setTextOrBlank(it.comment)
                container.addView(goodsView)
            }
        }
    }
}
