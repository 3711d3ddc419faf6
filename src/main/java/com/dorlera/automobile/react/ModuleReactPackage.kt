/*
 * Registers AppModule as this package's only native module and contributes no view managers. React
 * Native calls both factories with the application context when it builds the bridge.
 */
package com.dorlera.automobile.react

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import java.util.Collections

class ModuleReactPackage : ReactPackage {
    override fun createViewManagers(context: ReactApplicationContext): List<ViewManager<*, *>> {
        return Collections.emptyList()
    }

    override fun createNativeModules(context: ReactApplicationContext): List<NativeModule> {
        return mutableListOf(
                AppModule(context)
        )
    }
}
