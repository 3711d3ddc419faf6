/*
 * Identifies a React screen by its component name, which is also the preload cache key, plus
 * optional launch options.
 */
package com.dorlera.automobile.react

import android.os.Bundle

data class ReactInfo(
        val componentName: String,
        val launchOptions: Bundle?
)
