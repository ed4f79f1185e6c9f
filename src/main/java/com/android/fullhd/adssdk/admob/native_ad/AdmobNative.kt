/*
 * Shows native ads inside a caller's container by space name. show waits until the SDK is
 * initialized and then hands off to showRaw. showRaw looks up the ad model and checks whether ads
 * may be shown. It then picks a path from the state of the space's AdLoader: start a new load,
 * wait for a load already running, or fill straight away. loadAndShow starts a forced load, then
 * registers a success callback on the same loader. Loaders are shared per space and come from
 * getAdLoader, so a load started here is seen by later calls for that space.
 */
package com.android.fullhd.adssdk.admob.native_ad

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.R
import com.android.fullhd.adssdk.base.AdAttachUI
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.debug.ui.table_view_log_detail.StorageLogAdUtil
import com.android.fullhd.adssdk.model.AdLoader
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdSDKError
import com.android.fullhd.adssdk.model.AdStatus
import com.android.fullhd.adssdk.model.AdType
import com.android.fullhd.adssdk.utils.AdsSDKCurrentConfig
import com.android.fullhd.adssdk.utils.AdsTaskManager
import com.android.fullhd.adssdk.utils.LogUtils
import com.android.fullhd.adssdk.utils.remote_layout.DynamicLayoutHelper
import com.android.fullhd.adssdk.view.loading.layout.addLoadingView
import com.google.android.gms.ads.nativead.NativeAd

object AdmobNative : AdAttachUI<NativeAd>(
    adTypeSupport = setOf(AdType.Native),
    defaultLayoutLoading = R.layout.layout_loading_view_default_ads_sdk
) {

    /**
     * Callers may call this before SDK setup finishes. The request is queued through
     * runWhenAdsSDKInitialized and replayed with the same arguments.
     */
    fun show(
        space: String,
        adContainer: ViewGroup,
        @LayoutRes layoutRes: Int,
        @LayoutRes layoutLoadingRes: Int? = null,
        forceLoadNewAdIfShowed: Boolean = false,
        blurMediaImage: Boolean = false,
        adCallback: AdCallback? = null
    ) {
        AdsTaskManager.runWhenAdsSDKInitialized {
            showRaw(
                space, adContainer, layoutRes, layoutLoadingRes, forceLoadNewAdIfShowed, blurMediaImage, adCallback
            )
        }
    }

    internal fun showRaw(
        space: String,
        adContainer: ViewGroup,
        @LayoutRes layoutRes: Int,
        @LayoutRes layoutLoadingRes: Int? = null,
        forceLoadNewAdIfShowed: Boolean = false,
        blurMediaImage: Boolean = false,
        adCallback: AdCallback? = null
    ) {
        val adModel = AdsSDK.getAdsBySpaceName(space)

        // An unknown space reports onAdOff with a NotDefineConfig error to both the global and the
        // per-call callback, writes a log entry with an empty request id, and stops without
        // touching the container.
        if (adModel == null) {
            val adModelNotDefined = AdModel.provideAdModelNotDefined(space)
            val adsSDKError: AdSDKError = AdSDKError.NotDefineConfig(space)
            AdsSDK.adsCallBack.onAdOff(adModelNotDefined, "", adsSDKError)
            adCallback?.onAdOff(adModelNotDefined, "", adsSDKError)
            StorageLogAdUtil.putLog(
                adModelNotDefined, "", "onAdOff", adsSDKError.toString()
            )
            return
        }

        val (allowShowAds, adsSDKError) = allowProcessAdAttachUI(adModel)
        val adLoader = getAdLoader(space)
        // The reported request id falls back to the model's first auto variant when there is no
        // loader yet or its idRequest is empty.
        val idRequest = adLoader?.idRequest.orEmpty().let {
            it.ifEmpty { adModel.getIdAutoVariant(0) }
        }
        if (allowShowAds.not()) {
            AdsSDK.adsCallBack.onAdOff(adModel, idRequest, adsSDKError)
            adCallback?.onAdOff(adModel, idRequest, adsSDKError)
            StorageLogAdUtil.putLog(adModel, idRequest, "onAdOff", adsSDKError.toString())
            return
        }

        val adState = adLoader?.state

        // No loader, or one that ended in ERROR or DESTROYED, can't be reused, so a fresh forced
        // load is started.
        if (adLoader == null || adState in setOf(AdStatus.ERROR, AdStatus.DESTROYED)) {
            loadAndShow(
                adModel, adContainer, layoutLoadingRes, space, adCallback, layoutRes, blurMediaImage
            )
            return
        }

        // A load is already in progress, so no second request is made. The loading view is shown
        // and filling waits for that load to succeed.
        if (adState == AdStatus.LOADING) {
            adContainer.addLoadingView(layoutLoadingRes)
            adLoader.waitAdsLoad(
                success = {
                    fillNative(
                        adLoader, adModel, adContainer, layoutRes, blurMediaImage, adCallback
                    )
                })
            return
        }

        if (adState == AdStatus.LOADED) {
            fillNative(
                adLoader, adModel, adContainer, layoutRes, blurMediaImage, adCallback
            )
            return
        }

        // An ad that was already shown is reused, unless the caller forces a new one or it has
        // been on screen longer than the configured limit.
        if (adState == AdStatus.SHOWED) {
            if (forceLoadNewAdIfShowed || needForceLoadNewAdByTime(adLoader)) {
                loadAndShow(
                    adModel, adContainer, layoutLoadingRes, space, adCallback, layoutRes, blurMediaImage
                )
                return
            }
            fillNative(adLoader, adModel, adContainer, layoutRes, blurMediaImage, adCallback)
        }
    }

    /**
     * The comparison is strict. For example, with lastTimeShow 10_000, now 70_000 and a limit of
     * 30_000, the elapsed 60_000 triggers a reload. An elapsed time exactly equal to the limit
     * does not.
     */
    override fun needForceLoadNewAdByTime(adLoader: AdLoader<NativeAd>): Boolean {
        return System.currentTimeMillis() - adLoader.lastTimeShow >
            AdsSDKCurrentConfig.ConfigAd.timeForceLoadNewNative
    }

    override fun loadInternal(
        adLoader: AdLoader<NativeAd>,
        adModel: AdModel,
        adCallback: AdCallback?
    ) {
        loadNative(adLoader, adModel, adCallback)
    }

    private fun loadAndShow(
        adModel: AdModel,
        adContainer: ViewGroup,
        @LayoutRes layoutLoadingRes: Int?,
        space: String,
        adCallback: AdCallback?,
        @LayoutRes layoutRes: Int,
        blurMediaImage: Boolean,
    ) {
        // Reserve the remote layout's height in the container before the ad arrives
        if (DynamicLayoutHelper.hasRemoteLayoutNative(adModel)) {
            // The container height is changed only when a positive height is found. Otherwise the
            // existing layout params are kept.
            val h = DynamicLayoutHelper.getHeightOfRemoteLayout(
                adContainer.context,
                DynamicLayoutHelper.getKeyRemoteLayoutFromAdModel(adModel)
            )
            if (h > 0) {
                adContainer.setLayoutParams(adContainer.layoutParams.apply { height = h })
            }
        }

        adContainer.addLoadingView(layoutLoadingRes)
        // forceLoadNew makes load request a new ad even if the space already holds one.
        load(space, forceLoadNew = true, adCallback = adCallback)
        // The loader is fetched after load because load is what sets up the loader for this space.
        // If it is still missing, the method logs and returns without filling.
        val adLoader =
            getAdLoader(space) ?: run {
                LogUtils.error(
                    "AdmobNative",
                    "fail to map space with ad loader when loading ad - Space : $space}",
                )
                return
            }
        // Filling happens only in the success callback, so the loading view added above stays
        // until the ad arrives.
        adLoader.waitAdsLoad(
            success = {
                fillNative(adLoader, adModel, adContainer, layoutRes, blurMediaImage, adCallback)
            },
        )
    }
}
