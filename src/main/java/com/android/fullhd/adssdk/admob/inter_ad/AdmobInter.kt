/*
 * Singleton that adapts the generic full-screen ad base to AdMob interstitials, fixing its timing
 * settings once and handing loading and showing straight to the supplied AdLoader.
 */
package com.android.fullhd.adssdk.admob.inter_ad

import com.android.fullhd.adssdk.R
import com.android.fullhd.adssdk.base.AdFullScreen
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.model.AdLoader
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdType
import com.google.android.gms.ads.interstitial.InterstitialAd

object AdmobInter : AdFullScreen<InterstitialAd>(
    adTypeSupport = AdType.Inter,
    defaultLayoutLoading = R.layout.layout_dialog_loading_inter_default
) {
    init {
        // Durations are written as seconds times 1000L, giving 15 000 here and 18 000 for the load
        // timeout.
        setTimeBetween(15 * 1000L)
        setTimeoutLoad(18 * 1000L)
        setCachedBySpace(false)
        setAdExpirationHours(1)
    }

    override fun loadInternal(
        adLoader: AdLoader<InterstitialAd>,
        adModel: AdModel,
        timeoutMillisecond: Long,
        adCallback: AdCallback?
    ) {
        // Timeout and callback pass through unchanged.
        adLoader.loadInter(adModel, timeoutMillisecond, adCallback)
    }

    override fun showInternalByActivity(
        adLoader: AdLoader<InterstitialAd>,
        adModel: AdModel,
        adCallback: AdCallback?,
        onUserEarnedReward: (amount: Int, type: String) -> Unit
    ) {
        // onUserEarnedReward is not passed on, so it is never invoked here.
        adLoader.show(adModel, adCallback)
    }

}
