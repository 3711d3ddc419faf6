/*
 * Shows one DemandParts row in one of two modes fixed per binder. In deletable mode the delete
 * button and a 1-based index are visible, and only the delete button reports the item. Otherwise,
 * taps on either text field report it. showOeCode decides whether the oeCode or the name is the
 * main title, and the other value fills the second field. The same listener serves both deletion
 * and selection, so the caller tells them apart by the mode it built the binder with.
 */
package com.dorlera.automobile.viewbinder

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.common.extensions.getContextColor
import com.dorlera.automobile.common.extensions.setTextSafe
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.entity.DemandParts
import me.drakeet.multitype.ItemViewBinder

/**
 * All three values are fixed for the binder's lifetime and are copied into every holder it
 * creates.
 */
class DemandPartsViewBinder(private val deletable: Boolean, private val showOeCode: Boolean, private val selectedDataChangedListener: (demandParts: DemandParts) -> Unit) : ItemViewBinder<DemandParts, DemandPartsViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, demandParts: DemandParts) {
        holder.bind(demandParts)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // parts item layout
        val root = inflater.inflate(R.layout.item_demand_parts, parent, false)
        return ViewHolder(root, deletable, showOeCode, selectedDataChangedListener)
    }

    class ViewHolder(itemView: View, private val deletable: Boolean, private val showOeCode: Boolean, private val selectedDataChangedListener: (demandParts: DemandParts) -> Unit) : RecyclerView.ViewHolder(itemView) {
        fun bind(demandParts: DemandParts) {
            itemView.findViewById<ImageView>(R.id.deleteBtn).setVisible(deletable)
            itemView.findViewById<TextView>(R.id.numberView).setVisible(deletable)
            // The index is 1-based, so the first row shows "1".
            itemView.findViewById<TextView>(R.id.numberView).text = "${adapterPosition + 1}"

            // Neither field can take focus, so they act as display fields whose taps go to the
            // click listeners below instead of opening editing.
            itemView.findViewById<EditText>(R.id.title).isFocusable = false
            itemView.findViewById<EditText>(R.id.oeCode).isFocusable = false

            itemView.findViewById<EditText>(R.id.title).setTextSafe(if (showOeCode) demandParts.oeCode else demandParts.name)
            itemView.findViewById<EditText>(R.id.oeCode).apply {
                // The second field shows whichever value is not the title, falling back to "无匹配"
                // when that value is empty. For example, with showOeCode true and an empty name,
                // the title shows the oeCode and the second field shows the fallback.
                val text = when {
                    showOeCode && !TextUtils.isEmpty(demandParts.name) -> demandParts.name
                    !showOeCode && !TextUtils.isEmpty(demandParts.oeCode) -> demandParts.oeCode
                    else -> "无匹配"
                }
                setTextSafe(text)
            }

            // The 15-em limit always lands on whichever field holds the name: the second field
            // when showOeCode is true, and the title otherwise.
            if (showOeCode) itemView.findViewById<EditText>(R.id.oeCode).setMaxEms(15) else itemView.findViewById<EditText>(R.id.title).setMaxEms(15)
            // text colour depends on whether the item is deletable
            itemView.findViewById<EditText>(R.id.oeCode).applyTextColor(if (deletable) itemView.context.getContextColor(R.color.title_text_color) else itemView.context.getContextColor(R.color.color_text_view_53))

            // In deletable mode taps on the text do nothing, so the delete button is the only way
            // to report the item.
            itemView.findViewById<EditText>(R.id.title).setOnClickListener {
                if (!deletable) {
                    selectedDataChangedListener(demandParts)
                }
            }
            itemView.findViewById<EditText>(R.id.oeCode).setOnClickListener {
                if (!deletable) {
                    selectedDataChangedListener(demandParts)
                }
            }

            // This reports the item in either mode, but the button's visibility is set from
            // deletable at the top of bind.
            itemView.findViewById<ImageView>(R.id.deleteBtn).setOnClickListener {
                selectedDataChangedListener(demandParts)
            }
        }
    }
}
