/*
 * Lists SaleProgress entries as rows with a status name and an operator line. The row at adapter
 * position 0 is drawn in darker text (#333333) than every other row (#666666), which sets the
 * first entry apart. Both colours are set again on every bind, so a recycled holder never keeps
 * the shade of its previous position.
 */
package com.dorlera.automobile.viewbinder

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.entity.SaleProgress
import me.drakeet.multitype.ItemViewBinder

class SaleProgressViewBinder : ItemViewBinder<SaleProgress, SaleProgressViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_sale_progress, parent, false)
        val viewHolder = ViewHolder(view)
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, item: SaleProgress) {
        holder.bindSaleProgress(item)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindSaleProgress(saleProgress: SaleProgress) {
            // adapterPosition is read while binding, so the colour follows where this holder
            // currently sits in the adapter.
            itemView.findViewById<TextView>(R.id.item_progress_info).applyTextColor(Color.parseColor(if (adapterPosition == 0) "#333333" else "#666666"))
            itemView.findViewById<TextView>(R.id.item_progress_details).applyTextColor(Color.parseColor(if (adapterPosition == 0) "#333333" else "#666666"))
            itemView.findViewById<TextView>(R.id.item_progress_info).text = saleProgress.statusName
            itemView.findViewById<TextView>(R.id.item_progress_details).text = "经办人：" + (if (saleProgress.operatorName.isNullOrEmpty()) "" else saleProgress.operatorName) + "　　　" + (if (saleProgress.gmtCreateName.isNullOrEmpty()) "" else saleProgress.gmtCreateName)

        }
    }
}
