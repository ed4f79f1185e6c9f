// Stand-in for Google Mobile Ads (play-services-ads): start-up, version and the inspector. With no
// ad network behind it, start-up reports no adapters and the inspector cannot open.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        Handler(Looper.getMainLooper()).post {
            listener.onInitializationComplete(InitializationStatus(emptyMap()))
        }
    }

    /**
     * Reports 0.0.0, where the SDK reports its own version number.
     */
    @JvmStatic
    fun getVersion(): VersionInfo = VersionInfo(0, 0, 0)

    @JvmStatic
    fun openAdInspector(context: Context, listener: OnAdInspectorClosedListener) {
        Handler(Looper.getMainLooper()).post {
            listener.onAdInspectorClosed(AdInspectorError(0, "Ad inspector cannot be opened.", "com.google.android.gms.ads"))
        }
    }

    /**
     * Does nothing, where the SDK opens its debug menu for the ad unit.
     */
    @JvmStatic
    fun openDebugMenu(context: Context, adUnitId: String) {}
}

class VersionInfo(val majorVersion: Int, val minorVersion: Int, val microVersion: Int) {
    override fun toString(): String = "$majorVersion.$minorVersion.$microVersion"
}

class AdInspectorError(code: Int, message: String, domain: String) : AdError(code, message, domain)

fun interface OnAdInspectorClosedListener {
    fun onAdInspectorClosed(error: AdInspectorError?)
}
