// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served): no Weibo app or server here.
// A request to the Weibo app; transaction pairs it with its answer.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
