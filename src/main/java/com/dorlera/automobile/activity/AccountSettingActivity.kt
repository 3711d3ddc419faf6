package com.dorlera.automobile.activity

import com.dorlera.automobile.react.PreLoadReactActivity
import com.dorlera.automobile.react.ReactInfo

/**
 * Account settings, drawn by the React component "accountSetting". UserCenterFragment preloads
 * its root view through the companion's getReactInfo(), so the screen opens on the cached view.
 */
class AccountSettingActivity : PreLoadReactActivity() {

    companion object {
        /**
         * One instance shared by the preloader and every launch of this screen.
         */
        private val reactInfo = ReactInfo("accountSetting", null)

        fun getReactInfo(): ReactInfo = reactInfo
    }

    override fun getReactInfo(): ReactInfo {
        return AccountSettingActivity.getReactInfo()
    }
}
