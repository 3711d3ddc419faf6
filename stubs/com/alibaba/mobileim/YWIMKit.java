// Stand-in for Alibaba OpenIM (com.alibaba.mobileim, YW SDK, not served): no IM server here.
// The IM kit of a logged-in account (what MyApplicationLike.getIMKit() returns).
package com.alibaba.mobileim;

public class YWIMKit {

    private boolean enableNotification;

    public void setEnableNotification(boolean enable) {
        enableNotification = enable;
    }

    public boolean isEnableNotification() {
        return enableNotification;
    }
}
