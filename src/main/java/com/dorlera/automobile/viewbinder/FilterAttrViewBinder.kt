package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.common.extensions.getContextColor
import com.dorlera.automobile.entity.AttrFilter
import me.drakeet.multitype.ItemViewBinder

/**
 * Names of the attribute filters in a horizontal row. The listener gets the AttrFilter that was
 * tapped; selecting is left to it.
 */
class FilterAttrViewBinder(private val itemClickListener: (AttrFilter) -> Unit) :
        ItemViewBinder<AttrFilter, FilterAttrViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.filter_attr_item, parent, false), itemClickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: AttrFilter) {
        holder.bindItem(item)
    }

    class ViewHolder(itemView: View, private val itemClickListener: (AttrFilter) -> Unit) : RecyclerView.ViewHolder(itemView) {

        fun bindItem(item: AttrFilter) {
            val titleView = itemView.findViewById<TextView>(R.id.titleView)
            titleView.text = item.name
            titleView.applyTextColor(itemView.context.getContextColor(if (item.isSelected) R.color.light_orange else R.color.lightBlack))
            itemView.setOnClickListener { itemClickListener(item) }
        }
    }
}
