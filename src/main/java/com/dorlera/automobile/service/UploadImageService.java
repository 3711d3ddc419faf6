/*
 * Uploads a local image named in an incoming intent to object storage through OssUtils and
 * announces the resulting URL by broadcast. onHandleIntent builds a remote object key and starts
 * the upload. The success callback passes the URL to sendUploadResultBroadcast together with the
 * tag from the same UploadImageInfo, so receivers can match each URL to its request.
 */
package com.dorlera.automobile.service;

import android.app.IntentService;
import android.content.Intent;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.entity.UploadImageInfo;
import com.dorlera.automobile.oss.OnUploadFinishedListener;

import java.io.File;
import java.util.Calendar;

import unnamed.OssUtils;

public class UploadImageService extends IntentService {

    private OssUtils ossUtils;

    public UploadImageService() {
        super("UploadImageService");
        ossUtils = OssUtils.getInstance(getBaseContext());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final UploadImageInfo uploadImageInfo = (UploadImageInfo) intent.getSerializableExtra("uploadImageInfo");
        // Intents without the "uploadImageInfo" extra are dropped, and no broadcast is sent for
        // them.
        if (uploadImageInfo == null)
            return;
        try {
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.MONTH) + 1 + calendar.get(Calendar.YEAR);
            // The key has one directory segment and then a file name. The segment is a number made
            // by adding the month plus one, the year and the day of month as integers before any
            // string is joined. The file name is the user id and the current epoch time in
            // seconds, with a ".jpg" suffix.
            final String uploadFilePath = day + calendar.get(Calendar.DAY_OF_MONTH) + File.separator + MyApplicationLike.getUserId() + "_" + System.currentTimeMillis() / 1000 + ".jpg";

            ossUtils.upload(uploadFilePath, uploadImageInfo.localPath, new OnUploadFinishedListener() {
                @Override
                public void onUploadSuccess(PutObjectRequest request, PutObjectResult result) {
                    String key = request.getObjectKey();
                    // The public URL is the OSS base URL followed by the object key read back from
                    // the request.
                    sendUploadResultBroadcast(OssUtils.getBaseUrl() + key, uploadImageInfo.tag);
                }

                @Override
                public void onUploadFail(PutObjectRequest request, ClientException e, ServiceException e1) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendUploadResultBroadcast(String imageUrl, String tag) {
        Intent intent = new Intent();
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("tag", tag);
        // Receivers filter on this action string and read the "imageUrl" and "tag" extras.
        intent.setAction("webview_upload_receiver_action");
        sendBroadcast(intent);
    }

}
