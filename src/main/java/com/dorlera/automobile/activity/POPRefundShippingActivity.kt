/*
 * Opens the "popRefundShipping" React screen. It copies billNo, shippingName and shippingCode from
 * the launching intent into a new root view's app properties.
 */
package com.dorlera.automobile.activity

import android.os.Bundle
import com.dorlera.automobile.react.PreLoadReactActivity
import com.dorlera.automobile.react.ReactInfo

class POPRefundShippingActivity : PreLoadReactActivity() {

  companion object {
    /**
     * One ReactInfo instance is shared by every instance of this activity.
     */
    private val reactInfo = ReactInfo("popRefundShipping", null)
  }

  override fun getReactInfo(): ReactInfo {
    return reactInfo

  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Keys missing from the intent are stored as null strings, not left out.
    val extras = Bundle()
    extras.putString("billNo", intent.extras?.getString("billNo"))
    extras.putString("shippingName", intent.extras?.getString("shippingName"))
    extras.putString("shippingCode", intent.extras?.getString("shippingCode"))
    preLoadReactActivityDelegate.newReactRootView()?.setAppProperties(extras)
  }
}
