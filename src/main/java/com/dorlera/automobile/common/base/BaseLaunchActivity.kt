/*
 * Static helpers that start another activity and pick the start call by the kind of context given.
 * An Activity with no options gets a plain start followed by a slide-in transition. With options,
 * the options bundle drives the animation instead. Any other context gets a new-task flag first.
 */
package com.dorlera.automobile.common.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.content.ContextCompat

import com.dorlera.automobile.common.R

class BaseLaunchActivity {
    companion object {
        fun createIntent(context: Context, targetActivity: Class<*>): Intent {
            return Intent(context, targetActivity)
        }

        fun launchForResult(
            context: Context?,
            intent: Intent,
            requestCode: Int,
            options: ActivityOptionsCompat?
        ) {
            if (context is Activity) {
                if (options == null) {
                    context.startActivityForResult(intent, requestCode)
                    // The override must come right after the start call so it applies to this
                    // transition.
                    context.overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
                } else {
                    ActivityCompat.startActivity(context, intent, options.toBundle())
                }
            } else {
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity; a null context fails at the !! below with a
                // NullPointerException.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ContextCompat.startActivities(context!!, arrayOf(intent), options?.toBundle())
            }
        }

        fun launch(
            context: Context?,
            intent: Intent,
            options: ActivityOptionsCompat?
        ) {
            if (context is Activity) {
                if (options == null) {
                    context.startActivity(intent)
                    context.overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
                } else {
                    ActivityCompat.startActivity(context, intent, options.toBundle())
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ContextCompat.startActivities(context!!, arrayOf(intent), options?.toBundle())
            }
        }

        //无操作反馈的页面跳转
        fun launchActivity(
            context: Context,
            targetActivity: Class<*>,
            options: ActivityOptionsCompat?
        ) {
            // Wraps the class in a bare Intent with no extras and forwards it to launch.
            launch(context, createIntent(context, targetActivity), options)
        }
    }
}
