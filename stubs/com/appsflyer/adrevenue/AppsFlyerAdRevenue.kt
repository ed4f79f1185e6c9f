// Stand-in for AppsFlyer's ad revenue module (com.appsflyer:adrevenue), which is not served: it is
// built and initialized, and with no ad network reporting revenue here it sends no event.
package com.appsflyer.adrevenue

import android.app.Application

class AppsFlyerAdRevenue private constructor(
    val application: Application,
    val adEventListener: AdEventListener?,
) {
    class AdEvent(
        val adNetworkPayload: Map<String, Any>,
        val adNetworkEventType: String?,
        val adNetworkActionName: String?,
    )

    fun interface AdEventListener {
        fun onAdEvent(event: AdEvent)
    }

    class Builder(private val application: Application) {
        private var adEventListener: AdEventListener? = null

        fun adEventListener(listener: AdEventListener): Builder = apply { adEventListener = listener }

        fun build(): AppsFlyerAdRevenue = AppsFlyerAdRevenue(application, adEventListener)
    }

    companion object {
        @Volatile
        var instance: AppsFlyerAdRevenue? = null
            private set

        @JvmStatic
        fun initialize(adRevenue: AppsFlyerAdRevenue) {
            instance = adRevenue
        }
    }
}
