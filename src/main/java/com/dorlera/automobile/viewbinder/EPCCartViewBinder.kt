/*
 * Binds EPCParts entries into cart rows showing a name and OE code, with a conditional detail
 * button and a delete button. The detail button opens a parts detail screen directly. Deletion is
 * only forwarded: the row passes the part to the constructor's listener, and removing it from the
 * data and the list is left to that caller.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.entity.EPCParts
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.util.SelectedEPCParts

import kotlinx.android.synthetic.main.epc_cart_list_item.view.*

import me.drakeet.multitype.ItemViewBinder

class EPCCartViewBinder(private val onItemDeleteListener: (EPCParts) -> Unit) :
    ItemViewBinder<EPCParts, EPCCartViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val view = inflater.inflate(R.layout.epc_cart_list_item, parent, false)

        return ViewHolder(
            view,
            onItemDeleteListener
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, item: EPCParts) {
        holder.bindItem(item)
    }

    class ViewHolder(
        itemView: View,
        private val onItemDeleteListener: (EPCParts) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        fun bindItem(item: EPCParts) {
            with(itemView) {
                oeNameView.setTextOrBlank(item.name)
                oeCodeView.setTextOrBlank(item.oeCode)
                // The elvis binds tighter than &&, so this reads as a non-empty jdPartId AND
                // (current()?.isValid() ?: false). A null current selection counts as invalid. For
                // example, an empty jdPartId hides the button whatever the selection.
                detailBtn.setVisible(!TextUtils.isEmpty(item.jdPartId) && SelectedEPCParts.current()?.isValid() ?: false)
                // The handler is set on every bind, even when the button is hidden, so it always
                // carries this row's jdPartId.
                detailBtn.setOnClickListener {
                    ActivityUtil.startDemandPartsDetail(it.context, item.jdPartId)
                }
                // Called on each tap, so repeated taps before the list updates pass the same part
                // again.
                deleteBtn.setOnClickListener {
                    onItemDeleteListener(item)
                }
            }
        }
    }
}
