// Stand-in for Google Mobile Ads (play-services-ads): an ad request with the settings the SDK sets.
package com.google.android.gms.ads

import android.os.Bundle

class AdRequest private constructor(
    val httpTimeoutMillis: Int,
    private val networkExtras: Map<Class<*>, Bundle>,
) {
    fun getNetworkExtrasBundle(adapterClass: Class<*>): Bundle? = networkExtras[adapterClass]

    /**
     * Only timeout and extras here; the SDK's builder also takes keywords, content URL.
     */
    class Builder {
        private var httpTimeoutMillis = 60_000
        private val networkExtras = mutableMapOf<Class<*>, Bundle>()

        fun setHttpTimeoutMillis(millis: Int): Builder = apply { httpTimeoutMillis = millis }

        fun addNetworkExtrasBundle(adapterClass: Class<*>, extras: Bundle): Builder = apply {
            networkExtras[adapterClass] = extras
        }

        fun build(): AdRequest = AdRequest(httpTimeoutMillis, networkExtras.toMap())
    }
}
