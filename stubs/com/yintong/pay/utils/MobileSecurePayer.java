// Stand-in for the LianLian pay SDK's MobileSecurePayer (com.yintong, not served). No payment can be
// made here: the callback handler gets the message `what` whose obj is the SDK's JSON answer for a
// payment the user cancelled (ret_code 1006), so every payment stays unpaid.
package com.yintong.pay.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class MobileSecurePayer {

    public static final String RET_CODE_CANCELLED = "1006";

    public boolean pay(String payInfo, Handler callback, int what, Activity activity, boolean isTestServer) {
        return cancelled(callback, what);
    }

    private static boolean cancelled(Handler callback, int what) {
        if (callback == null) {
            return false;
        }
        Message message = callback.obtainMessage(what);
        message.obj = "{\"ret_code\":\"" + RET_CODE_CANCELLED + "\",\"ret_msg\":\"用户中途取消支付操作\"}";
        return callback.sendMessage(message);
    }
}
