/*
 * The rewarded space on the shared full-screen base. It sets nothing of its own, so the base's
 * values stand; loading goes to loadReward and showing to showReward.
 */
package com.android.fullhd.adssdk.admob.reward_ad

import com.android.fullhd.adssdk.R
import com.android.fullhd.adssdk.base.AdFullScreen
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.model.AdLoader
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdType
import com.google.android.gms.ads.rewarded.RewardedAd

object AdmobReward : AdFullScreen<RewardedAd>(
    AdType.Rewarded,
    R.layout.layout_dialog_loading_reward_default
) {
    override fun loadInternal(
        adLoader: AdLoader<RewardedAd>,
        adModel: AdModel,
        timeoutMillisecond: Long,
        adCallback: AdCallback?
    ) {
        adLoader.loadReward(adModel, timeoutMillisecond, adCallback)
    }

    override fun showInternalByActivity(
        adLoader: AdLoader<RewardedAd>,
        adModel: AdModel,
        adCallback: AdCallback?,
        onUserEarnedReward: (Int, String) -> Unit
    ) {
        // The caller's onUserEarnedReward is passed on, so the reward's amount and type reach it.
        adLoader.showReward(adModel, adCallback, onUserEarnedReward)
    }
}
