/*
 * Result callback for a single upload made with the OSS SDK's PutObjectRequest: success gets the
 * request with its PutObjectResult, and failure gets the request with the SDK's ClientException
 * and ServiceException.
 */
package com.dorlera.automobile.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OnUploadFinishedListener {
    void onUploadSuccess(PutObjectRequest request, PutObjectResult result);

    void onUploadFail(PutObjectRequest request, ClientException clientException,
                      ServiceException serviceException);
}
