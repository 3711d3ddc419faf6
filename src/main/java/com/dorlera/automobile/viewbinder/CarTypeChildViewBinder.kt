/*
 * Shows CarType rows with either the market name or the model name, chosen by a flag fixed at
 * construction. The row whose id matches a selected id is highlighted, and clicks go to an
 * optional callback. The selected id is binder-level state that onBindViewHolder reads, and
 * setSelectedCarTypeId only stores it. Rows already on screen keep their colour until the adapter
 * binds them again.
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
import com.dorlera.automobile.common.extensions.getItemContext
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.entity.CarType

import me.drakeet.multitype.ItemViewBinder

class CarTypeChildViewBinder(private val showMarketName: Boolean, private val itemClickListener: ((CarType) -> Unit)?) : ItemViewBinder<CarType, CarTypeChildViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_car_type_child, parent, false)
        return ViewHolder(view, itemClickListener, showMarketName)
    }

    /**
     * An id of 0 is never highlighted, because bind also requires item.carTypeId != 0. This holds
     * even when this field is also 0, so 0 works as "nothing selected".
     */
    private var selectedCarTypeId = 0

    fun setSelectedCarTypeId(carTypeId: Int) {
        this.selectedCarTypeId = carTypeId
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CarType) = holder.bind(item, selectedCarTypeId)

    class ViewHolder(itemView: View, private val itemClickListener: ((CarType) -> Unit)?, private val showMarketName: Boolean) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: CarType, selectedCarTypeId: Int) = itemView.run {

            findViewById<TextView>(R.id.titleView).run {
                text = if (showMarketName) item.marketName else item.modelName
                // highlight the currently selected car type
                applyTextColor(this, getItemContext().getContextColor(if (item.carTypeId != 0 && item.carTypeId == selectedCarTypeId) {
                    R.color.color_car_type_child_view_binder_92
                } else {
                    R.color.title_text_color
                }))
            }

            // Hides the divider for the row at adapter position 0 and shows it for every other
            // row.
            findViewById<View>(R.id.dividerLine).setVisible(adapterPosition != 0)
            // With a null listener the row still takes clicks, but nothing happens.
            setOnClickListener { itemClickListener?.invoke(item) }

        }

    }

}
