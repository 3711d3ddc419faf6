package com.dorlera.automobile.commonbusiness.service

import android.app.IntentService
import android.content.Intent
import android.text.TextUtils
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.entity.UploadImageInfo
import com.taltelio.common.jdoss.JDOSSUtils
import com.taltelio.common.jdoss.OnUploadListener

/**
 * Uploads the picture of one UploadImageInfo ("uploadImageInfo" extra) to the image bucket, under
 * its saveDirectory, and broadcasts the picture's address with the slot position it was chosen
 * for. A failed upload broadcasts nothing.
 */
class UploadImageService : IntentService("UploadImageService") {

    override fun onHandleIntent(intent: Intent?) {
        val info = intent?.getSerializableExtra("uploadImageInfo") as UploadImageInfo? ?: return
        val directory = if (TextUtils.isEmpty(info.saveDirectory)) DEFAULT_DIRECTORY else info.saveDirectory
        val objectKey = directory + System.currentTimeMillis() + "_" + UserModuleFacade.userId + ".jpg"
        JDOSSUtils.obtainInstance(applicationContext).uploadFile(BUCKET_NAME, objectKey, info.localPath ?: "",
                object : OnUploadListener {
                    override fun onProgress(uploadedSize: Long, totalSize: Long) {
                    }

                    override fun onFailure(error: Exception?) {
                    }

                    override fun onSuccess() {
                        info.remotePath = IMAGE_HOST + objectKey
                        val result = Intent(ACTION_UPLOAD_RESULT)
                        result.putExtra("uploadImageUrl", info.remotePath)
                        result.putExtra("uploadImagePosition", info.position)
                        result.putExtra("uploadImageTag", info.tag)
                        // the first commit's readers of this broadcast (pages, after-sale forms) read "imageUrl" and "tag"
                        result.putExtra("imageUrl", info.remotePath)
                        result.putExtra("tag", info.tag)
                        sendBroadcast(result)
                    }
                })
    }

    companion object {
        const val ACTION_UPLOAD_RESULT = "webview_upload_receiver_action"
        private const val BUCKET_NAME = "taltelio-image"
        private const val IMAGE_HOST = "http://img.example/"
        private const val DEFAULT_DIRECTORY = "app/img/undefined/"
    }
}
