/*
 * Derives the hashed device id that GDPRUtils registers as a consent test device.
 */
package com.android.fullhd.adssdk.cmp

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.security.MessageDigest

internal object Utils {
    /** The hashed device id that consent and ad test settings name: MD5 of ANDROID_ID, upper case. */
    @SuppressLint("HardwareIds")
    fun getDeviceID(context: Context): String {
        // A null ANDROID_ID becomes an empty string, so the digest still runs. Each of the 16 MD5
        // bytes becomes two hex digits, 32 characters in all.
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        return MessageDigest.getInstance("MD5").digest(androidId.toByteArray())
            .joinToString("") { "%02X".format(it) }
    }
}
