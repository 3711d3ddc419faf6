/*
 * Callbacks for an upload's progress sizes, its failure or its success.
 */
package com.taltelio.common.jdoss

/**
 * 上传结果回调
 */
interface OnUploadListener {

    fun onProgress(uploadedSize: Long, totalSize: Long)

    fun onFailure(error: Exception?)

    fun onSuccess()
}
