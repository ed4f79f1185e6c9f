package com.android.fullhd.adssdk.admob.banner_ad

import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.debug.ui.table_view_log_detail.StorageLogAdUtil
import com.android.fullhd.adssdk.model.AdLoader
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdSDKError
import com.android.fullhd.adssdk.model.AdStatus
import com.android.fullhd.adssdk.model.AdType
import com.android.fullhd.adssdk.utils.LogUtils
import com.android.fullhd.adssdk.utils.getPaidTrackingBundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

private const val TAG = "AdmobBannerExtension"

/** The banner size of the ad type: a 300x250 rectangle, or an adaptive banner as wide as the screen. */
fun getAdSize(adType: AdType): AdSize {
    if (adType == AdType.Banner300x250) return AdSize.MEDIUM_RECTANGLE
    val metrics = AdsSDK.app.resources.displayMetrics
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(AdsSDK.app, (metrics.widthPixels / metrics.density).toInt())
}

/**
 * Loads a banner by walking the ids from getIdAutoVariant(0), (1), ... until one loads or an empty
 * id ends the chain; collapsible types ask for a banner that collapses at their edge.
 */
fun load(adLoader: AdLoader<AdView>, adModel: AdModel, adCallback: AdCallback?) {
    adLoader.bannerNativeCallback = adCallback
    val idFirstRequest = adModel.getIdAutoVariant(0)
    if (idFirstRequest.isEmpty()) {
        val error = AdSDKError.IdAdsNotValidate
        AdsSDK.adsCallBack.onAdOff(adModel, idFirstRequest, error)
        adCallback?.onAdOff(adModel, idFirstRequest, error)
        StorageLogAdUtil.putLog(adModel, idFirstRequest, "onAdOff", error.toString())
        return
    }
    adLoader.state = AdStatus.LOADING
    AdsSDK.adsCallBack.onAdStartLoading(adModel, idFirstRequest)
    adCallback?.onAdStartLoading(adModel, idFirstRequest)
    StorageLogAdUtil.putLog(adModel, idFirstRequest, "onAdStartLoading")
    loadBannerById(adLoader, adModel, 0, adCallback)
}

private fun loadBannerById(adLoader: AdLoader<AdView>, adModel: AdModel, index: Int, adCallback: AdCallback?) {
    val idRequest = adModel.getIdAutoVariant(index)
    adLoader.idRequest = idRequest
    val adView = AdView(AdsSDK.app)
    adView.adUnitId = idRequest
    adView.setAdSize(getAdSize(adModel.type))
    adView.onPaidEventListener = com.google.android.gms.ads.OnPaidEventListener {
        val bundle = getPaidTrackingBundle(it, idRequest, "Banner", adView.responseInfo)
        AdsSDK.adsCallBack.onAdPaidValueListener(adModel, idRequest, bundle)
        adCallback?.onAdPaidValueListener(adModel, idRequest, bundle)
        StorageLogAdUtil.putLog(adModel, idRequest, "onAdPaidValueListener")
    }
    adView.adListener = object : AdListener() {
        override fun onAdLoaded() {
            adLoader.ad = adView
            adLoader.state = AdStatus.LOADED
            AdsSDK.adsCallBack.onAdLoaded(adModel, idRequest)
            adCallback?.onAdLoaded(adModel, idRequest)
            StorageLogAdUtil.putLog(adModel, idRequest, "onAdLoaded")
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            adLoader._errorLoadAd = loadAdError
            adView.destroy()
            LogUtils.info(TAG, "Failed to load ad ${adModel.adsType} id $idRequest in index = $index | $loadAdError")
            if (adModel.getIdAutoVariant(index + 1).isNotEmpty()) {
                loadBannerById(adLoader, adModel, index + 1, adCallback)
                return
            }
            adLoader.state = AdStatus.ERROR
            val error = AdSDKError.FailedToLoad(loadAdError)
            AdsSDK.adsCallBack.onAdFailedToLoad(adModel, idRequest, error)
            adCallback?.onAdFailedToLoad(adModel, idRequest, error)
            StorageLogAdUtil.putLog(adModel, idRequest, "onAdFailedToLoad", error.toString())
        }

        override fun onAdClicked() {
            AdsSDK.adsCallBack.onAdClicked(adModel, idRequest)
            adCallback?.onAdClicked(adModel, idRequest)
            StorageLogAdUtil.putLog(adModel, idRequest, "onAdClicked")
        }

        override fun onAdImpression() {
            AdsSDK.adsCallBack.onAdImpression(adModel, idRequest)
            adCallback?.onAdImpression(adModel, idRequest)
            StorageLogAdUtil.putLog(adModel, idRequest, "onAdImpression")
        }

        override fun onAdOpened() {
            AdsSDK.adsCallBack.onAdOpened(adModel, idRequest)
            adCallback?.onAdOpened(adModel, idRequest)
            StorageLogAdUtil.putLog(adModel, idRequest, "onAdOpened")
        }

        override fun onAdClosed() {
            AdsSDK.adsCallBack.onAdClosed(adModel, idRequest)
            adCallback?.onAdClosed(adModel, idRequest)
            StorageLogAdUtil.putLog(adModel, idRequest, "onAdClosed")
        }
    }
    val request = AdRequest.Builder()
    val collapsible = when (adModel.type) {
        AdType.BannerCollapsibleTop -> "top"
        AdType.BannerCollapsibleBottom -> "bottom"
        else -> null
    }
    if (collapsible != null) {
        request.addNetworkExtrasBundle(AdMobAdapter::class.java, Bundle().apply { putString("collapsible", collapsible) })
    }
    adView.loadAd(request.build())
}

/** Moves the loaded banner into [adContainer] and follows the screen's pause and resume. */
fun fillBanner(adLoader: AdLoader<AdView>, lifecycle: Lifecycle?, adContainer: ViewGroup, adCallback: AdCallback?, adModel: AdModel) {
    val adView = adLoader.ad ?: return
    (adView.parent as? ViewGroup)?.removeView(adView)
    adContainer.removeAllViews()
    adContainer.addView(adView)
    adLoader.state = AdStatus.SHOWED
    adLoader.lastTimeShow = System.currentTimeMillis()
    lifecycle?.addObserver(LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_PAUSE -> adView.pause()
            Lifecycle.Event.ON_RESUME -> adView.resume()
            else -> {}
        }
    })
    StorageLogAdUtil.putLog(adModel, adLoader.idRequest, "fillBanner")
}
