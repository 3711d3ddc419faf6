// Stand-in for the AWS Mobile SDK S3 TransferUtility (com.amazonaws.mobileconnectors.s3, not served).
// An upload stores the file locally, under <files dir>/s3/<bucket>/<key>, on a worker thread, and
// reports progress and then COMPLETED (or FAILED) to the observer on the main thread.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {

    private static final AtomicInteger nextId = new AtomicInteger(1);
    /**
     * A single worker runs every upload one after another; the AWS SDK runs transfers on a thread
     * pool, so several can proceed at once.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final File root;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TransferUtility(Context context) {
        root = new File(context.getFilesDir(), "s3");
    }

    public static Builder builder() {
        return new Builder();
    }

    public TransferObserver upload(final String bucket, final String key, final File file) {
        final TransferObserver observer = new TransferObserver(nextId.getAndIncrement());
        worker.execute(new Runnable() {
            @Override
            public void run() {
                post(observer, TransferState.IN_PROGRESS, null, 0, file.length());
                try {
                    File target = new File(new File(root, bucket), key);
                    File parent = target.getParentFile();
                    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("cannot create " + parent);
                    }
                    long total = file.length();
                    long done = 0;
                    try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[64 * 1024];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                        }
                    }
                    // Progress is reported only at the start (0 bytes) and once after the whole
                    // copy, whereas the AWS SDK reports it repeatedly while the upload runs.
                    post(observer, null, null, done, total);
                    post(observer, TransferState.COMPLETED, null, -1, -1);
                } catch (Exception e) {
                    post(observer, TransferState.FAILED, e, -1, -1);
                }
            }
        });
        return observer;
    }

    private void post(final TransferObserver observer, final TransferState state, final Exception e, final long current, final long total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (current >= 0) {
                    observer.progress(current, total);
                }
                if (state != null) {
                    observer.state(state, e);
                }
            }
        });
    }

    public static class Builder {
        private Context context;

        public Builder context(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return this;
        }

        public TransferUtility build() {
            return new TransferUtility(context);
        }
    }
}
