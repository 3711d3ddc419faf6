// Stand-in for the AWS Mobile SDK S3 TransferUtility (com.amazonaws.mobileconnectors.s3, not served).
package com.amazonaws.mobileconnectors.s3.transferutility;

public interface TransferListener {
    void onStateChanged(int id, TransferState state);

    void onProgressChanged(int id, long bytesCurrent, long bytesTotal);

    void onError(int id, Exception ex);
}
