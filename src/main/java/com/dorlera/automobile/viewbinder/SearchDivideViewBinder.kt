/*
 * Renders SearchDivide items as section headers: a title, plus a "more" view shown only when
 * hasMore is set. In that case a tap on the whole row opens a screen for the same searchKeyword
 * through ActivityUtil, using itemContext. The supplier list opens if isSupplierSet is true,
 * otherwise the keyword search.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.itemContext
import com.dorlera.automobile.entity.SearchDivide
import com.dorlera.automobile.util.ActivityUtil
import me.drakeet.multitype.ItemViewBinder

class SearchDivideViewBinder : ItemViewBinder<SearchDivide, SearchDivideViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_search_divide, parent, false)
        val viewHolder = ViewHolder(view)
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, searchDivide: SearchDivide) {
        holder.bindSearchDivide(searchDivide)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindSearchDivide(searchDivide: SearchDivide) {
            itemView.findViewById<TextView>(R.id.title).text = searchDivide.name
            itemView.findViewById<TextView>(R.id.more).run {
                // GONE rather than INVISIBLE, so a header without more items takes up no space for
                // the hidden view.
                visibility = if (searchDivide.hasMore) View.VISIBLE else View.GONE
            }
            // The listener is set or cleared on every bind because holders are recycled. Without
            // the null branch, a header with no more items could keep an earlier row's click
            // action.
            if (searchDivide.hasMore)
                itemView.setOnClickListener {
                    // The captured item is checked when the row is tapped, not when it is bound,
                    // so both targets receive the same keyword.
                    if (searchDivide.isSupplierSet) {
                        ActivityUtil.startSupplierList(itemContext, searchDivide.searchKeyword)
                    } else {
                        ActivityUtil.startSearchByKeyword(itemContext, searchDivide.searchKeyword)
                    }
                }
            else
                itemView.setOnClickListener(null)
        }
    }

}
