/*
 * Turns each UserCenterConfigItem into a grid cell for BaseGridLayout. For the given position,
 * getItemView inflates a fresh item view, fills in the title, loads an icon and sets a click that
 * opens the item's actionUrl through AppUtil.
 */
package com.dorlera.automobile.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.R

import com.bumptech.glide.Glide
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.entity.UserCenterConfigItem
import com.dorlera.automobile.util.AppUtil

class UserCenterConfigGridLayout(context: Context, attrs: AttributeSet) : BaseGridLayout<UserCenterConfigItem>(context, attrs) {
    override fun getItemView(activity: BaseActivity, position: Int, listener: BaseGridLayout.ItemChangedListener<UserCenterConfigItem>?): View {
        val item = dataList[position]

        val convertView: View = mLayoutInflater.inflate(com.dorlera.automobile.R.layout.item_fragment_user_center_function, null)

        val titleView = convertView.findViewById<View>(R.id.title) as TextView
        val iconView = convertView.findViewById<View>(com.dorlera.automobile.R.id.iconView) as ImageView

        titleView.text = item.title

        // A non-empty imageUrl wins over resId. Glide is bound to the activity, so the load
        // follows that activity's lifecycle.
        if (!TextUtils.isEmpty(item.imageUrl)) {
            Glide.with(activity)
                    .load(item.imageUrl)
                    .into(iconView)
        } else if ((item.resId ?: 0) > 0) {
            iconView.setBackgroundResource(item.resId!!)
        }

        convertView.setOnClickListener {
            AppUtil.openUrl(activity, item.actionUrl)
        }

        return convertView
    }
}
