/*
 * Uploads local files to an S3-compatible object store through the AWS TransferUtility and
 * forwards transfer events to an OnUploadListener. One process-wide instance holds the application
 * context, and the TransferUtility is built lazily from it on the first upload.
 */
package com.taltelio.common.jdoss

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import java.io.File

/**
 * 京东 OSS上传工具类
 */
class JDOSSUtils {

    private var context: Context? = null

    private val util: Util by lazy {  Util() }

    /**
     * Built on first use from context, so context must already be set; obtainInstance sets it
     * right after construction.
     */
    private val transferUtility: TransferUtility by lazy { util.buildTransferUtility(context) }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: JDOSSUtils? = null

        @JvmStatic
        fun obtainInstance(mContext: Context?): JDOSSUtils {
            // Only the first call's context is kept; later arguments are ignored.
            if (instance == null) {
                instance = JDOSSUtils()
                instance!!.context = mContext?.applicationContext
            }
            return instance!!
        }
    }
    

    /**
     * JD OSS 上传方法
     */
    fun uploadFile(bucketName: String, objectKey: String, uploadFilePath: String, listener: OnUploadListener) {
        // An empty path or key returns without calling the listener at all.
        if (TextUtils.isEmpty(uploadFilePath) || TextUtils.isEmpty(objectKey)) {
            return
        }

        val file = File(uploadFilePath)
        transferUtility.upload(bucketName, objectKey, file).setTransferListener(object : TransferListener {
            override fun onError(id: Int, ex: Exception?) {
                listener.onFailure(ex)
                ex?.printStackTrace()
            }

            override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                listener.onProgress(bytesCurrent, bytesTotal)
            }

            // Only COMPLETED is reported here; other state changes are not passed on.
            override fun onStateChanged(id: Int, state: TransferState?) {
                if(TransferState.COMPLETED == state) {
                    listener.onSuccess()
                }
            }
        })
    }

}
