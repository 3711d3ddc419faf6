/*
 * Binds a Product search result into a list row. onCreateViewHolder inflates
 * item_search_parts_result, and onBindViewHolder hands each Product to
 * ViewHolder.bindSearchPartsResult, which fills the title and price text and sets a click on the
 * row. Every value is read from the Product at bind time, so a changed Product shows its new
 * values only after the row is rebound.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.itemContext
import com.dorlera.automobile.common.extensions.setTextOrGone
import com.dorlera.automobile.entity.Product
import com.dorlera.automobile.util.ActivityUtil
import me.drakeet.multitype.ItemViewBinder

class SearchPartsResultViewBinder : ItemViewBinder<Product, SearchPartsResultViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_search_parts_result, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Product) {
        holder.bindSearchPartsResult(item)
    }

    /**
     * Looks up its views with findViewById on every bind instead of keeping them in fields.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindSearchPartsResult(searchPartsResult: Product) {
            itemView.findViewById<TextView>(R.id.title).apply {
                text = searchPartsResult.productName
            }

            itemView.findViewById<TextView>(R.id.price).apply {
                // Shows the price only when taltelioPrice has non-blank text. For example, "12.5"
                // becomes "￥12.5", while "" or "  " passes an empty string to setTextOrGone.
                setTextOrGone(if (!TextUtils.isEmpty(searchPartsResult.taltelioPrice) && !searchPartsResult.taltelioPrice.trim().isEmpty()) {
                    "￥${searchPartsResult.taltelioPrice}"
                } else {
                    ""
                })
            }

            // The listener captures this bind's Product, so a recycled row opens the product it
            // currently shows. The two trailing arguments are always null here.
            itemView.setOnClickListener {
                ActivityUtil.startProductDetail(itemContext, searchPartsResult.productId, null, null)
            }
        }
    }
}
