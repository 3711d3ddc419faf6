/*
 * Shows Product items as read-only summary rows: a combined description, the return quantity and
 * the return price. Tapping any row calls the binder's no-argument callback, so the receiver is
 * not told which product was tapped.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.entity.Product
import me.drakeet.multitype.ItemViewBinder

class SaleProductViewBinder(private val onItemClick: () -> Unit) : ItemViewBinder<Product, SaleProductViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_sale_product, parent, false)
        val viewHolder = ViewHolder(view, onItemClick)
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Product) {
        holder.bindProduct(item)
    }

    class ViewHolder(itemView: View, private val onItemClick: () -> Unit) : RecyclerView.ViewHolder(itemView) {
        fun bindProduct(product: Product) {
            // The four fields are joined with two spaces each. Name N, OE 12, quality Q and brand
            // B give "N  12  Q  B".
            itemView.findViewById<TextView>(R.id.item_product_name).text = product.productName + "  " + product.oeNum + "  " + product.goodsQualityName + "  " + product.brandName
            // A returnQty of 3 gives "x 3". The price line below adds a space after the currency
            // sign, giving for example "¥ 9.50".
            itemView.findViewById<TextView>(R.id.item_product_number).text = "x " + product.returnQty
            itemView.findViewById<TextView>(R.id.item_product_price).text = "¥ " + product.returnPrice
            itemView.setOnClickListener { onItemClick() }
        }
    }
}
