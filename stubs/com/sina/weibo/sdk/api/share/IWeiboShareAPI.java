// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served): no Weibo app or server here.
// The share API: hands the answer carried by an intent to a handler.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);

    /** Hands the request to the Weibo app; false when it cannot be sent. */
    boolean sendRequest(android.app.Activity activity, BaseRequest request);
}
