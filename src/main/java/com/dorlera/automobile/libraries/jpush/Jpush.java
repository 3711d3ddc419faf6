/*
 * Thin static wrappers that pass straight through to the JPush SDK, so callers never touch
 * JPushInterface directly. initPush turns debug logging off before it initializes the SDK.
 * reportActivityResume and reportActivityPause are meant to be paired in an activity's onResume
 * and onPause for usage counting.
 */
package com.dorlera.automobile.libraries.jpush;

import android.app.Activity;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

/**
 * 极光推送
 */
public class Jpush {

    /**
     * 计数统计
     */
    public static void reportActivityResume(Activity activity) {
        JPushInterface.onResume(activity);
    }

    /**
     * 初始化JPushInterface
     */
    public static void initPush(Context context) {
        //关闭调试模式
        JPushInterface.setDebugMode(false);
        //初始化 JPushInterface
        JPushInterface.init(context);
    }

    /**
     * 反馈推送消息被点击
     */
    public static void reportNotificationOpened(Context context, String msgId) {
        JPushInterface.reportNotificationOpened(context, msgId);
    }

    /**
     * 设置别名Alias以及tag
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        // The trailing null registers no callback, so the caller is never told whether the alias
        // and tag update succeeded or failed.
        JPushInterface.setAliasAndTags(context, alias, tags, null);
    }

    /**
     * 停止计数统级
     */
    public static void reportActivityPause(Activity activity) {
        JPushInterface.onPause(activity);
    }

    /**
     * 重新开启推送服务
     */
    public static void resumePushService(Context context) {
        JPushInterface.resumePush(context);
    }
}
