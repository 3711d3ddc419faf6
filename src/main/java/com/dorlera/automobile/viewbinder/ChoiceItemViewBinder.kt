/*
 * Renders one selectable option row. The title is shown with an orange tick at its end and orange
 * text when the item is selected, and with no tick and lightBlack text otherwise. A tap hands the
 * bound item to the constructor callback. The binder never changes isSelected itself, so the row's
 * look changes only after the owner updates the item and rebinds.
 */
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

class ChoiceItemViewBinder(private val choiceChangedListener: (ChoiceItem) -> Unit) :
        ItemViewBinder<ChoiceItem, ChoiceItemViewBinder.ViewHolder>() {

    final override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.choice_item, parent, false)
        return ViewHolder(root, choiceChangedListener)
    }

    final override fun onBindViewHolder(holder: ViewHolder, item: ChoiceItem) {
        holder.bindItem(item)
    }

    class ViewHolder(itemView: View, private val choiceChangedListener: (ChoiceItem) -> Unit) : RecyclerView.ViewHolder(itemView) {

        fun bindItem(item: ChoiceItem) {
            itemView.findViewById<TextView>(R.id.titleView).text = item.title
            // The third argument is the end-side drawable. Passing 0 clears it, which matters when
            // a recycled row was previously selected.
            itemView.findViewById<TextView>(R.id.titleView).setCompoundDrawablesWithIntrinsicBounds(0,0,if (item.isSelected) R.drawable.tick_orange else 0,0)
            itemView.findViewById<TextView>(R.id.titleView).applyTextColor(itemView.context.getContextColor(if (item.isSelected) R.color.light_orange else R.color.lightBlack))
            // The callback receives the same ChoiceItem that was bound. A new listener replaces
            // the old one on each bind.
            itemView.setOnClickListener { choiceChangedListener(item) }
        }
    }
}
