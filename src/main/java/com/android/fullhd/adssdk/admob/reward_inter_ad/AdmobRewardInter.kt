/*
 * Plugs the rewarded interstitial format into the shared full-screen base class, naming its ad
 * type and its loading dialog layout, and hands loading and showing to the matching AdLoader
 * calls.
 */
package com.android.fullhd.adssdk.admob.reward_inter_ad

import com.android.fullhd.adssdk.R
import com.android.fullhd.adssdk.base.AdFullScreen
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.model.AdLoader
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdType
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd

object AdmobRewardInter : AdFullScreen<RewardedInterstitialAd>(
    AdType.RewardInter,
    R.layout.layout_dialog_loading_reward_default
) {
    override fun loadInternal(
        adLoader: AdLoader<RewardedInterstitialAd>,
        adModel: AdModel,
        timeoutMillisecond: Long,
        adCallback: AdCallback?
    ) {
        adLoader.loadRewardedInterstitial(adModel, timeoutMillisecond, adCallback)
    }

    override fun showInternalByActivity(
        adLoader: AdLoader<RewardedInterstitialAd>,
        adModel: AdModel,
        adCallback: AdCallback?,
        onUserEarnedReward: (Int, String) -> Unit
    ) {
        // The loader may report a null reward amount, which is passed on as 0, so
        // onUserEarnedReward always gets an Int; the reward type string passes through unchanged.
        adLoader.showRewardedInterstitial(adModel, adCallback) { amount, type -> onUserEarnedReward(amount ?: 0, type) }
    }
}
