/*
 * Banner loading and display. load and loadBannerById walk the space's id chain, building a new
 * AdView for each id. Each view gets a ChainAdListener that destroys the view if it fails and then
 * requests the next id, and the view that loads becomes the loader's ad. fillBanner later moves
 * that view into a container and ties its pause and resume to a Lifecycle.
 */
package com.android.fullhd.adssdk.admob.banner_ad

import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.admob.ChainAdListener
import com.android.fullhd.adssdk.admob.startLoad
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.debug.ui.table_view_log_detail.StorageLogAdUtil
import com.android.fullhd.adssdk.model.AdLoader
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdStatus
import com.android.fullhd.adssdk.model.AdType
import com.android.fullhd.adssdk.utils.getPaidTrackingBundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

private const val TAG = "AdmobBannerExtension"

/** The banner size of the ad type: a 300x250 rectangle, or an adaptive banner as wide as the screen. */
fun getAdSize(adType: AdType): AdSize {
    if (adType == AdType.Banner300x250) return AdSize.MEDIUM_RECTANGLE
    val metrics = AdsSDK.app.resources.displayMetrics
    // The width is in dp: widthPixels divided by density, then truncated. Example: 1080 px at
    // density 2.75 gives 392.7, so the banner is 392 dp wide.
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(AdsSDK.app, (metrics.widthPixels / metrics.density).toInt())
}

/**
 * Loads a banner by walking the ids from getIdAutoVariant(0), (1), ... until one loads or an empty
 * id ends the chain; collapsible types ask for a banner that collapses at their edge.
 */
fun load(adLoader: AdLoader<AdView>, adModel: AdModel, adCallback: AdCallback?) {
    adLoader.bannerNativeCallback = adCallback
    adLoader.startLoad(adModel, adCallback) ?: return
    loadBannerById(adLoader, adModel, 0, adCallback)
}

private fun loadBannerById(adLoader: AdLoader<AdView>, adModel: AdModel, index: Int, adCallback: AdCallback?) {
    val idRequest = adModel.getIdAutoVariant(index)
    adLoader.idRequest = idRequest
    // Each id gets its own AdView, so a view that failed is never reused for the next id.
    val adView = AdView(AdsSDK.app)
    adView.adUnitId = idRequest
    adView.setAdSize(getAdSize(adModel.type))
    adView.onPaidEventListener = com.google.android.gms.ads.OnPaidEventListener {
        val bundle = getPaidTrackingBundle(it, idRequest, "Banner", adView.responseInfo)
        AdsSDK.adsCallBack.onAdPaidValueListener(adModel, idRequest, bundle)
        adCallback?.onAdPaidValueListener(adModel, idRequest, bundle)
        StorageLogAdUtil.putLog(adModel, idRequest, "onAdPaidValueListener")
    }
    // The lambda is how ChainAdListener moves on: it calls this function again with the next index
    // and the same callback.
    adView.adListener = object : ChainAdListener(adLoader, adModel, index, idRequest, adCallback, TAG, { loadBannerById(adLoader, adModel, it, adCallback) }) {
        override fun onAdLoaded() {
            adLoader.ad = adView
            adLoader.state = AdStatus.LOADED
            AdsSDK.adsCallBack.onAdLoaded(adModel, idRequest)
            adCallback?.onAdLoaded(adModel, idRequest)
            StorageLogAdUtil.putLog(adModel, idRequest, "onAdLoaded")
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            // The failed view is destroyed first, and only then does the base listener choose
            // between the next id and the final failure.
            adView.destroy()
            super.onAdFailedToLoad(loadAdError)
        }
    }
    // Collapsible types add an AdMob network-extras bundle whose collapsible key is set to top or
    // bottom; other banner types send a plain request.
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
    // Nothing happens until a banner has loaded. A View may have only one parent, so the banner is
    // detached from any earlier container before it is added here.
    val adView = adLoader.ad ?: return
    (adView.parent as? ViewGroup)?.removeView(adView)
    adContainer.removeAllViews()
    adContainer.addView(adView)
    adLoader.state = AdStatus.SHOWED
    adLoader.lastTimeShow = System.currentTimeMillis()
    // The observer only passes on ON_PAUSE and ON_RESUME. With a null lifecycle the banner is
    // shown but is never paused by this code.
    lifecycle?.addObserver(LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_PAUSE -> adView.pause()
            Lifecycle.Event.ON_RESUME -> adView.resume()
            else -> {}
        }
    })
    StorageLogAdUtil.putLog(adModel, adLoader.idRequest, "fillBanner")
}
