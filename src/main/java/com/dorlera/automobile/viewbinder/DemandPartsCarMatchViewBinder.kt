/*
 * Binds a DemandPartsCarMatchInfo into a three-column table row of brand, series and car models
 * listed one per line. A row whose carBrand equals the header text "品牌" is drawn as the header,
 * larger and bold; all other rows use the normal style. Rows get alternating background colors by
 * adapter position.
 */
package com.dorlera.automobile.viewbinder

import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.getContextColor
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.common.extensions.setViewWidth
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.entity.DemandPartsCarMatchInfo
import me.drakeet.multitype.ItemViewBinder

class DemandPartsCarMatchViewBinder : ItemViewBinder<DemandPartsCarMatchInfo, DemandPartsCarMatchViewBinder.ViewHolder>(){
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_demand_parts_table_row, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: DemandPartsCarMatchInfo) {
        holder.bind(item)
    }

    class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal fun bind(item: DemandPartsCarMatchInfo) {

            // Both branches set every style field because holders are recycled: a data row reusing
            // a former header view would otherwise keep 15f bold text.
            if (item.carBrand == "品牌") {
                itemView.findViewById<TextView>(R.id.firstColumnText).textSize = 15f
                itemView.findViewById<TextView>(R.id.firstColumnText).typeface = Typeface.DEFAULT_BOLD
                itemView.findViewById<TextView>(R.id.secondColumnText).textSize = 15f
                itemView.findViewById<TextView>(R.id.secondColumnText).typeface = Typeface.DEFAULT_BOLD
                itemView.findViewById<TextView>(R.id.thirdColumnText).textSize = 15f
                itemView.findViewById<TextView>(R.id.thirdColumnText).typeface = Typeface.DEFAULT_BOLD
            } else {
                itemView.findViewById<TextView>(R.id.firstColumnText).textSize = 13f
                itemView.findViewById<TextView>(R.id.firstColumnText).typeface = Typeface.DEFAULT
                itemView.findViewById<TextView>(R.id.secondColumnText).textSize = 13f
                itemView.findViewById<TextView>(R.id.secondColumnText).typeface = Typeface.DEFAULT
                itemView.findViewById<TextView>(R.id.thirdColumnText).textSize = 13f
                itemView.findViewById<TextView>(R.id.thirdColumnText).typeface = Typeface.DEFAULT
            }


            // A null or empty carBrand shows "暂无" in the first column instead.
            itemView.findViewById<TextView>(R.id.firstColumnText).text =
                    if (!TextUtils.isEmpty(item.carBrand)) {
                        item.carBrand
                    } else {
                        "暂无"
                    }
            // The first and third columns get fixed widths of 70dp and 190dp, converted to pixels,
            // so they line up across rows.
            itemView.findViewById<TextView>(R.id.firstColumnText).setViewWidth(CommonUtil.dip2px(itemView.context, 70f))

            itemView.findViewById<TextView>(R.id.secondColumnText).setTextOrBlank(item.carSeries)

            // Model names are trimmed and joined with newlines, so [" A ", "B"] gives "A\nB"; a
            // null list leaves typeString empty.
            val carTypes = item.carModelList
            var typeString = ""
            carTypes?.forEach {
                if (!TextUtils.isEmpty(typeString)) {
                    typeString += "\n"
                }
                typeString += it.trim()
            }
            itemView.findViewById<TextView>(R.id.thirdColumnText).setTextOrBlank(typeString)
            itemView.findViewById<TextView>(R.id.thirdColumnText).setViewWidth(CommonUtil.dip2px(itemView.context, 190f))

            // Even positions get white and odd positions the other color, striping the table;
            // adapterPosition is read at bind time.
            itemView.setBackgroundColor(itemView.context.getContextColor(if (adapterPosition % 2 == 0) android.R.color.white else R.color.color_demand_parts_detail_activity_70))


        }
    }
}
