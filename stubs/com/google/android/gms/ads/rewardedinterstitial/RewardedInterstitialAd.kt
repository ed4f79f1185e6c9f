// Stand-in for Google Mobile Ads (play-services-ads): rewarded interstitial ads. Every load answers
// no fill, so no RewardedInterstitialAd is ever made.
package com.google.android.gms.ads.rewardedinterstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.ResponseInfo

abstract class RewardedInterstitialAd {
    abstract val adUnitId: String
    abstract val responseInfo: ResponseInfo
    abstract var fullScreenContentCallback: FullScreenContentCallback?
    abstract var onPaidEventListener: OnPaidEventListener?

    abstract fun setImmersiveMode(immersiveModeEnabled: Boolean)

    abstract fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener)

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedInterstitialAdLoadCallback) {
            // The context, ad unit id and request are ignored in this stub, while the Mobile Ads
            // SDK sends them with its ad request.
            LoadAdError.postNoFill { loadCallback.onAdFailedToLoad(it) }
        }
    }
}

abstract class RewardedInterstitialAdLoadCallback : AdLoadCallback<RewardedInterstitialAd>()
