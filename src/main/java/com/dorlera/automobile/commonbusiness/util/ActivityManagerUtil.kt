package com.dorlera.automobile.commonbusiness.util

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Tracks the activity the user sees: the application's lifecycle callbacks report every resumed
 * activity here. Only a weak reference is kept, so a finished activity is not held.
 */
class ActivityManagerUtil private constructor() {

    private var current: WeakReference<Activity>? = null

    fun setCurrentActivity(activity: Activity) {
        current = WeakReference(activity)
    }

    fun currentActivity(): Activity? = current?.get()

    val topActivity: Activity?
        get() = currentActivity()

    fun topActivity(): Activity? = currentActivity()

    companion object {
        private val INSTANCE = ActivityManagerUtil()

        @JvmStatic
        fun getInstance(): ActivityManagerUtil = INSTANCE

        @get:JvmName("instanceProperty")
        val instance: ActivityManagerUtil
            get() = INSTANCE

        @JvmStatic
        fun stack(): ActivityManagerUtil = INSTANCE

        @JvmStatic
        fun currentStack(): ActivityManagerUtil = INSTANCE
    }
}
