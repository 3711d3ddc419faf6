/*
 * Derives one device UUID per process and keeps it in a companion field that every instance
 * shares; the first constructor call fills it and later ones only read it. It is name-based from
 * ANDROID_ID, else from the telephony device id, else random.
 */
package com.dorlera.automobile.commonbusiness.http.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.UUID

/**
 * 设备Id唯一生成器
 */
@SuppressLint("MissingPermission")
class DeviceUUIDFactory(context: Context) {

    init {
        if (deviceUuid == null) {
            synchronized(DeviceUUIDFactory::class.java) {
                if (deviceUuid == null) {
                    val androidId = Settings.Secure
                            .getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                    try {
                        // A null ANDROID_ID or this one excluded value falls through to the
                        // telephony id.
                        deviceUuid = if (androidId != null && androidId != "9774d56d682e549c") {
                            UUID.nameUUIDFromBytes(androidId.toByteArray(charset("utf8")))
                        } else {
                            val deviceId = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
                            // A random UUID lives only in memory, so a new process gets a
                            // different one.
                            if (deviceId != null) UUID.nameUUIDFromBytes(deviceId.toByteArray(charset("utf8"))) else UUID.randomUUID()
                        }
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    fun getDeviceUuid(): UUID? {
        return Companion.deviceUuid
    }

    companion object {

        private var deviceUuid: UUID? = null
    }
}
