package com.dorlera.automobile.im

import io.rong.imkit.DefaultExtensionModule

/**
 * The app's chat input-bar module, registered in place of the kit's default one. It keeps the
 * default's behaviour.
 */
class RCExtensionModule : DefaultExtensionModule()
