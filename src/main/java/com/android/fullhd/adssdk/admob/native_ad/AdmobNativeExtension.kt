/*
 * Native ad loading and display. loadNative walks the space's id chain through loadNativeById,
 * which builds one Google AdLoader per id. Its forNativeAd block is the success path and stores
 * the ad; a ChainAdListener handles a failure by requesting the next id. fillNative inflates a
 * layout, binds the stored ad into the NativeAdView inside it through bindNativeAd, and places it
 * in a container.
 */
package com.android.fullhd.adssdk.admob.native_ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.admob.ChainAdListener
import com.android.fullhd.adssdk.admob.startLoad
import com.android.fullhd.adssdk.R
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.debug.ui.table_view_log_detail.StorageLogAdUtil
import com.android.fullhd.adssdk.model.AdLoader
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdStatus
import com.android.fullhd.adssdk.utils.blurBitmap
import com.android.fullhd.adssdk.utils.getPaidTrackingBundle
import com.android.fullhd.adssdk.utils.remote_layout.DynamicLayoutHelper
import com.android.fullhd.adssdk.utils.remote_layout.DynamicLayoutInflater
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import androidx.core.graphics.drawable.toBitmap

private const val TAG = "AdmobNativeExtension"

/**
 * Loads a native ad by walking the ids from getIdAutoVariant(0), (1), ... until one loads or an
 * empty id ends the chain. Events go to the global callback, [adCallback] and the log.
 */
fun loadNative(adLoader: AdLoader<NativeAd>, adModel: AdModel, adCallback: AdCallback?) {
    adLoader.bannerNativeCallback = adCallback
    adLoader.startLoad(adModel, adCallback) ?: return
    loadNativeById(adLoader, adModel, 0, adCallback)
}

private fun loadNativeById(adLoader: AdLoader<NativeAd>, adModel: AdModel, index: Int, adCallback: AdCallback?) {
    val idRequest = adModel.getIdAutoVariant(index)
    adLoader.idRequest = idRequest
    // The name is written in full because the SDK's own AdLoader model has the same simple name in
    // this file.
    com.google.android.gms.ads.AdLoader.Builder(AdsSDK.app, idRequest)
        .forNativeAd { nativeAd ->
            nativeAd.setOnPaidEventListener {
                val bundle = getPaidTrackingBundle(it, idRequest, "Native", nativeAd.responseInfo)
                AdsSDK.adsCallBack.onAdPaidValueListener(adModel, idRequest, bundle)
                adCallback?.onAdPaidValueListener(adModel, idRequest, bundle)
                StorageLogAdUtil.putLog(adModel, idRequest, "onAdPaidValueListener")
            }
            // The ad is stored and the state set before any onAdLoaded goes out, so callbacks can
            // fill it at once. The paid listener was attached before either.
            adLoader.ad = nativeAd
            adLoader.state = AdStatus.LOADED
            AdsSDK.adsCallBack.onAdLoaded(adModel, idRequest)
            adCallback?.onAdLoaded(adModel, idRequest)
            StorageLogAdUtil.putLog(adModel, idRequest, "onAdLoaded")
        }
        .withAdListener(object : ChainAdListener(adLoader, adModel, index, idRequest, adCallback, TAG, { loadNativeById(adLoader, adModel, it, adCallback) }) {
            // The swipe-gesture click is passed on here, because ChainAdListener does not pass it
            // on.
            override fun onAdSwipeGestureClicked() {
                AdsSDK.adsCallBack.onAdSwipeGestureClicked(adModel, idRequest)
                adCallback?.onAdSwipeGestureClicked(adModel, idRequest)
                StorageLogAdUtil.putLog(adModel, idRequest, "onAdSwipeGestureClicked")
            }
        })
        .withNativeAdOptions(NativeAdOptions.Builder().build())
        .build()
        .loadAd(AdRequest.Builder().build())
}

/**
 * Puts the loaded ad into [adContainer] in [layoutRes] (or the space's remote layout): a layout
 * whose root, or a child, is a NativeAdView holding views with the ids ad_headline, ad_body,
 * ad_call_to_action, ad_app_icon, ad_advertiser, ad_media (and ad_media_blur for [blurMediaImage]).
 */
fun fillNative(
    adLoader: AdLoader<NativeAd>,
    adModel: AdModel,
    adContainer: ViewGroup,
    layoutRes: Int,
    blurMediaImage: Boolean,
    adCallback: AdCallback?,
) {
    // Nothing is filled until an ad has loaded. A remote layout set for the space is used instead
    // of layoutRes.
    val nativeAd = adLoader.ad ?: return
    val root = if (DynamicLayoutHelper.hasRemoteLayoutNative(adModel)) {
        DynamicLayoutInflater(adContainer.context).inflateFrom(DynamicLayoutHelper.getKeyRemoteLayoutFromAdModel(adModel))
    } else {
        // The layout is inflated with the container as parent but not attached, so the root gets
        // layout params from the container's type.
        LayoutInflater.from(adContainer.context).inflate(layoutRes, adContainer, false)
    }
    // The ad is bound before the view is added to the container.
    bindNativeAd(root, nativeAd, blurMediaImage)
    // The container is emptied, and the root is taken from any parent it still has, because a View
    // may have only one parent.
    adContainer.removeAllViews()
    (root.parent as? ViewGroup)?.removeView(root)
    adContainer.addView(root)
    adLoader.state = AdStatus.SHOWED
    adLoader.lastTimeShow = System.currentTimeMillis()
    StorageLogAdUtil.putLog(adModel, adLoader.idRequest, "fillNative")
}

/** Binds [nativeAd] into the NativeAdView found in [root]. */
fun bindNativeAd(root: View, nativeAd: NativeAd, blurMediaImage: Boolean) {
    // Nothing is bound unless root holds a NativeAdView. Every asset view is optional: a missing
    // id makes findViewById return null, and apply then leaves that slot of the NativeAdView null.
    val adView = findNativeAdView(root) ?: return
    adView.headlineView = adView.findViewById<TextView>(R.id.ad_headline)?.apply { text = nativeAd.headline }
    adView.bodyView = adView.findViewById<TextView>(R.id.ad_body)?.apply {
        text = nativeAd.body
        // An empty body or call to action hides its view but keeps its space. A missing icon
        // removes the icon's space with GONE.
        visibility = if (nativeAd.body.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
    }
    adView.callToActionView = adView.findViewById<Button>(R.id.ad_call_to_action)?.apply {
        text = nativeAd.callToAction
        visibility = if (nativeAd.callToAction.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
    }
    adView.iconView = adView.findViewById<ImageView>(R.id.ad_app_icon)?.apply {
        setImageDrawable(nativeAd.icon?.drawable)
        visibility = if (nativeAd.icon == null) View.GONE else View.VISIBLE
    }
    adView.advertiserView = adView.findViewById<TextView>(R.id.ad_advertiser)?.apply { text = nativeAd.advertiser }
    adView.mediaView = adView.findViewById<MediaView>(R.id.ad_media)?.apply { mediaContent = nativeAd.mediaContent }
    if (blurMediaImage) {
        val image = nativeAd.mediaContent?.mainImage
        adView.findViewById<ImageView>(R.id.ad_media_blur)?.setImageBitmap(blurBitmap(image?.toBitmap(), adView.context))
    }
    // setNativeAd comes after every asset view is assigned, so the ad registers the views filled
    // above.
    adView.setNativeAd(nativeAd)
}

/**
 * Searches depth-first in child order, and the first NativeAdView found wins. Example: for a
 * LinearLayout whose second child is a FrameLayout holding a NativeAdView, the search finds
 * nothing under the first child and then returns that NativeAdView.
 */
private fun findNativeAdView(view: View): NativeAdView? {
    if (view is NativeAdView) return view
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) findNativeAdView(view.getChildAt(i))?.let { return it }
    }
    return null
}
