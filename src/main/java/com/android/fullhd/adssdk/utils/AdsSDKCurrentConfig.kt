/*
 * Keeps the SDK's process-wide settings in singleton objects, grouped into debug, tracking and ad
 * configuration. Most settings are internal vars that other SDK code reads and assigns directly,
 * so the last write wins. Only a few values have a public getter or setter. allowShowAdReal is
 * worked out again on each read, so a change to any of its inputs takes effect at once.
 */
package com.android.fullhd.adssdk.utils

import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.CurrentConfigAdSDK
import com.google.android.gms.ads.initialization.AdapterStatus
import kotlinx.coroutines.flow.MutableStateFlow

object AdsSDKCurrentConfig {
    const val tagLog = "AdsSDK"

    object Debug{
        internal var _keepDebugViewWhenAppDestroy: Boolean = false

        internal var _showDebugView: Boolean = false

        internal var isForeShowAdReal: Boolean = false

        internal var _enableTriggerOpenDebug = true

        internal var mobileAdsVersion = ""
        internal var mapAdapterStatus :  MutableMap<String, AdapterStatus> = mutableMapOf()

        internal var _currentConfigAdSDK : CurrentConfigAdSDK = CurrentConfigAdSDK.NO_CONFIG

        /**
         * Read-only public view of the internal field, so code outside the module can read the
         * config but can't assign it.
         */
        val currentConfigAdSDK : CurrentConfigAdSDK
            get() = _currentConfigAdSDK

        internal var messageCheckVersionDoNotShowAds = ""
    }

    object Tracking{
        internal var isEnableAppsflyer = false

        internal var isEnableTiktokEvent = false
    }
    object ConfigAd{

        internal var disableCheckShowOverrideAdvanceAdFullScreen = false

        internal var haveAdPrepareShowFullScreen : AdModel? = null

        internal var showAdsRealIfVersionValid = true

        internal var allowedShowAdsThisVersionName = true

        internal var timeForceLoadNewBanner = Long.MAX_VALUE

        internal var timeForceLoadNewNative = Long.MAX_VALUE

        internal val allowShowAdReal: Boolean
            get() = (!AdsSDK.isDebug && showAdsRealIfVersionValid) || Debug.isForeShowAdReal

        internal var allowImmersiveMode = true

        /**
         * Being a StateFlow, it lets collectors react to each connectivity change, and it starts
         * as true.
         */
        internal var _isHaveInternet = MutableStateFlow<Boolean>(true)

        internal var _timeDelayShowAppResumeInBackground : Long = 300

        // Clamped to the range 0..500
        fun setTimeDelayShowAdResumeInBackground(timeInMill: Long){
            // For example, 800 becomes 500 and -20 becomes 0.
            val value = timeInMill.coerceIn(0, 500)
            _timeDelayShowAppResumeInBackground = value
        }

        fun getTimeDelayShowAppResumeInBackground() : Long{
            return _timeDelayShowAppResumeInBackground
        }
    }
}
