// Stand-in for Google Mobile Ads (play-services-ads): the reward callback of rewarded formats.
package com.google.android.gms.ads

import com.google.android.gms.ads.rewarded.RewardItem

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}
