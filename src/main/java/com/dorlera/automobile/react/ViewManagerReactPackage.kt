/*
 * Registers ReactToolbarManager as this package's single view manager and supplies no native
 * modules. ModuleReactPackage covers the other half, so a host needs both packages to offer the
 * App module and the RCTToolbar view.
 */
package com.dorlera.automobile.react

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import java.util.Collections

class ViewManagerReactPackage : ReactPackage {
    override fun createViewManagers(context: ReactApplicationContext): List<ViewManager<*, *>> {
        return mutableListOf(
                ReactToolbarManager()
        )
    }

    override fun createNativeModules(context: ReactApplicationContext): List<NativeModule> {
        return Collections.emptyList()
    }
}
