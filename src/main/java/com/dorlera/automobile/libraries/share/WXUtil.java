/*
 * Builds a WeChat web-page message and sends it through the shared API from WeChatUtils.getApi. It
 * returns whatever sendReq returns. The thumbnail is optional, and title, text and url are passed
 * through unchanged.
 */
package com.dorlera.automobile.libraries.share;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 微信分享工具: a web page with title, text and thumbnail, to a chat or to the timeline.
 */
public class WXUtil {

    public static boolean shareToWeChat(Bitmap thumb, String title, String text, String url, boolean timeline) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = text;
        if (thumb != null) {
            message.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The prefix webpage plus the current milliseconds gives each request its transaction id,
        // e.g. webpage1500000000000.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // When timeline is true the message goes to the timeline scene; when false it goes to a
        // single chat session.
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return WeChatUtils.getApi().sendReq(req);
    }
}
