/*
 * Draws one selectable filter option as a CheckBox and keeps the option's isSelected flag in step
 * with clicks. Each ViewHolder.bind writes the label, checked state and subID tag from the
 * SearchScreenItem. The click listener then edits the shared filterSubList before asking the
 * owning adapter to redraw every row.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.dorlera.automobile.R
import com.dorlera.automobile.entity.SearchScreenItem
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class SearchScreenItemViewBinder(private val multiChoice: Boolean, private val filterSubList: List<SearchScreenItem>) : ItemViewBinder<SearchScreenItem, SearchScreenItemViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_search_screen_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: SearchScreenItem) {
        holder.bind(item, multiChoice, filterSubList, adapter)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: SearchScreenItem, multiChoice: Boolean, filterSubList: List<SearchScreenItem>, adapter: MultiTypeAdapter) {
            itemView.findViewById<CheckBox>(R.id.checkBox).apply {
                text = item.subString
                isChecked = item.isSelected
                // The subID stored as the tag is what the click listener compares against to tell
                // the clicked option apart from the rest.
                tag = item.subID
            }

            itemView.findViewById<CheckBox>(R.id.checkBox).setOnClickListener{
                // single choice: deselect every option other than the clicked one
                if (!multiChoice) {
                    for (i in 0 until filterSubList.size) {
                        if (filterSubList[i].subID != it.tag) {
                            filterSubList[i].isSelected = false
                        }
                    }
                }
                // The toggle runs after the clearing loop, so in single choice a click on an
                // already selected option leaves nothing selected. For example, with A selected,
                // clicking B leaves only B selected, and clicking B again leaves none.
                item.isSelected = !item.isSelected
                // A full refresh is needed because the isSelected flags of other rows may have
                // changed, not just this one.
                adapter.notifyDataSetChanged()
            }
        }

    }
}
