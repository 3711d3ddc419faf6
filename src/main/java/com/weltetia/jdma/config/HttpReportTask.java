/*
 * Performs one report request per run: it URL-encodes item and version into the query
 * "os=a&item=..&v=..", puts https or http in front of the stored host, and passes both to
 * HttpClient.send inside a Config. A successful reply hands the record's tag text to onResponse. A
 * failure may switch the shared scheme flag to http and then calls onFinished. onFinished is
 * reached only on the failure path, so a subclass that needs a signal after success has to raise
 * it from onResponse.
 */
package com.weltetia.jdma.config;

import com.weltetia.jdma.http.HttpCallback;
import com.weltetia.jdma.http.HttpClient;
import com.weltetia.jdma.b.error.CertError;
import com.weltetia.jdma.b.error.JdmaException;
import com.weltetia.jdma.b.error.SimpleException;
import com.weltetia.jdma.b.error.WrappedException;
import com.weltetia.jdma.b.model.Config;
import com.weltetia.jdma.b.model.Record;

import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

public abstract class HttpReportTask implements Runnable {

    public abstract void onFinished();
    public abstract void onResponse(String result);

    private String url = "";
    private String item = "";
    private String version = "0.0";

    /**
     * Null item or version are accepted here; run replaces them with empty strings before
     * encoding.
     */
    public HttpReportTask(String url, String item, String version)
    {
        this.url = url;
        this.item = item;
        this.version = version;
    }

    @Override
    public void run() {
        try
        {
            HttpClient client = new HttpClient();

            String reportItem = item;
            if(reportItem == null)
            {
                reportItem = "";
            }

            String reportVersion = version;
            if (reportVersion == null)
            {
                reportVersion = "";
            }

            // Encoding keeps spaces, ampersands or equals signs in item or version from breaking
            // the query; for example, item "a b" becomes "item=a+b".
            String reportParam = "os=a&" + "item=" + URLEncoder.encode(reportItem, "utf-8") + "&v=" + URLEncoder.encode(reportVersion, "utf-8");

            String url2 = (useHttps ? "https://" : "http://") + url;

            Config config = new Config.Builder().setAppKey(url2).setAppVersion("POST").setChannel(reportParam).build();
            client.send(config, new HttpCallback() {
                @Override
                public void onFailure(JdmaException e) {
                    // Only TLS-setup failures clear the flag: SimpleException, CertError, or a
                    // WrappedException whose cause is NoSuchAlgorithmException or
                    // KeyManagementException. Any other error keeps https for the next task.
                    // Nothing sets the flag back to true, so the switch lasts for the rest of the
                    // process.
                    if ( useHttps )
                    {
                        if(e != null)
                        {
                            if (e instanceof SimpleException || e instanceof CertError) {
                                useHttps = false;
                            }
                            if (e instanceof WrappedException) {
                                WrappedException wrap = (WrappedException) e;
                                if (wrap.getCause() instanceof NoSuchAlgorithmException) {
                                    useHttps = false;
                                }

                                if (wrap.getCause() instanceof KeyManagementException) {
                                    useHttps = false;
                                }
                            }
                        }
                    }
                    onFinished();
                }

                @Override
                public void onSuccess(Record result) {
                    onResponse(result.getTag());
                }
            });
        }
        catch(Throwable t)
        {
            // Any exception from encoding or sending is printed and swallowed, so neither callback
            // runs for that attempt and run never throws to its caller.
            t.printStackTrace();
        }
    }

    // static: each fetch is a new task, and the fall-back to http must outlive it
    private static boolean useHttps = true;
}
