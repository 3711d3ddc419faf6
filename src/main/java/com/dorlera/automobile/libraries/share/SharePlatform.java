/*
 * Names the six share targets. Each has the key string used as a view tag, in the ';' platform
 * list and in result broadcasts, a label shown under its button, and the drawable drawn above it.
 */
package com.dorlera.automobile.libraries.share;

public enum  SharePlatform {

    /**
     * 平台枚举
     * WECHAT 微信
     * WEIBO  微博
     * TIMELINE 朋友圈
     * QQ QQ
     * QZONE QQ空间
     * SMS 短信
     */

    WEIBO("weibo", "微博", R.drawable.weibo_icon),
    WECHAT("wxsession", "微信", R.drawable.wechat_icon),
    TIMELINE("wxtimeline", "朋友圈", R.drawable.timeline_icon),
    QQ("qq", "QQ", R.drawable.qq_icon),
    QZONE("qzone", "QQ空间", R.drawable.qzone_icon),
    /**
     * SMS is the only uppercase key, so "sms" in a platform list matches nothing.
     */
    SMS("SMS", "短信", R.drawable.sms_icon);

    private String platformName;
    private String displayName;
    private int iconRes;

    SharePlatform(String platformName, String displayName, int iconRes) {
        this.platformName = platformName;
        this.displayName = displayName;
        this.iconRes = iconRes;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getIconRes() {
        return iconRes;
    }
}
