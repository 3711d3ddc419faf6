// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served): no Weibo app or server here.
// Asks the Weibo app to post a message.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
