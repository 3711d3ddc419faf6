/*
 * Binds each Product to an editable row built from item_sale_apply. Each ViewHolder receives the
 * binder's callback, fills in the texts and sets up an AppCounterView. When the counter changes,
 * the new number is written straight into the bound Product's goodsCount and the shared callback
 * is called with no arguments. The owner therefore has to read the updated counts from its own
 * Product objects.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.setTextOrGone
import com.dorlera.automobile.entity.Product
import com.dorlera.automobile.view.AppCounterView
import com.dorlera.automobile.view.UnitPriceView
import me.drakeet.multitype.ItemViewBinder

class SaleApplyViewBinder(private val numberChangedListener: () -> Unit) :
        ItemViewBinder<Product, SaleApplyViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_sale_apply, parent, false)
        val viewHolder = ViewHolder(view, numberChangedListener)
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Product) {
        holder.bindProduct(item)
    }

    class ViewHolder(itemView: View, private val numberChangedListener: () -> Unit) : RecyclerView.ViewHolder(itemView) {
        fun bindProduct(product: Product) {
            itemView.findViewById<TextView>(R.id.item_product_type).setTextOrGone(product.goodsType)
            // The counter starts from the product's current goodsCount, so a rebound row shows any
            // value the listener below wrote earlier.
            itemView.findViewById<AppCounterView>(R.id.item_product_counter).number = product.goodsCount
            itemView.findViewById<AppCounterView>(R.id.item_product_counter).canMinusToZero
            // The counter's upper bound and the "x" quantity label below both come from
            // applyReturnBillInfo.maxReturnNum.
            itemView.findViewById<AppCounterView>(R.id.item_product_counter).max = product.applyReturnBillInfo?.maxReturnNum!!
            itemView.findViewById<AppCounterView>(R.id.item_product_counter).needDelay = false
            // This listener is replaced on every bind, so a recycled holder writes only to the
            // product it was last bound to. The counter's first argument is ignored.
            itemView.findViewById<AppCounterView>(R.id.item_product_counter).numberChangedListener = { _, number ->
                product.goodsCount = number
                numberChangedListener()
            }
            itemView.findViewById<TextView>(R.id.item_product_name).text = product.productName
            itemView.findViewById<TextView>(R.id.goodsOE).text = product.oeNum
            // Quality "Q" and brand "B" give "Q（B）", with full-width parentheses.
            itemView.findViewById<TextView>(R.id.goodsBrand).text = "${product.goodsQualityName}（${product.brandName}）"
            // With maxReturnNum 5 and unit "pcs", this shows "x 5pcs" with no space before the
            // unit.
            itemView.findViewById<TextView>(R.id.item_product_number).text = "x ${product.applyReturnBillInfo?.maxReturnNum!!}${product.minMeasureUnit}"
            // A blank or all-space taltelioPrice is shown as 0.00, giving "¥0.00/" followed by the
            // unit.
            itemView.findViewById<UnitPriceView>(R.id.item_product_price).setText("¥" + (if (!TextUtils.isEmpty(product.taltelioPrice) && product.taltelioPrice!!.trim().isNotEmpty()) product.taltelioPrice else "0.00") + "/" + product.minMeasureUnit)

        }
    }
}
