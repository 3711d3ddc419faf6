/*
 * Shows a grid of image URLs in which an empty string marks an "add image" placeholder cell, kept
 * as the last entry while editable and below maxLength. setItems builds the list for bindData, and
 * createItemView renders each entry and wires its clicks. setImageAt and removeItem edit dataList,
 * call layoutItems to rebuild the grid and then fire onDataChangedListener. Tapping a placeholder
 * starts an upload for that cell position, so the caller feeds the result back through setImageAt
 * with the same position.
 */
package com.dorlera.automobile.commonbusiness.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dorlera.automobile.commonbusiness.R
import com.dorlera.automobile.commonbusiness.util.ActivityUtil

class UploadImageGridLayout : BaseGridLayout<String> {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * 图片上传到指定的目录中
     */
    var uploadImageDirectory: String? = null

    /**
     *  上传图片的标记，业务相关
     */
    var uploadImageTag: String? = null

    var onDataChangedListener: (() -> Unit)? = null

    /**
     * When true, the delete button asks for confirmation in a dialog before removing the image.
     */
    var shouldShowDeleteWarning = false

    interface OnImageViewClick {
        fun onClick(layout: UploadImageGridLayout)
    }

    private var imageViewClick: OnImageViewClick? = null

    fun setImageViewClick(onImageViewClick: OnImageViewClick) {
        imageViewClick = onImageViewClick
    }

    var title = ""

    var editable = true

    /**
     *  最多上传图片的数量
     */
    var maxLength = 3

    /**
     *  默认的UI
     */
    var defaultDrawable = R.drawable.bg_add_img

    /**
     * Removes an entry and restores a trailing placeholder. For example, removing index 1 from [a,
     * b, c] gives [a, c] and then [a, c, ""], and an emptied list gets a lone "".
     */
    private fun removeItem(position: Int) {
        dataList?.removeAt(position)
        if (dataList?.isEmpty()!! || !TextUtils.isEmpty(dataList?.last())) {
            dataList?.add("")
        }
        this.layoutItems()
        onDataChangedListener?.invoke()
    }

    override fun createItemView(activity: Activity?, position: Int, listener: BaseGridLayout.ItemChangedListener<String>?): View {
        val item = dataList!![position]
        val view = mLayoutInflater.inflate(R.layout.upload_image_grid_item, null)
        val imageView = view.findViewById(R.id.image) as ImageView
        val deleteView = view.findViewById(R.id.delete) as ImageView
        if (!TextUtils.isEmpty(item)) {
            Glide.with(activity).load(item).into(imageView)
            deleteView.visibility = if (editable) View.VISIBLE else View.GONE
        } else {
            deleteView.visibility = View.GONE
            if (editable) {
                imageView.setBackgroundResource(defaultDrawable)
            }
        }

        deleteView.setOnClickListener { v ->
            if (shouldShowDeleteWarning) {
                AlertDialog.Builder(v.context)
                        .setMessage("确定删除该图片?")
                        .setPositiveButton("确定") { dialog, which -> removeItem(position) }
                        .setNegativeButton("取消", null)
                        .show()
            } else {
                removeItem(position)
            }
        }

        imageView.setOnClickListener {
            imageViewClick?.onClick(this)
            // An empty entry in editable mode launches the upload screen for this cell, and every
            // other tap opens a preview.
            if (editable && TextUtils.isEmpty(item)) {
                ActivityUtil.startUploadImage(activity?.baseContext,
                        uploadImageDirectory ?: "app/img/undefined/",
                        uploadImageTag,
                        position,
                        null)
            } else {
                // The preview gets only real images. Position indexes this filtered list, which
                // lines up while the only empty string is the trailing placeholder.
                val drawableList = dataList?.filterTo(ArrayList<String>()) { !TextUtils.isEmpty(it) } as ArrayList<String>
                ActivityUtil.startImagePreview(activity?.baseContext,
                        title, drawableList,
                        position,
                        null)
            }
        }
        return view
    }

    /**
     * Filling a placeholder appends a new one if room remains. With maxLength 3, setImageAt(1,
     * "b") on [a, ""] gives [a, b, ""], while filling slot 2 of [a, b, ""] leaves [a, b, c].
     */
    fun setImageAt(position: Int, imageUrl: String) {
        if (TextUtils.isEmpty(dataList!![position])) {
            if (dataList!!.size < maxLength) {
                dataList!!.add("")
            }
        }
        dataList!![position] = imageUrl
        this.layoutItems()
        onDataChangedListener?.invoke()
    }

    /**
     * Copies the input and, when editable, adds a placeholder if the list is null or shorter than
     * maxLength. A longer list is bound as is.
     */
    fun setItems(activity: Activity?, list: List<String>?, listener: BaseGridLayout.ItemChangedListener<String>?) {
        val temp = ArrayList<String>()
        list?.forEach {
            temp.add(it)
        }
        if (editable) {
            if (list == null) {
                temp.add("")
            }
            //没有填满
            if (list != null) {
                if (list.size < maxLength) {
                    temp.add("")
                }
            }
        }
        super.bindData(activity, temp, listener)
        onDataChangedListener?.invoke()
    }
}
