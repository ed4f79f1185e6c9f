/*
 * Provides the interstitial variant of the shared full-screen ad base for splash use, with the
 * default reward loading dialog as its loading layout. The base class drives loading and showing
 * and calls the two overrides, which pass the work to the loadInter and show extensions on
 * AdLoader.
 */
package com.android.fullhd.adssdk.admob.inter_splash_ad

import com.android.fullhd.adssdk.R
import com.android.fullhd.adssdk.admob.inter_ad.loadInter
import com.android.fullhd.adssdk.admob.inter_ad.show
import com.android.fullhd.adssdk.base.AdFullScreen
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.model.AdLoader
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdType
import com.google.android.gms.ads.interstitial.InterstitialAd

object AdmobInterSplash : AdFullScreen<InterstitialAd>(
    AdType.InterSplash,
    R.layout.layout_dialog_loading_reward_default,
) {

    /**
     * Runs once, on first access to the object, so these settings are in place before any load:
     * 3_000 for the gap between shows, an 18_000 load timeout, no caching per space, and expiry
     * after 1 hour.
     */
    init {
        setTimeBetween(3_000L)
        setTimeoutLoad(18_000L)
        setCachedBySpace(false)
        setAdExpirationHours(1)
    }

    override fun loadInternal(
        adLoader: AdLoader<InterstitialAd>,
        adModel: AdModel,
        timeoutMillisecond: Long,
        adCallback: AdCallback?
    ) {
        adLoader.loadInter(adModel, timeoutMillisecond, adCallback)
    }

    override fun showInternalByActivity(
        adLoader: AdLoader<InterstitialAd>,
        adModel: AdModel,
        adCallback: AdCallback?,
        onUserEarnedReward: (Int, String) -> Unit
    ) {
        // Only the model and callback are passed on, and onUserEarnedReward is never called on
        // this path.
        adLoader.show(adModel, adCallback)
    }
}
