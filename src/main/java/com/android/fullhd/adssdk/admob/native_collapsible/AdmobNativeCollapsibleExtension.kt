/*
 * Native collapsible spaces load an ordinary native ad and differ only when they are filled.
 * fillNative first fills the small layout through the plain native fillNative. For
 * NativeCollapsible spaces only, it then binds the same ad into an expanded layout, shows it in a
 * bottom PopupWindow and hands that popup to the loader. showLoadingPopup puts up a placeholder
 * popup at the bottom while the ad loads, and the caller passes it back as waitingPopup so it can
 * be dismissed.
 */
package com.android.fullhd.adssdk.admob.native_collapsible

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.Lifecycle
import com.android.fullhd.adssdk.R
import com.android.fullhd.adssdk.admob.native_ad.bindNativeAd
import com.android.fullhd.adssdk.admob.native_ad.fillNative
import com.android.fullhd.adssdk.admob.native_ad.loadNative
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.model.AdLoader
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdType
import com.android.fullhd.adssdk.utils.LogUtils
import com.android.fullhd.adssdk.utils.remote_layout.DynamicLayoutHelper
import com.android.fullhd.adssdk.utils.remote_layout.DynamicLayoutInflater
import com.google.android.gms.ads.nativead.NativeAd

internal const val TAG = "AdmobNativeCollapsible"

/** A collapsible space loads a plain native ad; the collapsible part is in how it is shown. */
fun loadNativeCollapsible(adLoader: AdLoader<NativeAd>, adModel: AdModel, adCallback: AdCallback?) {
    loadNative(adLoader, adModel, adCallback)
}

/**
 * Fills the small layout into [adContainer]; for a NativeCollapsible space, also shows the same ad
 * expanded in [layoutCollapsible] in a popup over the bottom of the screen, which its ad_close view
 * (or, with [isFakeClose], a tap anywhere outside the ad) collapses.
 */
fun fillNative(
    adLoader: AdLoader<NativeAd>,
    adWillLoad: AdModel,
    adContainer: ViewGroup,
    lifecycle: Lifecycle?,
    layoutRes: Int,
    layoutCollapsible: Int,
    blurMediaImage: Boolean,
    isFakeClose: Boolean,
    waitingPopup: PopupWindow?,
    adCallback: AdCallback?,
) {
    // The loading popup goes away even when no ad has loaded and nothing is filled.
    waitingPopup?.dismiss()
    val nativeAd = adLoader.ad ?: return
    fillNative(adLoader, adWillLoad, adContainer, layoutRes, blurMediaImage, adCallback)
    if (adWillLoad.type != AdType.NativeCollapsible) return
    // A null lifecycle skips the state check, because null == false is false; then only the
    // container's window attachment is required. A screen below STARTED, or a detached container,
    // gets the small ad but no popup.
    if (lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == false || !adContainer.isAttachedToWindow) return
    runCatching {
        val expanded = if (DynamicLayoutHelper.hasRemoteLayoutExpandNative(adWillLoad)) {
            DynamicLayoutInflater(adContainer.context).inflateFrom(DynamicLayoutHelper.getKeyRemoteLayoutExpandFromAdModel(adWillLoad))
        } else {
            // No parent is given, because the popup's window holds this view.
            LayoutInflater.from(adContainer.context).inflate(layoutCollapsible, null, false)
        }
        bindNativeAd(expanded, nativeAd, blurMediaImage)
        expanded.findViewById<View>(R.id.ad_meta_adapter)?.visibility = AdmobNativeCollapsible.visibleMetaAdapterBehavior
        val popup = PopupWindow(expanded, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.inputMethodMode = AdmobNativeCollapsible.inputMethodMode
        popup.isOutsideTouchable = isFakeClose
        expanded.findViewById<View>(R.id.ad_close)?.setOnClickListener { popup.dismiss() }
        adLoader.setNativesCollapsiblePopupWindow(popup)
        // The popup is shown at the bottom of the container's root view. If inflating, binding or
        // showing throws, the error is logged and the small ad stays in place.
        popup.showAtLocation(adContainer.rootView, Gravity.BOTTOM, 0, 0)
    }.onFailure { LogUtils.error(TAG, "Could not show the collapsible popup: $it") }
}

/** A popup of [minHeight] pixels at the bottom of the screen holding the loading layout, while the screen is shown. */
fun showLoadingPopup(lifecycle: Lifecycle?, adContainer: ViewGroup, layoutLoadingRes: Int?, minHeight: Int): PopupWindow? {
    // Returns null and shows nothing when the screen is below STARTED, the container is detached,
    // or inflating or showing throws. A null layout id uses the SDK's default loading layout.
    if (lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == false || !adContainer.isAttachedToWindow) return null
    return runCatching {
        val view = LayoutInflater.from(adContainer.context)
            .inflate(layoutLoadingRes ?: R.layout.layout_loading_view_default_ads_sdk, null, false)
        PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, minHeight).apply {
            showAtLocation(adContainer.rootView, Gravity.BOTTOM, 0, 0)
        }
    }.getOrNull()
}
