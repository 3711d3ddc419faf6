// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served): no Weibo app or server here.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
