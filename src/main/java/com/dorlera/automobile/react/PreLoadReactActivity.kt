/*
 * Base React activity whose subclasses supply the component name and launch options through
 * getReactInfo. Creating the delegate calls setStatusBarDarkMode and keeps the delegate in
 * preLoadReactActivityDelegate for later access.
 */
package com.dorlera.automobile.react

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.zhubajie.utils.setStatusBarDarkMode

abstract class PreLoadReactActivity : ReactActivity() {

    lateinit var preLoadReactActivityDelegate: PreLoadReactActivityDelegate

    abstract fun getReactInfo(): ReactInfo

    override fun createReactActivityDelegate(): ReactActivityDelegate {
        setStatusBarDarkMode(this, true)
        preLoadReactActivityDelegate = PreLoadReactActivityDelegate(this, getReactInfo())
        return preLoadReactActivityDelegate
    }
}
