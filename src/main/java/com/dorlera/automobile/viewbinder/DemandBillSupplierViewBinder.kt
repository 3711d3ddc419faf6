/*
 * Binds one seller's OfferBillViewGroup into a bill row: seller name, a shipping-fee total and one
 * child row for each goods item whose chosenNumber is above zero. bind fills the header fields,
 * then addPartsLayout rebuilds the child rows on every bind. Counter changes are written back into
 * the OfferGoods and passed to the optional callback, which the binder hands to each ViewHolder.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.common.util.MathExtend
import com.dorlera.automobile.entity.OfferBillViewGroup
import com.dorlera.automobile.entity.OfferGoods
import com.dorlera.automobile.view.AppCounterView
import me.drakeet.multitype.ItemViewBinder

/**
 * With a null changeListener, counter changes still update the goods item but are reported
 * nowhere.
 */
class DemandBillSupplierViewBinder (private val changeListener : ((sellerId : Int, token : String?, goodsId : Int, count : Int) -> Unit)?) : ItemViewBinder<OfferBillViewGroup, DemandBillSupplierViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_bill_supplier, parent, false)
        return ViewHolder(root, changeListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: OfferBillViewGroup) {
        holder.bind(item)
    }

    class ViewHolder internal constructor(itemView: View, private val listener: ((sellerId : Int, token : String?, goodsId : Int, count : Int) -> Unit)?) : RecyclerView.ViewHolder(itemView) {
        internal fun bind(item: OfferBillViewGroup) {
            itemView.findViewById<TextView>(R.id.supplierNameView).setTextOrBlank(item.sellerName)
            // price starts as the string "0" and is summed with MathExtend; each chosen item adds
            // its shippingFee multiplied by its chosenNumber.
            var price = "0"
            val goodsList = item.offerGoodsList?.filter { it.chosenNumber > 0 }

           goodsList?.forEach {
               price = MathExtend.add(price, MathExtend.multiply(it.shippingFee, it.chosenNumber.toString()))
           }

            // shippingPayWay 1 adds the buyer-pays marker and 2 the seller-pays marker; any other
            // value adds nothing before the amount.
            itemView.findViewById<TextView>(R.id.shippingFeeView).text = "运费${ when (item.shippingPayWay) {
                1 -> "(买家付)"
                2 -> "(卖家付)"
                else -> ""
            } }：¥$price"
            addPartsLayout(item,item.offerGoodsList, itemView.findViewById<LinearLayout>(R.id.partsLayout))
        }

        private fun addPartsLayout(group: OfferBillViewGroup ,goodsList: List<OfferGoods>?, partsLayout: ViewGroup) {
            // Holders are recycled, so old rows are cleared first; otherwise rows from earlier
            // binds would pile up.
            partsLayout.removeAllViews()

            val inflater = LayoutInflater.from(itemView.context)

            goodsList
                    ?.filter { it.chosenNumber > 0 }
                    ?.forEach {
                        val partsView = inflater.inflate(R.layout.item_bill_supplier_parts, null)
                        val partsNameView = partsView.findViewById<TextView>(R.id.partsNameView)
                        partsNameView.text = it.name + ' ' + it.oeCode
                        val priceView = partsView.findViewById<TextView>(R.id.priceView)
                        priceView.text = "￥${it.price}"
                        // Brands longer than four characters keep their first four plus "...", so
                        // "ABCDEFG" shows as "ABCD..." and "ABCD" stays whole; a null or empty
                        // brand stays "".
                        var brand = ""
                        val brandData = it.goodsBrand
                        if (!brandData.isNullOrEmpty()) {
                            if ((brandData?.length ?: 0) > 4) {
                                brand = brandData?.substring(0, 4) + "..."
                            } else {
                                brand = brandData ?: ""
                            }
                        }

                        val partsPropertyView = partsView.findViewById<TextView>(R.id.partsPropertyView)
                        partsPropertyView.text = Html.fromHtml("${it.goodsQualityName ?: ""} <font color=\"#3D8CC5\">$brand</font>")

                        val countView = partsView.findViewById<AppCounterView>(R.id.appCounterView)
                        countView.run {
                            number = it.chosenNumber
                            needDelay = false
                            // The count is stored on the goods item before the callback runs, so a
                            // rebind shows it; at zero, the item drops out of the fee total and
                            // the rows on the next bind.
                            numberChangedListener = { _, count ->
                                it.chosenNumber = count
                                listener?.invoke(group.sellerId, group.token ,it.offerGoodsId, count)
                            }
                        }
                        partsLayout.addView(partsView)
                    }
        }
    }
}
