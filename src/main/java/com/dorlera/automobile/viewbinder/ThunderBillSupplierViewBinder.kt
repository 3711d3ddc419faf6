/*
 * Shows one supplier on a bill: its name, then one inflated row per goods entry whose chosenNumber
 * is above zero. The binder passes the optional chosenChangedListener to each ViewHolder, and bind
 * rebuilds the rows inside partsLayout. Each row's AppCounterView writes its new count back into
 * the goods object and then calls the listener, so the caller reads the change from the shared
 * data.
 */
package com.dorlera.automobile.viewbinder

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.entity.ThunderOfferSupplier
import com.dorlera.automobile.entity.ThunderOfferSupplierGoods
import com.dorlera.automobile.view.AppCounterView
import me.drakeet.multitype.ItemViewBinder

/**
 * chosenChangedListener may be null, in which case a counter change only updates the goods object.
 */
class ThunderBillSupplierViewBinder(private val chosenChangedListener: (() -> Unit)?)
    : ItemViewBinder<ThunderOfferSupplier, ThunderBillSupplierViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ThunderBillSupplierViewBinder.ViewHolder {

        val root = inflater.inflate(R.layout.item_bill_supplier, parent, false)

        return ViewHolder(root, chosenChangedListener)

    }

    override fun onBindViewHolder(holder: ThunderBillSupplierViewBinder.ViewHolder, item: ThunderOfferSupplier) {
        holder.bind(item)
    }

    class ViewHolder(
            itemView: View,
            private val chosenChangedListener: (() -> Unit)?
    ) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bind(thunderOfferSupplier: ThunderOfferSupplier) {

            itemView.findViewById<TextView>(R.id.supplierNameView).text = thunderOfferSupplier.sellerName

            val list = thunderOfferSupplier.supplierOfferPartsList
            val group = itemView.findViewById<LinearLayout>(R.id.partsLayout)

            addPartsLayout(list, group)

        }


        @SuppressLint("InflateParams", "SetTextI18n")
        private fun addPartsLayout(list: List<ThunderOfferSupplierGoods>?, group: ViewGroup) {

            // RecyclerView reuses holders, so rows left from the previous supplier must be cleared
            // before the new rows are added.
            group.removeAllViews()

            val inflater = LayoutInflater.from(itemView.context)

            // Only goods with a positive chosenNumber get a row, and a null list adds none. Rows
            // are built only here, so a row whose counter drops to 0 stays visible until the next
            // bind.
            list?.filter { it.chosenNumber > 0 }?.forEach { offerPart ->

                val view = inflater.inflate(R.layout.item_bill_supplier_parts, null)

                view.findViewById<TextView>(R.id.partsNameView).text = "${offerPart.goodsName} ${offerPart.oeCode}"

                view.findViewById<TextView>(R.id.priceView).text = "￥${offerPart.price}"

                // Brand names longer than four characters are cut to four plus an ellipsis, e.g.
                // "ABCDEFG" becomes "ABCD...". A null or empty name gives an empty string.
                val brandName = offerPart.goodsQualityBrandName?.let {
                    if (it.isNotEmpty()) {
                        if (it.length > 4) {
                            "${it.substring(0, 4)}..."
                        } else {
                            it
                        }
                    } else {
                        ""
                    }
                } ?: ""

                // Html.fromHtml lets the brand part be drawn in its own colour after the quality
                // name.
                view.findViewById<TextView>(R.id.partsPropertyView).text =
                        Html.fromHtml("${offerPart.goodsQualityName ?: ""} <font color=\"#3D8CC5\">${brandName}</font>")

                view.findViewById<AppCounterView>(R.id.appCounterView).run {
                    number = offerPart.chosenNumber
                    needDelay = false
                    max = offerPart.goodsNumber
                    // The second argument is taken as the new count and stored on the shared goods
                    // object before the listener runs.
                    numberChangedListener = { _: Int, i: Int ->
                        offerPart.chosenNumber = i
                        chosenChangedListener?.invoke()
                    }
                }

                group.addView(view)
            }
        }

    }


}
