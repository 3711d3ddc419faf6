package unnamed;

import android.content.Context;

import com.dorlera.automobile.MyApplicationLike;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dorlera.automobile.oss.OnUploadFinishedListener;
import com.taltelio.common.jdoss.JDOSSUtils;
import com.taltelio.common.jdoss.OnUploadListener;

/**
 * Image upload of the older code. It puts the file into the app's image bucket through the
 * project's object storage uploader and reports in the OSS listener's terms; an uploaded object
 * is served at getBaseUrl() + key.
 */
public class OssUtils {
    private static final String BUCKET = "taltelio-image";
    private static final String BASE_URL = "http://img.example/";
    private static OssUtils instance;

    private final JDOSSUtils uploader;

    /** A service asks from its constructor, before it has a context: the application's serves then. */
    private OssUtils(Context context) {
        uploader = JDOSSUtils.obtainInstance(context != null ? context : MyApplicationLike.mContext);
    }

    public static synchronized OssUtils getInstance(Context context) {
        if (instance == null) {
            instance = new OssUtils(context);
        }
        return instance;
    }

    public static String getBaseUrl() {
        return BASE_URL;
    }

    public void upload(String key, String localPath, final OnUploadFinishedListener listener) {
        final PutObjectRequest request = new PutObjectRequest(BUCKET, key, localPath);
        uploader.uploadFile(BUCKET, key, localPath, new OnUploadListener() {
            @Override
            public void onProgress(long uploadedSize, long totalSize) {
            }

            @Override
            public void onFailure(Exception error) {
                listener.onUploadFail(request, new ClientException(error), null);
            }

            @Override
            public void onSuccess() {
                listener.onUploadSuccess(request, new PutObjectResult());
            }
        });
    }
}
