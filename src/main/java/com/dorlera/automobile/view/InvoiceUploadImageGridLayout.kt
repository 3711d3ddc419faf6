/*
 * Shows a grid of InvoiceShopImage slots whose list length never changes: each slot either loads
 * its imgUrl through Glide or, when empty and editable, shows a placeholder that depends on its
 * position. Glide delivers the bitmap to TempImageTarget, which writes it to TEMP_FILE_PATH and
 * records the file size in the entity. Tapping a slot opens either a preview or the image picker,
 * with the position passed as a string tag. uploadImageSuccess takes that tag back and stores the
 * uploaded URL. Delete clears the entity rather than removing it.
 */
package com.dorlera.automobile.view

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.dorlera.automobile.MyApplicationLike
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.entity.InvoiceShopImage

import unnamed.Navigator
import com.bumptech.glide.Glide

class InvoiceUploadImageGridLayout(context: Context?, attrs: AttributeSet?) : BaseGridLayout<InvoiceShopImage>(context, attrs) {
    var editable = true
    var maxLength = 3

    override fun getItemView(activity: BaseActivity?, position: Int, itemChangedListener: ItemChangedListener<InvoiceShopImage>?): View {
        val image = dataList[position]
        val itemView = mLayoutInflater.inflate(R.layout.upload_image_grid_item, null)
        val imageView = itemView.findViewById(com.gunner4life.im.R.id.image) as ImageView
        val deleteView = itemView.findViewById(R.id.delete) as ImageView
        if (!TextUtils.isEmpty(image.imgUrl)) {
            // asBitmap makes Glide deliver a Bitmap, which TempImageTarget needs as a
            // SimpleTarget<Bitmap>; the nullable cast lets a null activity through but throws for
            // a non-FragmentActivity.
            val request = Glide.with(activity as FragmentActivity?).load(image.imgUrl).asBitmap()
            if (request != null) {
                val target: TempImageTarget = request.into(TempImageTarget(image, imageView)) as TempImageTarget
            }
            // The delete button appears only on a filled slot in editable mode.
            deleteView.visibility = if (editable) View.VISIBLE else View.GONE
        } else {
            if (editable) {
                // Only positions 0, 1 and 2 have a placeholder; an empty slot at position 3 or
                // later gets no background.
                when (position) {
                    0 ->
                        imageView.setBackgroundResource(R.drawable.business_license_default_bg)
                    1 ->
                        imageView.setBackgroundResource(R.drawable.tax_registration_default_bg)
                    2 ->
                        imageView.setBackgroundResource(R.drawable.organization_code_default_bg)
                }
            }
            // An empty slot never shows the delete button, whatever editable is.
            deleteView.visibility = View.GONE
        }
        deleteView.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // The entry stays in dataList and is only reset, so the grid keeps its
                        // length and the slot shows its placeholder again; for example, deleting
                        // at position 1 restores position 1's background.
                        image.imgSize = 0
                        image.imgUrl = ""
                        refreshView()
                    }
                }
        )
        imageView.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Read-only slots always go to preview, even when their URL is empty; only
                        // an empty editable slot opens the picker.
                        if (!editable || !TextUtils.isEmpty(image.imgUrl)) {
                            val list = ArrayList<String>()
                            list.add(image.imgUrl)
                            Navigator.openImagePreview(activity, list, 0, null)
                        } else {
                            Navigator.openImagePicker(activity, position.toString(), null)
                        }
                    }
                }
        )
        return itemView
    }


    companion object {

        // File the loaded bitmap is written to so that its size can be measured
        internal val TEMP_FILE_PATH = MyApplicationLike.getTempFileDir() + "temp.jpg"
    }

    /**
     * The tag is the position string given to openImagePicker, and parseInt turns it back into a
     * dataList index; a non-numeric tag throws NumberFormatException.
     */
    fun uploadImageSuccess(tag: String, imageUrl: String) {
        dataList[Integer.parseInt(tag)].imgUrl = imageUrl
        refreshView()
    }
}
