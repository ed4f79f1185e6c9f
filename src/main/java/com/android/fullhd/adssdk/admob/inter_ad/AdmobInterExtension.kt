package com.android.fullhd.adssdk.admob.inter_ad

import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.debug.ui.table_view_log_detail.StorageLogAdUtil
import com.android.fullhd.adssdk.model.AdLoader
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdSDKError
import com.android.fullhd.adssdk.model.AdStatus
import com.android.fullhd.adssdk.utils.AdsSDKCurrentConfig
import com.android.fullhd.adssdk.utils.LogUtils
import com.android.fullhd.adssdk.utils.getPaidTrackingBundle
import com.android.fullhd.adssdk.utils.extension.getActivityOnTopNotAds
import com.android.fullhd.adssdk.utils.extension.topActivityIsAd
import com.android.fullhd.adssdk.utils.extension.ads_extension.isHaveAdPrepareShowFullScreen
import com.android.fullhd.adssdk.utils.extension.ads_extension.removeAdPrepareShowFullScreen
import com.android.fullhd.adssdk.utils.extension.ads_extension.setHaveAdsPrepareShowFullScreen
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

private const val TAG = "AdmobInterExtension"

/**
 * Loads an interstitial by walking the ids from getIdAutoVariant(0), (1), ... until one loads or an
 * empty id ends the chain. One timeout covers the whole chain.
 */
fun AdLoader<InterstitialAd>.loadInter(adModel: AdModel, timeoutMillisecond: Long, adCallback: AdCallback?) {
    var indexRequestAd = 0
    val idFirstRequest = adModel.getIdAutoVariant(indexRequestAd)
    if (idFirstRequest.isEmpty()) {
        val error = AdSDKError.IdAdsNotValidate
        AdsSDK.adsCallBack.onAdOff(adModel, idFirstRequest, error)
        adCallback?.onAdOff(adModel, idFirstRequest, error)
        StorageLogAdUtil.putLog(adModel, idFirstRequest, "onAdOff", error.toString())
        return
    }
    state = AdStatus.LOADING
    AdsSDK.adsCallBack.onAdStartLoading(adModel, idFirstRequest)
    adCallback?.onAdStartLoading(adModel, idFirstRequest)
    StorageLogAdUtil.putLog(adModel, idFirstRequest, "onAdStartLoading")

    startTimeOut(timeoutMillisecond) {
        isTimeoutLoadAds = true
        val idRequest = adModel.getIdAutoVariant(indexRequestAd).ifEmpty { idFirstRequest }
        val error = AdSDKError.TimeoutLoad
        AdsSDK.adsCallBack.onAdFailedToLoad(adModel, idRequest, error)
        adCallback?.onAdFailedToLoad(adModel, idRequest, error)
        StorageLogAdUtil.putLog(adModel, idRequest, "onAdFailedToLoad", error.toString())
    }
    val chainCallback = object : AdCallback {
        override fun onAdFailedToLoad(adsModel: AdModel, id: String, error: AdSDKError?) {
            LogUtils.info(TAG, "Failed to load ad ${adModel.adsType} id $id in index = $indexRequestAd | $error")
            indexRequestAd++
            val idAutoVariant = adModel.getIdAutoVariant(indexRequestAd)
            if (idAutoVariant.isNotEmpty()) {
                loadInterById(adModel, idAutoVariant, timeoutMillisecond, this)
            } else {
                stopTimeOut()
                state = AdStatus.ERROR
                ad = null
                if (!isTimeoutLoadAds) {
                    AdsSDK.adsCallBack.onAdFailedToLoad(adModel, id, error)
                    adCallback?.onAdFailedToLoad(adModel, id, error)
                    StorageLogAdUtil.putLog(adModel, id, "onAdFailedToLoad", error.toString())
                }
            }
        }

        override fun onAdLoaded(adsModel: AdModel, id: String) {
            stopTimeOut()
            state = AdStatus.LOADED
            if (!isTimeoutLoadAds) {
                AdsSDK.adsCallBack.onAdLoaded(adModel, id)
                adCallback?.onAdLoaded(adModel, id)
                StorageLogAdUtil.putLog(adModel, id, "onAdLoaded")
            }
        }
    }
    loadInterById(adModel, idFirstRequest, timeoutMillisecond, chainCallback)
}

/** Loads one id; the answer goes to [adCallback] (onAdLoaded with the ad stored, or onAdFailedToLoad). */
fun AdLoader<InterstitialAd>.loadInterById(adModel: AdModel, idRequest: String, timeoutMillisecond: Long, adCallback: AdCallback) {
    this.idRequest = idRequest
    InterstitialAd.load(
        AdsSDK.app,
        idRequest,
        AdRequest.Builder().setHttpTimeoutMillis(timeoutMillisecond.toInt()).build(),
        object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                _errorLoadAd = loadAdError
                adCallback.onAdFailedToLoad(adModel, idRequest, AdSDKError.FailedToLoad(loadAdError))
            }

            override fun onAdLoaded(ad: InterstitialAd) {
                this@loadInterById.ad = ad
                adCallback.onAdLoaded(adModel, idRequest)
            }
        }
    )
}

/**
 * Shows the loaded interstitial over the top non-ad activity; refuses with onAdOff when there is no
 * ad, no activity, or another full-screen ad is showing or about to show.
 */
fun AdLoader<InterstitialAd>.show(adModel: AdModel, adCallback: AdCallback?) {
    val adIdRequest = ad?.adUnitId ?: adModel.getIdAutoVariant(0)
    val activity = AdsSDK.getActivityOnTopNotAds()
    val refusal = when {
        ad == null -> AdSDKError.AdHasBeenShowed
        activity == null -> AdSDKError.CouldNotFindActivityShowAd
        AdsSDK.topActivityIsAd() || AdsSDK.isHaveAdPrepareShowFullScreen() -> AdSDKError.HaveAdFullScreenShowing
        else -> null
    }
    if (refusal != null || activity == null) {
        AdsSDK.adsCallBack.onAdOff(adModel, adIdRequest, refusal)
        adCallback?.onAdOff(adModel, adIdRequest, refusal)
        StorageLogAdUtil.putLog(adModel, adIdRequest, "onAdOff", refusal.toString())
        return
    }
    ad?.onPaidEventListener = com.google.android.gms.ads.OnPaidEventListener {
        val bundle = getPaidTrackingBundle(it, adIdRequest, "Interstitial", ad?.responseInfo)
        AdsSDK.adsCallBack.onAdPaidValueListener(adModel, adIdRequest, bundle)
        adCallback?.onAdPaidValueListener(adModel, adIdRequest, bundle)
        StorageLogAdUtil.putLog(adModel, adIdRequest, "onAdPaidValueListener")
    }
    ad?.fullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdClicked() {
            AdsSDK.adsCallBack.onAdClicked(adModel, adIdRequest)
            adCallback?.onAdClicked(adModel, adIdRequest)
            StorageLogAdUtil.putLog(adModel, adIdRequest, "onAdClicked")
        }

        override fun onAdDismissedFullScreenContent() {
            lastTimeShow = System.currentTimeMillis()
            AdsSDK.removeAdPrepareShowFullScreen()
            AdsSDK.adsCallBack.onAdDismissedFullScreenContent(adModel, adIdRequest)
            adCallback?.onAdDismissedFullScreenContent(adModel, adIdRequest)
            StorageLogAdUtil.putLog(adModel, adIdRequest, "onAdDismissedFullScreenContent")
            if (isShowed) ad = null
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            state = AdStatus.ERROR
            _errorShowAd = adError
            AdsSDK.removeAdPrepareShowFullScreen()
            val error = AdSDKError.FailedToShow(adError)
            AdsSDK.adsCallBack.onAdFailedToShowFullScreenContent(adModel, adIdRequest, error)
            adCallback?.onAdFailedToShowFullScreenContent(adModel, adIdRequest, error)
            StorageLogAdUtil.putLog(adModel, adIdRequest, "onAdFailedToShowFullScreenContent", error.toString())
        }

        override fun onAdImpression() {
            state = AdStatus.SHOWED
            AdsSDK.adsCallBack.onAdImpression(adModel, adIdRequest)
            adCallback?.onAdImpression(adModel, adIdRequest)
            StorageLogAdUtil.putLog(adModel, adIdRequest, "onAdImpression")
        }

        override fun onAdShowedFullScreenContent() {
            AdsSDK.adsCallBack.onAdShowedFullScreenContent(adModel, adIdRequest)
            adCallback?.onAdShowedFullScreenContent(adModel, adIdRequest)
            StorageLogAdUtil.putLog(adModel, adIdRequest, "onAdShowedFullScreenContent")
        }
    }
    AdsSDK.setHaveAdsPrepareShowFullScreen(adModel)
    ad?.setImmersiveMode(AdsSDKCurrentConfig.ConfigAd.allowImmersiveMode)
    ad?.show(activity)
}
