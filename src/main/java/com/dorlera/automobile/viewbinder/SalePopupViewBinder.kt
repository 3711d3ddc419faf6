/*
 * Renders plain strings as choices in item_popup_choose rows. The binder's callback is handed to
 * each ViewHolder and is called with that row's own string when the row is tapped.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorlera.automobile.R
import me.drakeet.multitype.ItemViewBinder

class SalePopupViewBinder(private val itemClick: (String) -> Unit) : ItemViewBinder<String, SalePopupViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_popup_choose, parent, false)
        return ViewHolder(view, itemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        holder.bindText(item)
    }

    class ViewHolder(itemView: View, private val itemClick: (String) -> Unit) : RecyclerView.ViewHolder(itemView) {
        fun bindText(str: String) {
            itemView.findViewById<TextView>(R.id.item_text_view).text = str
            // The listener captures the string from this bind and is set again on every bind, so a
            // recycled row reports its current text rather than an earlier one.
            itemView.setOnClickListener { itemClick(str) }
        }
    }

}
