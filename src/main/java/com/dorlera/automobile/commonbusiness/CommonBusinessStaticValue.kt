package com.dorlera.automobile.commonbusiness

import android.app.Application
import android.content.Context

/**
 * Session-wide values of the business modules. aesKey is the per-session AES key that decrypts
 * the data of encrypted replies; secureKey is that key wrapped with the RSA public key
 * (MyApplicationLike.generateSecureKey), sent with every request.
 */
object CommonBusinessStaticValue {

    @JvmField
    var aesKey: String = ""

    @JvmField
    var secureKey: String = ""

    /** The session AES key under the name the payment pages read it. */
    val AES_KEY: String get() = aesKey

    @JvmStatic
    var context: Context? = null
        private set

    @JvmStatic
    fun init(application: Application) {
        context = application.applicationContext
    }
}
