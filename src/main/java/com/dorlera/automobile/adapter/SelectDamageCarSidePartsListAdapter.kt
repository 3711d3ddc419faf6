/*
 * Lists the parts of one damaged car side and shows each part's CheckStatus in its check box.
 * setPartsData replaces the whole list, and appendPartsData adds to its end. Binding a row sets
 * the name, OE code and the box's checked and enabled state. A row tap hands the part and its
 * current position to the registered listener. The adapter never changes a status itself, so a box
 * changes only after the list is updated and the adapter notified.
 */
package com.dorlera.automobile.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.entity.CheckStatus
import com.dorlera.automobile.entity.EPCParts

/**
 * Parts of one damaged car side, each with a check box that shows its CheckStatus. A tap on a row
 * is passed to the CheckBoxOnClickListener, which changes the status.
 */
class SelectDamageCarSidePartsListAdapter(private val context: Context) :
        RecyclerView.Adapter<SelectDamageCarSidePartsListAdapter.ViewHolder>() {

    val partList = mutableListOf<EPCParts>()
    private var checkBoxOnClickListener: CheckBoxOnClickListener? = null

    interface CheckBoxOnClickListener {
        fun onClick(parts: EPCParts, index: Int)
    }

    fun setCheckBoxOnClickListener(listener: CheckBoxOnClickListener) {
        checkBoxOnClickListener = listener
    }

    fun setPartsData(list: List<EPCParts>) {
        partList.clear()
        partList.addAll(list)
        notifyDataSetChanged()
    }

    fun appendPartsData(list: List<EPCParts>) {
        // Only the new rows are announced: with 5 parts and 3 appended, this notifies rows 5 to 7.
        val start = partList.size
        partList.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    override fun getItemCount() = partList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_damage_parts, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val parts = partList[position]
        holder.itemView.findViewById<TextView>(R.id.tvPartsName).text = parts.name
        holder.itemView.findViewById<TextView>(R.id.tvOeCode).text = parts.oeCode
        val checkBox = holder.itemView.findViewById<CheckBox>(R.id.cbParts)
        // Any status but UNCHECKED shows a tick, so a DISABLED part shows ticked and greyed out,
        // while an UNCHECKED part shows unticked and enabled.
        checkBox.isChecked = parts.checkStatus != CheckStatus.UNCHECKED
        checkBox.isEnabled = parts.checkStatus != CheckStatus.DISABLED
        holder.itemView.setOnClickListener {
            // The position is read at tap time because the one bound here can go stale. A tap that
            // comes while the position is unknown (NO_POSITION, such as after notifyDataSetChanged
            // before the next layout) is dropped.
            val index = holder.adapterPosition
            if (index != RecyclerView.NO_POSITION) {
                checkBoxOnClickListener?.onClick(partList[index], index)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
