/*
 * Shows a grid of image URLs. In editable mode the grid keeps one trailing empty string as an add
 * slot while fewer than maxLength images are present. setDataList copies the input and appends
 * that slot. uploadImageSuccess fills the slot at the picker's tag index and appends a new one
 * when there is room. Delete removes an entry and restores the add slot if the list has none.
 */
package com.dorlera.automobile.view

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity

import unnamed.ListUtils
import unnamed.Navigator
import com.bumptech.glide.Glide

class UploadImageGridLayout(context: Context?, attrs: AttributeSet?) : BaseGridLayout<String>(context, attrs) {
    var editable: Boolean = true
    var maxLength: Int = 3

    override fun getItemView(mActivity: BaseActivity, position: Int, itemChangedListener: ItemChangedListener<String>?): View {
        val url = dataList[position]
        val itemView = mLayoutInflater.inflate(R.layout.upload_image_grid_item, null)
        val imageView = itemView.findViewById(com.gunner4life.im.R.id.image) as ImageView
        val deleteView = itemView.findViewById(R.id.delete) as ImageView
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mActivity as FragmentActivity).load(url).into(imageView)
            deleteView.visibility = if (editable) View.VISIBLE else View.GONE
        } else {
            if (editable) {
                // An empty string is drawn as the add button, and only in editable mode.
                imageView.setBackgroundResource(R.drawable.add_upload_btn)
            }
            deleteView.visibility = View.GONE
        }
        deleteView.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // The position is captured when the view is built, so the removal relies
                        // on refreshView rebuilding the views from dataList before the next tap.
                        dataList.removeAt(position)
                        // The add slot is re-added only when the new last item is filled; for
                        // example, with maxLength 3, deleting b from [a,b,c] gives [a,c,""], while
                        // deleting a from [a,""] leaves [""].
                        if (!TextUtils.isEmpty(ListUtils.getLastItem<String>(dataList))) {
                            dataList.add("")
                        }
                        refreshView()
                    }
                }
        )
        imageView.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (!editable || !TextUtils.isEmpty(url)) {
                            val list = ArrayList<String>()
                            list.add(url)
                            Navigator.openImagePreview(mActivity, list, 0, null)
                        } else {
                            Navigator.openImagePicker(mActivity, position.toString(), null)
                        }
                    }
                }
        )
        return itemView
    }

    /**
     * The input is copied, so the caller's list is never mutated, and a null input becomes an
     * empty list.
     */
    override fun setDataList(activity: BaseActivity?, dataList: List<String>?, listener: ItemChangedListener<String>?) {
        val list = ArrayList<String>()
        if (dataList != null) {
            for (s in dataList) {
                list.add(s)
            }
        }
        // The size check uses the input: with maxLength 3, null gives [""], [a,b] gives [a,b,""],
        // and [a,b,c] stays as it is; with editable false the list is only copied.
        if (editable) {
            if (dataList == null) {
                list.add("")
            }
            if (dataList != null && dataList.size < maxLength) {
                list.add("")
            }
        }
        super.setDataList(activity, list, listener)
    }

    fun uploadImageSuccess(tag: String, imageUrl: String) {
        // The emptiness check must read the old value before the assignment below overwrites it.
        // For example, [a,""] with tag "1" grows to [a,"",""] and then becomes [a,url,""].
        // [a,b,""] has size 3, so it becomes [a,b,url] with no add slot, and replacing a filled
        // slot never grows the list.
        if (TextUtils.isEmpty(dataList[Integer.parseInt(tag)]) && dataList.size < maxLength) {
            dataList.add("")
        }
        dataList[Integer.parseInt(tag)] = imageUrl
        refreshView()
    }
}
