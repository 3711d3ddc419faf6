/*
 * Renders one vertical tab for a CartTabBO inside a multitype RecyclerView list.
 * onCreateViewHolder inflates the tab layout and hands the click callback to a new holder, and
 * onBindViewHolder passes each item to bindCartTab. bindCartTab sets the name and click handler,
 * then shows either the collection icon or a count badge, and then applies the selected or
 * unselected styling. The holder keeps its badge across recycling, so later binds reuse the badge
 * made for an earlier item.
 */
package com.dorlera.automobile.viewbinder

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.applyTextColor
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.entity.CartTabBO
import com.dorlera.automobile.view.BadgeView
import me.drakeet.multitype.ItemViewBinder

class ProcurementTabViewBinder(private val itemClick: (CartTabBO) -> Unit) : ItemViewBinder<CartTabBO, ProcurementTabViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: CartTabBO) {
        holder.bindCartTab(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.workplace_vertical_tab_item, parent, false)
        return ViewHolder(view,itemClick)
    }

    class ViewHolder(itemView: View, private val itemClick: (CartTabBO) -> Unit) : RecyclerView.ViewHolder(itemView) {


        /**
         * Holds at most one badge, because updateBadge adds only when the list is empty; it
         * belongs to this holder and persists across binds of different items.
         */
        private val badgeViews = ArrayList<BadgeView>()

        // Creates the badge on first use, afterwards only refreshes its text
        private fun updateBadge(number: Int, hintView: LinearLayout) {
            // A badge is built only when the count is positive and none exists yet. A zero or
            // negative count on first bind creates nothing. Once built, later counts change its
            // text, and a count of 0 or less hides it.
            if (number > 0 && badgeViews.size == 0) {
                // The badge is built with the tab layout as its second argument and is kept in
                // badgeViews so later calls can change its text and visibility.
                val badgeView = BadgeView(hintView.context, hintView)
                badgeView.setBadgeMargin(CommonUtil.dpToPx(hintView.context, 5f), CommonUtil.dpToPx(hintView.context, 10f))
                badgeView.textSize = 8f
                badgeView.text = number.toString()
                badgeView.show()
                badgeViews.add(badgeView)
            } else {
                for (badgeView in badgeViews) {
                    badgeView.text = number.toString()
                    badgeView.visibility = if (number > 0) View.VISIBLE else View.GONE
                }
            }
        }


        fun bindCartTab(cartTabBO:CartTabBO){
            itemView.findViewById<TextView>(R.id.vertical_tab_name).text = cartTabBO.name
            // The listener is set again on every bind so that it captures the current item, not
            // one from an earlier bind of this recycled holder.
            itemView.findViewById<LinearLayout>(R.id.vertical_tab_layout).setOnClickListener {
                itemClick.invoke(cartTabBO)
            }
            // The tab with id 0 shows the collection icon and hides any badge.
            if (cartTabBO.id == 0) {
                for (badgeView in badgeViews) {
                    badgeView.visibility = View.GONE
                }
                val drawableLeft = itemView.resources.getDrawable(R.drawable.workplace_ic_collection)
                // setCompoundDrawables draws a drawable using its own bounds, so they are set from
                // its minimum size here; without this the icon would not appear.
                drawableLeft.setBounds(0, 0, drawableLeft.minimumWidth, drawableLeft.minimumHeight)
                itemView.findViewById<TextView>(R.id.vertical_tab_name).setCompoundDrawables(drawableLeft, null, null, null)
            } else {
                // Clears the icon because a recycled holder may still carry it from an earlier
                // bind of the id 0 tab.
                itemView.findViewById<TextView>(R.id.vertical_tab_name).setCompoundDrawables(null,null,null,null)
                val msgNum = cartTabBO.number
                val hintView = itemView.findViewById<LinearLayout>(R.id.vertical_tab_layout)!!
                // For example, number 4 on a fresh holder creates a badge reading "4", and a later
                // bind with 0 hides it.
                updateBadge(msgNum, hintView)
            }
            // A selected tab hides its side line, gets a white background and uses darker text; an
            // unselected tab shows the line over a transparent background.
            if(cartTabBO.isSelect){
                itemView.findViewById<ImageView>(R.id.vertical_tab_line).visibility = View.INVISIBLE
                itemView.findViewById<LinearLayout>(R.id.vertical_tab_layout).setBackgroundColor(Color.WHITE)
                itemView.findViewById<TextView>(R.id.vertical_tab_name).applyTextColor(Color.parseColor("#333333"))
            }else{
                itemView.findViewById<ImageView>(R.id.vertical_tab_line).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.vertical_tab_layout).setBackgroundColor(Color.TRANSPARENT)
                itemView.findViewById<TextView>(R.id.vertical_tab_name).applyTextColor(Color.parseColor("#666666"))
            }
            // This runs after the selection styling, so type 3 keeps its red text whether or not
            // the tab is selected.
            if(cartTabBO.type == 3){
                itemView.findViewById<TextView>(R.id.vertical_tab_name).applyTextColor(Color.parseColor("#E12319"))
            }
        }

    }
}
