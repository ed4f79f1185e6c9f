/*
 * Interstitial load and show, built on the shared full-screen steps. The load adapts the callback
 * of InterstitialAd.load to the onLoaded and onFailed of loadFullScreen, and the show sets up the
 * ad just before showing it.
 */
package com.android.fullhd.adssdk.admob.inter_ad

import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.admob.loadFullScreen
import com.android.fullhd.adssdk.admob.showFullScreen
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.model.AdLoader
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.utils.AdsSDKCurrentConfig
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

private const val TAG = "AdmobInterExtension"

/** Loads an interstitial by walking the space's id chain (see loadFullScreen). */
fun AdLoader<InterstitialAd>.loadInter(adModel: AdModel, timeoutMillisecond: Long, adCallback: AdCallback?) {
    // The lambda runs once per id of the chain, each time with a request that already carries the
    // timeout.
    loadFullScreen(adModel, timeoutMillisecond, adCallback, TAG) { idRequest, adRequest, onLoaded, onFailed ->
        InterstitialAd.load(AdsSDK.app, idRequest, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) = onFailed(loadAdError)

            override fun onAdLoaded(ad: InterstitialAd) = onLoaded(ad)
        })
    }
}

/** Shows the loaded interstitial (see showFullScreen). */
fun AdLoader<InterstitialAd>.show(adModel: AdModel, adCallback: AdCallback?) {
    // Inside the last lambda the receiver is the InterstitialAd, so the listener, the callback,
    // the immersive mode and show(activity) all act on the ad, not on the loader.
    showFullScreen(adModel, adCallback, "Interstitial", { it.adUnitId }, { it.responseInfo }) { activity, paidEventListener, contentCallback ->
        onPaidEventListener = paidEventListener
        fullScreenContentCallback = contentCallback
        setImmersiveMode(AdsSDKCurrentConfig.ConfigAd.allowImmersiveMode)
        show(activity)
    }
}
