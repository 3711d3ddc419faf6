/*
 * Runs as a layout-less activity that obtains one image and hands it off for upload. onCreate
 * reads the uploadOriginal extra and opens the camera, the gallery or a chooser dialog.
 * onActivityResult writes the chosen image into one fixed cache file and calls uploadLocalImage.
 * uploadLocalImage packs that path and the caller's tag, directory and position extras into an
 * UploadImageInfo, starts UploadImageService and finishes. Cancelling or failing at most steps
 * also finishes the activity.
 */
package com.dorlera.automobile.commonbusiness.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import com.devin.apply.permission.ApplyPermission
import com.dorlera.automobile.common.util.BitmapUtil
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.entity.UploadImageInfo
import com.dorlera.automobile.commonbusiness.service.UploadImageService
import java.io.File

/**
 * 假界面
 * 在上传图片前请求权限后，再选择上传
 */
class UploadActivity : Activity() {

    // 拍照请求码
    private val cameraRequestCode = 4

    // 图库请求码
    private val galleryRequestCode = 9

    /**
     * 打开照相机
     */
    private fun openCamera() {
        try {
            val tarImgPath = getTempImagePath()
            val imgFile = File(tarImgPath)
            val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The camera writes straight to the fixed temp file, so onActivityResult reads the
            // photo back from that same path instead of from the result intent.
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile))
            camera.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name)
            startActivityForResult(camera, cameraRequestCode)
        } catch (e: Exception) {
            CommonUtil.showToast(this, "抱歉，打开照相机失败")
        }
    }

    /**
     * 显示选择弹框，选择打开方式：拍照/从相册中选取
     */
    private fun showChooseDialog(uploadOriginal: Int) {
        // 1 opens the camera, 2 the gallery, and any other value, including the default 0, shows
        // the chooser; only the chooser's camera button requests the CAMERA permission first.
        when (uploadOriginal) {
            1 ->
                //拍照上传
                openCamera()
            2 ->
                // 从相册选取
                openGallery()
            else -> AlertDialog.Builder(this)
                    .setMessage("请选择打开方式").setPositiveButton("从相册中选取") { dialog, which -> openGallery() }
                    .setNegativeButton("拍照选取") { dialog, which ->
                        ApplyPermission.build()
                                .context(this@UploadActivity)
                                .permission(Manifest.permission.CAMERA)
                                .setOnGrantedCallBack { openCamera() }
                                .setOnDeniedCallBack { this@UploadActivity.finish() }
                                .apply()
                    }.setOnCancelListener { finish() }
                    .show()
        }
    }

    /**
     * 上传图片
     */
    private fun uploadLocalImage(localImgPath: String) {
        val uploadImageInfo = UploadImageInfo()
        uploadImageInfo.localPath = localImgPath
        val tag = intent.getStringExtra("uploadImageTag")
        val directory = intent.getStringExtra("uploadImageDirectory")
        // Missing extras give a null tag or directory and position 0.
        val position = intent.getIntExtra("uploadImagePosition", 0)
        uploadImageInfo.tag = tag
        uploadImageInfo.saveDirectory = directory
        uploadImageInfo.position = position

        val uploadIntent = Intent(baseContext, UploadImageService::class.java)
        uploadIntent.putExtra("uploadImageInfo", uploadImageInfo)
        startService(uploadIntent)
        // Finishing here ends the activity while the service carries on with the upload.
        finish()
    }

    /**
     * 打开图库
     */
    private fun openGallery() {
        val gallery = Intent(Intent.ACTION_GET_CONTENT)
        gallery.addCategory(Intent.CATEGORY_OPENABLE)
        gallery.type = "image/*"
        startActivityForResult(gallery, galleryRequestCode)
    }

    private fun getTempImagePath(): String {
        // Camera and gallery both use this one file, so each pick overwrites the last; the cache
        // path is concatenated directly and must already end with a separator.
        return CommonUtil.getCacheDirPath(this) + "temp.jpg"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as the user backing out, finishes the activity.
        if (resultCode == Activity.RESULT_OK) {
            if (cameraRequestCode == requestCode) {
                // 如果是拍照
                val tarImgPath = getTempImagePath()
                val rotate = BitmapUtil.getRotateDegree(tarImgPath)
                var bitmap: Bitmap? = BitmapUtil.decodeBitmap(tarImgPath)
                // The photo is rotated only when a nonzero degree is reported, then saved back
                // over the same file so the upload gets an upright image.
                if (rotate != 0 && bitmap != null) {
                    bitmap = BitmapUtil.rotateBitmap(bitmap!!, rotate)
                }
                if (bitmap != null) {
                    BitmapUtil.saveBitmap(bitmap, tarImgPath, false)
                    uploadLocalImage(tarImgPath)
                } else {
                    finish()
                }
            } else if (galleryRequestCode == requestCode) {
                // 如果是从图库中选择图片
                if (data == null || data.data == null) {
                    //发生了不可原谅的错误
                    finish()
                    return
                }
                val resultUri = data.data
                // The gallery returns a content URI, which is resolved to a file path and re-saved
                // into the temp file, so the service always receives a file in the cache
                // directory.
                val sourceImgPath = BitmapUtil.getPathFromUri(this, resultUri!!)
                val bitmap = BitmapUtil.decodeBitmap(sourceImgPath)
                if (bitmap != null) {
                    val tarImgPath = getTempImagePath()
                    BitmapUtil.saveBitmap(bitmap!!, tarImgPath, false)
                    uploadLocalImage(tarImgPath)
                } else {
                    finish()
                }
            }
        } else {
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val mUploadOriginal = intent.getIntExtra("uploadOriginal", 0)
        showChooseDialog(mUploadOriginal)
    }
}
