/*
 * Activity delegate that reuses a root view preloaded by ReactPreLoader for the same component
 * name. Otherwise it builds and starts a new root view from the host's instance manager. onDestroy
 * unmounts the view, detaches it and drops it, so newReactRootView returns null afterwards.
 */
package com.dorlera.automobile.react

import android.app.Activity
import android.view.ViewGroup
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactRootView
import com.dorlera.automobile.common.util.Logger

class PreLoadReactActivityDelegate(private val activity: Activity, private val reactInfo: ReactInfo) : ReactActivityDelegate(activity, reactInfo.componentName) {

    private var rootView: ReactRootView? = null

    override fun loadApp(appKey: String?) {
        // takeIf drops a cached view whose instance manager is null, so such a view falls through
        // to a freshly created one.
        rootView = ReactPreLoader.getPreLoadedView(reactInfo)?.takeIf { it.reactInstanceManager != null }
        if (rootView != null) {
            Logger.debug("PreLoadReactActivityDelegate", "Use PreLoad View")
        } else {
            Logger.debug("PreLoadReactActivityDelegate", "createRootView")
            rootView = createRootView()
            rootView!!.startReactApplication(reactNativeHost.reactInstanceManager, reactInfo.componentName, reactInfo.launchOptions)
        }
        activity.setContentView(rootView!!)
    }

    override fun onDestroy() {
        rootView?.run {
            unmountReactApplication()
            (parent as? ViewGroup)?.removeView(this)
            this@PreLoadReactActivityDelegate.rootView = null
        }
        super.onDestroy()
    }

    fun newReactRootView(): ReactRootView? {
        return rootView
    }
}
