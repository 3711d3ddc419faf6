package com.taltelio.common.jdoss

import android.content.Context
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility

/**
 * Builds the S3 transfer client the uploads go through.
 */
class Util {

    fun buildTransferUtility(context: Context?): TransferUtility {
        requireNotNull(context) { "JDOSSUtils needs a context" }
        return TransferUtility.builder().context(context).build()
    }
}
