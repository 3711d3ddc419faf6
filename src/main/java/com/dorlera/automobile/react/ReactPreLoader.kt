/*
 * Starts React components ahead of time and caches their root views by component name in a
 * process-wide map, which the activity delegate later reads. preLoad returns early when a view for
 * that name exists, so later launch options are ignored.
 */
package com.dorlera.automobile.react

import android.app.Activity
import android.support.v4.util.ArrayMap
import com.facebook.react.ReactApplication
import com.facebook.react.ReactRootView

class ReactPreLoader {

    companion object {

        // Preloaded root views, keyed by component name
        private val rootViewCache = ArrayMap<String, ReactRootView>()

        fun preLoad(activity: Activity, reactInfo: ReactInfo) {
            if (getPreLoadedView(reactInfo) != null) {
                return
            }

            // Built on the application context so the cached view does not hold the activity
            // passed in.
            val rootView = ReactRootView(activity.applicationContext)
            // Throws ClassCastException if the application does not implement ReactApplication.
            val reactNativeHost = (activity.application as ReactApplication).reactNativeHost
            rootView.startReactApplication(reactNativeHost.reactInstanceManager, reactInfo.componentName, reactInfo.launchOptions)
            rootViewCache[reactInfo.componentName] = rootView
        }

        fun getPreLoadedView(reactInfo: ReactInfo): ReactRootView? {
            return rootViewCache[reactInfo.componentName]
        }
    }
}
