/*
 * Sets how the IM kit shows notifications: the icon depends on the API level, the tip text is left
 * to the default by returning null, and notifications are never quieted. Vibration and sound are
 * always on, and the app name is a fixed string. initialize turns notifications on only when
 * MyApplicationLike.getIMKit returns a kit.
 */
package com.dorlera.automobile.im

import android.os.Build

import com.alibaba.mobileim.aop.Pointcut
import com.alibaba.mobileim.aop.custom.IMNotification
import com.alibaba.mobileim.conversation.YWConversation
import com.alibaba.mobileim.conversation.YWMessage
import com.alibaba.mobileim.utility.IMSmilyCache
import com.dorlera.automobile.MyApplicationLike
import com.dorlera.automobile.R

import kotlin.jvm.JvmStatic

class NotificationInit(pointcut: Pointcut?) : IMNotification(pointcut) {
  override fun getNotificationIconResID(): Int {
    // Lollipop (API 21) and newer get aliwx_notification_bg, while older releases get
    // icon_notification.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      R.drawable.aliwx_notification_bg
    } else {
      R.drawable.icon_notification
    }
  }
  override fun getNotificationTips(conversation: YWConversation?, message: YWMessage?, totalUnReadCount: Int, smilyCache: IMSmilyCache?): CharSequence? {
    //您可以根据情况的不同任意切换成您想要的文字内容
    //下面直接返回默认文字内容
    return null
  }
  override fun needQuiet(conversation: YWConversation?, message: YWMessage?): Boolean {
    //您可以根据情况的不同决定是否不想在通知栏提示，减扰
    return false
  }

  override fun getAppName(): String {
    //如果您想设置应用的名字，请在这里设置名称，否者返回null即可
    return "淘汽档口"
  }

  override fun needVibrator(conversation: YWConversation?, message: YWMessage?): Boolean {
    return true
  }

  override fun needSound(conversation: YWConversation?, message: YWMessage?): Boolean {
    return true
  }

  companion object {

    @JvmStatic
    fun initialize() {
      // If the kit does not exist yet, this call does nothing, so it needs to run after the kit
      // has been created.
      val imKit = MyApplicationLike.getIMKit()
      if (imKit != null) {
        imKit?.setEnableNotification(true)
      }
    }
  }
}
