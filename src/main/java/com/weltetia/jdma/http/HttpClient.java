/*
 * Runs blocking HTTP requests over HttpURLConnection and turns each outcome into at most one of
 * onSuccess or onFailure. Both send overloads call execute, which opens the connection, writes any
 * body, checks the status and reads the reply, then pass the body or the error to finish. Failures
 * leave execute as exceptions and toError maps them to JdmaException kinds; JdmaFailure carries
 * errors that execute has already classified. The Config form retries and the HttpRequest form
 * tries once. No state is kept between calls.
 */
package com.weltetia.jdma.http;

import com.weltetia.jdma.b.error.CertError;
import com.weltetia.jdma.b.error.CodedException;
import com.weltetia.jdma.b.error.JdmaException;
import com.weltetia.jdma.b.error.SimpleException;
import com.weltetia.jdma.b.error.WrappedException;
import com.weltetia.jdma.b.model.Config;
import com.weltetia.jdma.b.model.Record;
import com.weltetia.jdma.http.model.HttpRequest;
import com.weltetia.jdma.http.model.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

/**
 * Sends one request on the calling thread (callers run it on their own worker threads) and
 * reports the outcome before returning.
 */
public class HttpClient {
    /**
     * In milliseconds, used for both the connect and the read timeout whenever the caller gives
     * zero or less.
     */
    private static final int DEFAULT_TIMEOUT = 15000;

    /** The older request form: appKey is the URL, appVersion the method, channel the body. */
    public void send(Config config, HttpCallback callback) {
        String body = null;
        JdmaException error = null;
        // retryCount counts extra tries: 2 gives 3 attempts, while 0 or a negative value gives 1.
        int attempts = Math.max(0, config.getRetryCount()) + 1;
        for (int i = 0; i < attempts; i++) {
            try {
                body = execute(config.getAppKey(), config.getAppVersion(), config.getHeaders(),
                        config.getChannel(), config.getTimeoutMillis());
                // Clears the error of an earlier failed attempt, so a late success is reported as
                // success.
                error = null;
                break;
            } catch (Exception e) {
                // Any failure, a non-2xx status included, is kept and the loop tries again; only
                // the last attempt's error reaches the callback.
                error = toError(e);
            }
        }
        // Runs once after all attempts, so the callback hears only the final outcome.
        finish(callback, body, error, true);
    }

    public void send(HttpRequest request, HttpCallback callback) {
        String body = null;
        JdmaException error = null;
        try {
            // Timeout 0 means this form always uses DEFAULT_TIMEOUT.
            body = execute(request.url, request.method, request.headers, request.body, 0);
        } catch (Exception e) {
            error = toError(e);
        }
        finish(callback, body, error, false);
    }

    private void finish(HttpCallback callback, String body, JdmaException error, boolean asRecord) {
        // Without a callback the result is dropped, but the request has still been made.
        if (callback == null) {
            return;
        }
        if (error != null) {
            callback.onFailure(error);
        } else if (asRecord) {
            callback.onSuccess(new Record.Builder().setTag(body).build());
        } else {
            callback.onSuccess(new HttpResponse(body));
        }
        // onFinished comes only after onSuccess or onFailure has returned.
        if (callback instanceof CompletionHttpCallback) {
            ((CompletionHttpCallback) callback).onFinished();
        }
    }

    private static JdmaException toError(Exception e) {
        // Errors that execute already classified, such as no url or a bad status, pass through
        // unwrapped.
        if (e instanceof JdmaFailure) {
            return ((JdmaFailure) e).error;
        }
        // TLS problems such as a failed handshake get their own error kind.
        if (e instanceof SSLException) {
            return new CertError(e.getMessage());
        }
        return new WrappedException(e);
    }

    private String execute(String url, String method, HashMap<String, String> headers, String body, int timeout)
            throws Exception {
        // Checked before any connection is opened; null and empty are both refused.
        if (url == null || url.length() == 0) {
            throw new JdmaFailure(new SimpleException("no url"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            int t = timeout > 0 ? timeout : DEFAULT_TIMEOUT;
            conn.setConnectTimeout(t);
            conn.setReadTimeout(t);
            // A null method is sent as GET.
            conn.setRequestMethod(method == null ? "GET" : method);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            // A body goes out unless the method is exactly "GET".
            if (body != null && !"GET".equals(method)) {
                byte[] bytes = body.getBytes("UTF-8");
                conn.setDoOutput(true);
                // The length is the UTF-8 byte count, not the character count: "é" is one char but
                // two bytes.
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int code = conn.getResponseCode();
            // Only 200 to 299 count as success; for example 304 or 404 becomes a CodedException
            // with that code and the server's message.
            if (code < 200 || code >= 300) {
                throw new JdmaFailure(new CodedException(code, conn.getResponseMessage()));
            }
            return read(conn.getInputStream());
        } finally {
            // Runs on every path: after a read, after a bad status or after an exception.
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Collects every chunk and decodes once at the end, so a multi-byte character split across
        // two 4096-byte reads still decodes correctly.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /** Carries an already-classified failure out of {@link #execute}. */
    private static class JdmaFailure extends Exception {
        /**
         * toError returns this error as it is, with no further wrapping.
         */
        final JdmaException error;

        JdmaFailure(JdmaException error) {
            this.error = error;
        }
    }
}
