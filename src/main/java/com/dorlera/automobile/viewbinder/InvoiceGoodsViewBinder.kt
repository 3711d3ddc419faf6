/*
 * Inflates invoice_goods_item for each holder and loads each item's imageUrl into it with Glide.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dorlera.automobile.R
import com.dorlera.automobile.entity.InvoiceGoods
import me.drakeet.multitype.ItemViewBinder

/**
 * One product thumbnail in an invoice row's horizontal goods strip.
 */
class InvoiceGoodsViewBinder : ItemViewBinder<InvoiceGoods, InvoiceGoodsViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.invoice_goods_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: InvoiceGoods) {
        // The item layout's root must be an ImageView, or this cast throws. Glide ties the load to
        // the view, so a recycled holder's earlier load is replaced.
        Glide.with(holder.itemView.context).load(item.imageUrl).into(holder.itemView as ImageView)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
