package com.dorlera.automobile.im

import android.util.Log

import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.util.SpUtil

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient

import org.json.JSONObject

import java.util.Calendar
import java.util.Date

object RCIMUtils {
    private const val TAG = "RCIMUtils"

    interface ReConnectListener {
        fun onConnected()
    }

    /**
     * Calls listener.onConnected at once when Rong is connected; otherwise connects first with the
     * saved token (MyApplicationLike.RONG_CLOUD_TOKEN). A failed connect only logs, and the
     * listener is not called.
     */
    @JvmStatic
    fun reConnect(listener: ReConnectListener) {
        if (RongIM.getInstance().currentConnectionStatus ==
            RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            listener.onConnected()
            return
        }
        RongIM.connect(SpUtil.getString2("rongCloudToken", ""), object : RongIMClient.ConnectCallback() {
            override fun onTokenIncorrect() {
                Log.w(TAG, "Rong token incorrect")
            }

            override fun onSuccess(userId: String) {
                listener.onConnected()
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                Log.w(TAG, "Rong connect failed: $errorCode")
            }
        })
    }

    /**
     * List time of a conversation: today "HH:mm", yesterday "昨天", this year "MM-dd", else
     * "yyyy-MM-dd". 0 (no time) gives "".
     */
    @JvmStatic
    fun formatMessageTime(time: Long): String {
        if (time <= 0L) {
            return ""
        }
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { timeInMillis = time }
        val sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
        val dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR)
        return when {
            sameYear && dayDiff == 0 -> CommonUtil.formatTime(time, "HH:mm")
            sameYear && dayDiff == 1 -> "昨天"
            sameYear -> CommonUtil.formatTime(time, "MM-dd")
            else -> CommonUtil.formatTime(time, "yyyy-MM-dd")
        }
    }

    /**
     * A message row's "HH:mm:ss" time from its extra, as RCTextMessageItemProvider reads it: a JSON
     * messageTime when extra mentions one, else extra as epoch milliseconds, else now.
     */
    internal fun formatExtraTime(extra: String?): String {
        val millis = if (extra != null && extra.contains("messageTime")) {
            Date(CommonUtil.getJsonString(JSONObject(extra), "messageTime")).time
        } else {
            extra?.toLongOrNull() ?: System.currentTimeMillis()
        }
        return CommonUtil.formatTime(millis, "HH:mm:ss")
    }
}
