// Stand-in for Alibaba OpenIM (com.alibaba.mobileim, YW SDK, not served): no IM server here.
// The IM kit of a logged-in account (what MyApplicationLike.getIMKit() returns).
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.IYWLoginService;

public class YWIMKit {

    /** The SDK's code for a request that could not reach the server. */
    private static final int NETWORK_ERROR = 1;

    private boolean enableNotification;
    // With no server here every login fails with a network error.
    private final IYWLoginService loginService = new IYWLoginService() {
        @Override
        public void login(YWLoginParam param, IWxCallback callback) {
            if (callback != null) {
                callback.onError(NETWORK_ERROR, "no IM server");
            }
        }
    };

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public void setEnableNotification(boolean enable) {
        enableNotification = enable;
    }

    public boolean isEnableNotification() {
        return enableNotification;
    }
}
