/*
 * A Glide target that writes each delivered bitmap to the shared temp file and stores that file's
 * byte length in image.imgSize, falling back to 0 if saving or measuring throws. It then shows the
 * bitmap in the ImageView.
 */
package com.dorlera.automobile.view

import android.graphics.Bitmap
import android.widget.ImageView

import com.bumptech.glide.request.animation.GlideAnimation
import com.dorlera.automobile.entity.InvoiceShopImage

import java.io.File

import com.dorlera.automobile.common.util.BitmapUtil
import com.bumptech.glide.request.target.SimpleTarget

class TempImageTarget(private val image: InvoiceShopImage, private val imageView: ImageView) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(o: Bitmap, animation: GlideAnimation<in Bitmap>) {
        saveBitmapToFile(o, animation)
    }

    fun saveBitmapToFile(resource: Bitmap, glideAnimation: GlideAnimation<*>) {
        try {
            BitmapUtil.saveBitmap(resource, InvoiceUploadImageGridLayout.TEMP_FILE_PATH, false)
            val file = File(InvoiceUploadImageGridLayout.TEMP_FILE_PATH)
            // length() returns a Long, and toInt() truncates it.
            image.imgSize = file.length().toInt()
        } catch (e: Exception) {
            image.imgSize = 0
        }
        imageView.setImageBitmap(resource)
    }
}
