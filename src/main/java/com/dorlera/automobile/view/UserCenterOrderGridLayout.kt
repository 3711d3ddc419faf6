/*
 * Builds grid cells for UserCenterOrderItem entries. Each call to getItemView inflates a new view,
 * shows the title with the item's resource as a top drawable, sizes and fills a count badge, and
 * runs the item's action lambda on click.
 */
package com.dorlera.automobile.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import butterknife.R

import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.entity.UserCenterOrderItem

class UserCenterOrderGridLayout(context: Context, attrs: AttributeSet) : BaseGridLayout<UserCenterOrderItem>(context, attrs) {
    override fun getItemView(activity: BaseActivity, position: Int, listener: BaseGridLayout.ItemChangedListener<UserCenterOrderItem>?): View {
        val item = dataList[position]

        val convertView: View = mLayoutInflater.inflate(com.dorlera.automobile.R.layout.item_fragment_user_center_order, null)

        val titleView = convertView.findViewById<View>(R.id.title) as TextView
        val badgeView = convertView.findViewById<View>(com.dorlera.automobile.R.id.badgeView) as TextView

        titleView.text = item.title

        // The badge is hidden unless showBadge is set and the count is positive, yet its text and
        // padding are still updated below.
        badgeView.setVisible(item.showBadge && (item.badgeCount > 0))
        badgeView.text = item.badgeCount.toString()

        // Two-digit counts get narrower padding; counts of 100 or more are shown as ".."
        val badgeNumber = item.badgeCount
        // For example, 150 becomes ".." with 4dp on each side, 42 keeps its digits with 2dp, and 7
        // gets 4dp.
        val extraPadding = if (badgeNumber >= 100) {
            badgeView.text = ".."
            4f
        } else {
            if (badgeNumber in 10..99) 2f else 4f
        }
        badgeView.setPadding(CommonUtil.dpToPx(context, extraPadding), 0, CommonUtil.dpToPx(context, extraPadding), 0)

        // Only the top slot gets a drawable, and a resId of 0 leaves it empty.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, item.resId, 0, 0)

        convertView.setOnClickListener {
            item.action.invoke()
        }

        return convertView
    }
}
