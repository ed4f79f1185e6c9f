/*
 * Rewarded load and show, built on the shared full-screen steps. The load adapts the callback of
 * RewardedAd.load to the onLoaded and onFailed of loadFullScreen, and the show sets up the ad
 * before showing it with a reward listener.
 */
package com.android.fullhd.adssdk.admob.reward_ad

import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.admob.loadFullScreen
import com.android.fullhd.adssdk.admob.showFullScreen
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.model.AdLoader
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.utils.AdsSDKCurrentConfig
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

private const val TAG = "AdmobRewardExtension"

/** Loads a rewarded ad by walking the space's id chain (see loadFullScreen). */
fun AdLoader<RewardedAd>.loadReward(adModel: AdModel, timeoutMillisecond: Long, adCallback: AdCallback?) {
    // The lambda runs once per id of the chain, each time with the request that carries the
    // timeout.
    loadFullScreen(adModel, timeoutMillisecond, adCallback, TAG) { idRequest, adRequest, onLoaded, onFailed ->
        RewardedAd.load(AdsSDK.app, idRequest, adRequest, object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) = onFailed(loadAdError)

            override fun onAdLoaded(ad: RewardedAd) = onLoaded(ad)
        })
    }
}

/** Shows the loaded rewarded ad (see showFullScreen). */
fun AdLoader<RewardedAd>.showReward(adModel: AdModel, adCallback: AdCallback?, onUserEarnedReward: (Int, String) -> Unit) {
    // Inside the last lambda the receiver is the RewardedAd, so these calls act on the ad. The
    // reward listener unpacks each RewardItem into its amount and type.
    showFullScreen(adModel, adCallback, "Rewarded", { it.adUnitId }, { it.responseInfo }) { activity, paidEventListener, contentCallback ->
        onPaidEventListener = paidEventListener
        fullScreenContentCallback = contentCallback
        setImmersiveMode(AdsSDKCurrentConfig.ConfigAd.allowImmersiveMode)
        show(activity) { rewardItem -> onUserEarnedReward(rewardItem.amount, rewardItem.type) }
    }
}
