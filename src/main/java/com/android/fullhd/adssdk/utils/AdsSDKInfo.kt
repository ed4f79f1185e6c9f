/*
 * Reads diagnostics for an ad space from the per-format ad stores. getResponseInfoAdLoader picks
 * the store that matches the model's type and takes the response info of the ad cached under the
 * space name. getAdmobNetwork turns such a response into a network name, falling back step by step
 * to Unknown.
 */
package com.android.fullhd.adssdk.utils

import com.android.fullhd.adssdk.admob.banner_ad.AdmobBanner
import com.android.fullhd.adssdk.admob.inter_ad.AdmobInter
import com.android.fullhd.adssdk.admob.inter_resume_ad.AdmobInterResume
import com.android.fullhd.adssdk.admob.inter_splash_ad.AdmobInterSplash
import com.android.fullhd.adssdk.admob.native_ad.AdmobNative
import com.android.fullhd.adssdk.admob.native_collapsible.AdmobNativeCollapsible
import com.android.fullhd.adssdk.admob.open_resume_ad.AdmobOpenResume
import com.android.fullhd.adssdk.admob.open_splash_ad.AdmobOpenSplash
import com.android.fullhd.adssdk.admob.reward_ad.AdmobReward
import com.android.fullhd.adssdk.admob.reward_inter_ad.AdmobRewardInter
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdType
import com.google.android.gms.ads.ResponseInfo

object AdsSDKInfo {
    /** The response of the ad cached for the model's space, whatever its format. */
    fun getResponseInfoAdLoader(adModel: AdModel): ResponseInfo? {
        val space = adModel.spaceName
        // The when covers every AdType, so adding a type fails to compile until a branch is added
        // here. A missing loader or a loader without an ad gives null.
        return when (adModel.type) {
            AdType.Inter -> AdmobInter.getAdLoader(space)?.ad?.responseInfo
            AdType.InterSplash -> AdmobInterSplash.getAdLoader(space)?.ad?.responseInfo
            AdType.InterResume -> AdmobInterResume.getAdLoader(space)?.ad?.responseInfo
            AdType.OpenAppResume -> AdmobOpenResume.getAdLoader(space)?.ad?.responseInfo
            AdType.OpenAppSplash -> AdmobOpenSplash.getAdLoader(space)?.ad?.responseInfo
            AdType.Rewarded -> AdmobReward.getAdLoader(space)?.ad?.responseInfo
            AdType.RewardInter -> AdmobRewardInter.getAdLoader(space)?.ad?.responseInfo
            // A Native space falls back to the collapsible store under the same name when the
            // plain native store has no loader for it.
            AdType.Native -> (AdmobNative.getAdLoader(space) ?: AdmobNativeCollapsible.getAdLoader(space))?.ad?.responseInfo
            AdType.NativeCollapsible -> AdmobNativeCollapsible.getAdLoader(space)?.ad?.responseInfo
            // All four banner formats share the one banner store.
            AdType.BannerAdaptive, AdType.Banner300x250, AdType.BannerCollapsibleTop, AdType.BannerCollapsibleBottom ->
                AdmobBanner.getAdLoader(space)?.ad?.responseInfo
        }
    }

    /** The ad source that answered, or its adapter class, or "Unknown". */
    fun getAdmobNetwork(responseInfo: ResponseInfo?): String =
        responseInfo?.loadedAdapterResponseInfo?.adSourceName
            ?: responseInfo?.mediationAdapterClassName
            ?: "Unknown"
}
