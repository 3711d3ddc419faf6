package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.common.extensions.getContextColor
import me.drakeet.multitype.ItemViewBinder

/**
 * A row (layoutId) whose titleView shows the item's title, orange while the item is selected. The
 * listener gets the item that was tapped; selecting is left to it.
 */
abstract class SelectableTitleViewBinder<T>(private val layoutId: Int, private val itemClickListener: (T) -> Unit) :
        ItemViewBinder<T, SelectableTitleViewBinder.ViewHolder>() {

    protected abstract fun title(item: T): String?

    protected abstract fun isSelected(item: T): Boolean

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: T) {
        val titleView = holder.itemView.findViewById<TextView>(R.id.titleView)
        titleView.text = title(item)
        titleView.applyTextColor(holder.itemView.context.getContextColor(if (isSelected(item)) R.color.light_orange else R.color.lightBlack))
        holder.itemView.setOnClickListener { itemClickListener(item) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
