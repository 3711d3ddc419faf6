package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.common.extensions.getContextColor
import com.dorlera.automobile.entity.ChoiceItem
import me.drakeet.multitype.ItemViewBinder

/**
 * Cells of the filter choice grid. The listener gets the ChoiceItem that was tapped; selecting is
 * left to it.
 */
class FilterItemViewBinder(private val itemClickListener: (ChoiceItem) -> Unit) :
        ItemViewBinder<ChoiceItem, FilterItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.filter_item, parent, false), itemClickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ChoiceItem) {
        holder.bindItem(item)
    }

    class ViewHolder(itemView: View, private val itemClickListener: (ChoiceItem) -> Unit) : RecyclerView.ViewHolder(itemView) {

        fun bindItem(item: ChoiceItem) {
            val titleView = itemView.findViewById<TextView>(R.id.titleView)
            titleView.text = item.title
            titleView.applyTextColor(itemView.context.getContextColor(if (item.isSelected) R.color.light_orange else R.color.lightBlack))
            itemView.setOnClickListener { itemClickListener(item) }
        }
    }
}
