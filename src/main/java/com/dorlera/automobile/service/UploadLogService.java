/*
 * Uploads a batch of recorded operation logs to the server each time the service is started.
 * onHandleIntent reads up to the configured maximum of recent logs and sends them only once at
 * least the configured minimum has built up. uploadUserLog joins the logs into one string and
 * posts it through UserService. On success it deletes stored logs by the id of the batch's last
 * entry.
 */
package com.dorlera.automobile.service;

import android.app.IntentService;
import android.content.Intent;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.OperationLog;
import com.dorlera.automobile.rest.model.AnalyzeUploadParams;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.UserService;

import java.util.List;

import unnamed.OperationLogHelper;
import unnamed.ServiceFactory;
import unnamed.ResultCallback;

public class UploadLogService extends IntentService {
    private static final String LOG_TAG = "UploadLogService";

    public UploadLogService() {
        super("UploadLogService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<OperationLog> logs = OperationLogHelper.getRecentLogs(MyApplicationLike.getUploadMaxSize());

        // Below the minimum nothing is sent, so the logs stay stored for a later start of the
        // service.
        if (logs.size() >= MyApplicationLike.getUploadMinSize()) {
            uploadUserLog(logs);
        }
    }

    void uploadUserLog(final List<OperationLog> logs) {
        UserService service = ServiceFactory.getInstance().createService(UserService.class);

        AnalyzeUploadParams params = new AnalyzeUploadParams();
        params.log = OperationLog.convertListToString(logs);

        service
                .uploadAnalyze(params)
                .enqueue(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(Result<String> result, String s) {
                        // The delete runs on a new thread so the database work is kept off the
                        // thread that delivers the callback. It passes the id of the last log in
                        // the batch, so the order returned by getRecentLogs decides which entry
                        // that is.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                OperationLogHelper.deleteById(logs.get(logs.size() - 1).id);
                            }
                        }.start();
                    }

                    @Override
                    public void onFailure(ErrorType errorType) {

                    }
                });
    }
}
