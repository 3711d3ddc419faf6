/*
 * Sends one analytics event straight to the report server instead of queuing it. reportInstantly
 * and reportToDomain hand the work to the shared TaskExecutor, which calls postReport. postReport
 * wraps the parameter map in the common-info JSON, compresses and encodes it when compression is
 * on, and POSTs it through HttpClient. The singleton's useHttps flag is shared by every report, so
 * a secure-connection failure on one request makes later requests use plain HTTP.
 */
package com.weltetia.jdma.quick;

import android.content.Context;
import android.text.TextUtils;

import com.weltetia.jdma.common.crypto.PayloadCodec;
import com.weltetia.jdma.common.utils.JsonUtils;
import com.weltetia.jdma.common.utils.LogUtil;
import com.weltetia.jdma.common.utils.TaskExecutor;
import com.weltetia.jdma.config.ConfigCenter;
import com.weltetia.jdma.data.CommonInfoManager;
import com.weltetia.jdma.http.HttpCallback;
import com.weltetia.jdma.http.HttpClient;
import com.weltetia.jdma.b.error.CertError;
import com.weltetia.jdma.b.error.JdmaException;
import com.weltetia.jdma.b.error.SimpleException;
import com.weltetia.jdma.b.error.WrappedException;
import com.weltetia.jdma.http.model.HttpRequest;
import com.weltetia.jdma.http.model.HttpResponse;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstantReporter {
    private static InstantReporter instance;
    private Context context;
    /**
     * Read each time a URL is built; the failure handler clears it, and no code in this class sets
     * it back to true.
     */
    private boolean useHttps = true;
    /**
     * When true the body is the compressed and then encoded JSON text; when false it is the JSON
     * text itself.
     */
    private boolean compressEnabled = true;

    private InstantReporter(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation: only the first caller's context is kept, and contexts passed on
     * later calls are ignored.
     */
    public static InstantReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (InstantReporter.class) {
                if (instance == null) {
                    instance = new InstantReporter(context);
                }
            }
        }
        return instance;
    }

    /**
     * Runs on a TaskExecutor thread. The payload is the common-info object with a "data" array
     * holding one object built from param, so {"ev":"click"} ends up as
     * ..."data":[{"ev":"click"}]. The callback gets onData first, then onSuccess or onFailure from
     * the HTTP outcome. url is a host with no scheme, because the scheme is prepended below.
     */
    private void postReport(final HashMap<String, String> param, String url, final InstantCallback callback) {
        String _formatData = "";
        String _data = "";
        JSONArray _dataArray;
        try {
            JSONObject _obj = CommonInfoManager.getInstance(this.context).getCommonInfo();
            // Without common info there is nothing to wrap the event in, so the report is
            // abandoned and the caller told of failure.
            if (_obj == null) {
                if (callback != null) {
                    callback.onFailure();
                    return;
                }
                return;
            }
            _dataArray = new JSONArray();
            _formatData = JsonUtils.toJsonString(param);
            _dataArray.put(new JSONObject(_formatData));
            _obj.put("data", _dataArray);
            _data = _obj.toString();
            LogUtil.d("reportInstantly's data:" + _data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // onData receives only the event fields as JSON, not the full payload with common info.
        final String _json = _formatData;
        if (callback != null) {
            callback.onData(_json);
        }
        HttpClient _httpClient = new HttpClient();
        HashMap<String, String> _headers = new HashMap<>();
        // Every request carries the site id from the init info in the JD-STD header.
        _headers.put("JD-STD", CommonInfoManager.getInstance(this.context).getInitInfo().site_id);
        // A null or empty url falls back to the configured report domain, which is always the case
        // for reportInstantly.
        if (TextUtils.isEmpty(url)) {
            url = ConfigCenter.getInstance().getReportDomain();
        }
        if (this.useHttps) {
            url = "https://" + url;
        } else {
            url = "http://" + url;
        }
        HttpRequest.Builder _configBuilder = new HttpRequest.Builder().setUrl(url).setMethod("POST").setHeaders(_headers);
        if (this.compressEnabled) {
            try {
                byte[] _byte = PayloadCodec.compress(_data.getBytes());
                // A null result from compression counts as failure, and nothing is sent.
                if (_byte == null) {
                    if (callback != null) {
                        callback.onFailure();
                        return;
                    }
                    return;
                }
                // The encoded text of the compressed bytes replaces the JSON as the body.
                _data = PayloadCodec.encode(_byte);
                _configBuilder.setBody(_data);
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        } else {
            _configBuilder.setBody(_data);
        }
        _httpClient.send(_configBuilder.build(), new HttpCallback() {
            @Override
            public void onFailure(JdmaException e) {
                if (callback != null) {
                    callback.onFailure();
                }
                // Switch to plain HTTP when the secure connection cannot be set up
                if (InstantReporter.this.useHttps && e != null) {
                    if (e instanceof SimpleException) {
                        InstantReporter.this.useHttps = false;
                    }
                    if (e instanceof CertError) {
                        InstantReporter.this.useHttps = false;
                    }
                    if (e instanceof WrappedException) {
                        if (((WrappedException) e).getCause() instanceof NoSuchAlgorithmException) {
                            InstantReporter.this.useHttps = false;
                        }
                        if (((WrappedException) e).getCause() instanceof KeyManagementException) {
                            InstantReporter.this.useHttps = false;
                        }
                    }
                }
            }

            @Override
            public void onSuccess(HttpResponse obj) {
                try {
                    // The server signals acceptance with "c" equal to "0"; any other value, a
                    // missing key or an unparsable body counts as failure.
                    if (new JSONObject(obj.getBody()).optString("c", "").equals("0")) {
                        LogUtil.d("http report instantly success");
                        if (callback != null) {
                            callback.onSuccess();
                            return;
                        }
                        return;
                    }
                    if (callback != null) {
                        callback.onFailure();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        });
    }

    public void enableCompression() {
        this.compressEnabled = true;
    }

    /**
     * No callback is passed, and any exception is only printed.
     */
    public void reportToDomain(final HashMap<String, String> param, final String url) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InstantReporter.this.postReport(param, url, null);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts to the configured report domain; an exception escaping postReport is turned into
     * onFailure so the caller still hears back.
     */
    public void reportInstantly(final HashMap<String, String> param, final InstantCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InstantReporter.this.postReport(param, null, callback);
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        });
    }
}
