// Stand-in for the AWS Mobile SDK S3 TransferUtility (com.amazonaws.mobileconnectors.s3, not served).
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    WAITING, IN_PROGRESS, COMPLETED, FAILED
}
