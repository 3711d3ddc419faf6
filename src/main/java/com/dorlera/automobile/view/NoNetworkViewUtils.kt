/*
 * Both calls find the current activity through ActivityManagerUtil, then its content FrameLayout,
 * and return quietly if either is missing. The notice is found again only by its tag, so show and
 * hide pair up without keeping a reference.
 */
package com.dorlera.automobile.view

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.dorlera.automobile.commonbusiness.util.ActivityManagerUtil

/**
 * The "no network" notice over the current screen: show() puts a bar at the top of the current
 * activity's content, hide() removes it again.
 */
object NoNetworkViewUtils {

    private const val TAG = "no_network_view"

    @JvmStatic
    fun show() {
        val activity = ActivityManagerUtil.getInstance().currentActivity() ?: return
        val content = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        // The tag check means a second show while the bar is up adds nothing.
        if (content.findViewWithTag<TextView>(TAG) != null) {
            return
        }
        val notice = TextView(activity)
        notice.tag = TAG
        notice.text = "网络连接失败，请检查网络设置"
        notice.gravity = Gravity.CENTER
        notice.setTextColor(Color.WHITE)
        notice.setBackgroundColor(Color.parseColor("#CC333333"))
        // 40 dp in pixels, truncated: at density 3 this is 120.
        val height = (40 * activity.resources.displayMetrics.density).toInt()
        // Added last to the content frame, so it draws over the screen's own views at the top.
        content.addView(notice, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP))
    }

    @JvmStatic
    fun hide() {
        val activity: Activity = ActivityManagerUtil.getInstance().currentActivity() ?: return
        val content = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        // Only the current activity is searched, so a bar on an activity that is no longer current
        // stays where it is.
        content.findViewWithTag<TextView>(TAG)?.let { content.removeView(it) }
    }
}
