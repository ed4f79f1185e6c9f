/*
 * Shows AdMob banner ads for a named space inside a caller's container view, reusing or reloading
 * that space's ad loader. The public show hands showRaw to AdsTaskManager, keyed on SDK
 * initialization. showRaw looks up the space's model, checks whether attaching is allowed, sizes
 * the container, then picks a path from the loader's state. A fresh request goes through
 * loadAndShow, which adds a loading view, starts a load and fills the banner once the loader
 * finishes; a ready ad goes straight to fillBanner. Refusals reach both the global and the
 * caller's callback and are logged.
 */
package com.android.fullhd.adssdk.admob.banner_ad

import android.view.ViewGroup

import androidx.lifecycle.Lifecycle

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
import com.android.fullhd.adssdk.utils.setAdSize
import com.android.fullhd.adssdk.view.loading.layout.addLoadingView
import com.google.android.gms.ads.AdView

/**
 * Handles the four banner types listed here and passes a loading layout resource to the base
 * class.
 */
object AdmobBanner : AdAttachUI<AdView>(
        setOf(
                AdType.BannerAdaptive,
                AdType.Banner300x250,
                AdType.BannerCollapsibleTop,
                AdType.BannerCollapsibleBottom
        ),
        R.layout.layout_loading_view_default_ads_sdk
) {
    fun show(
            space: String,
            adContainer: ViewGroup,
            layoutLoadingRes: Int? = null,
            forceLoadNewAdIfShowed: Boolean = false, // nếu ad đã được show thì vẫn bắt buộc request ads mới
            lifecycle: Lifecycle? = null,
            adCallback: AdCallback? = null,
    ) {
        // Danh sách quảng cáo đã sẵn sàng hay chưa
        AdsTaskManager.runWhenAdsSDKInitialized {
            // The space lookup in showRaw happens when AdsTaskManager runs this block, not at call
            // time.
            showRaw(space, adContainer, layoutLoadingRes, forceLoadNewAdIfShowed, lifecycle, adCallback)
        }
    }


    /*=========================== private ===========================*/
    internal fun showRaw(
            space: String,
            adContainer: ViewGroup,
            layoutLoadingRes: Int? = null,
            forceLoadNewAdIfShowed: Boolean = false, // nếu ad đã được show thì vẫn bắt buộc request ads mới
            lifecycle: Lifecycle? = null,
            adCallback: AdCallback? = null
    ) {
        val adModel = AdsSDK.getAdsBySpaceName(space)
        // For an unknown space, no loader is touched and the container is not resized. Both
        // callbacks get onAdOff with a placeholder model and an empty ad id, and the event is
        // logged.
        if (adModel == null) {
            val notDefinedModel = AdModel.provideAdModelNotDefined(space)
            val notDefinedError: AdSDKError = AdSDKError.NotDefineConfig(space)
            AdsSDK.adsCallBack.onAdOff(
                    notDefinedModel,
                    "",
                    notDefinedError
            )
            adCallback?.onAdOff(
                    notDefinedModel,
                    "",
                    notDefinedError
            )
            StorageLogAdUtil.putLog(
                    notDefinedModel,
                    "",
                    "onAdOff",
                    notDefinedError.toString()
            )
            return
        }

        // On refusal, the error is reported against the first id variant, index 0.
        val (allow, error) = allowProcessAdAttachUI(adModel)
        val adId = adModel.getIdAutoVariant(0)
        if (!allow) {
            AdsSDK.adsCallBack.onAdOff(adModel, adId, error)
            adCallback?.onAdOff(adModel, adId, error)
            StorageLogAdUtil.putLog(adModel, adId, "onAdOff", error.toString())
            return
        }

        val adLoader = getAdLoader(space)

        // The container is sized before branching, so the loading view and the banner both occupy
        // the size for the ad type.
        adContainer.setAdSize(getAdSize(adModel.type))

        val adStatus = adLoader?.state
        // A missing loader, or one in ERROR or DESTROYED, triggers a fresh load. A state not named
        // in these branches leaves the container sized but empty.
        if (adLoader == null || adStatus in setOf(AdStatus.ERROR, AdStatus.DESTROYED)) {
            loadAndShow(adContainer, layoutLoadingRes, space, adCallback, lifecycle, adModel)
        } else {
            if (adStatus == AdStatus.LOADING) {
                (adContainer.addLoadingView(layoutLoadingRes))
                // While a request is in flight, this waits for it rather than starting a second
                // one.
                adLoader.waitAdsLoad {
                    fillBanner(adLoader, lifecycle, adContainer, adCallback, adModel)
                }
            } else if (adStatus == AdStatus.LOADED) {
                fillBanner(adLoader, lifecycle, adContainer, adCallback, adModel)
            } else if (adStatus == AdStatus.SHOWED) {
                // A shown ad is reused unless the caller forces a new one or the configured time
                // since its last show has passed.
                if (forceLoadNewAdIfShowed || needForceLoadNewAdByTime(adLoader)) {
                    loadAndShow(adContainer, layoutLoadingRes, space, adCallback, lifecycle, adModel)
                } else {
                    fillBanner(adLoader, lifecycle, adContainer, adCallback, adModel)
                }
            }
        }
    }

    private fun loadAndShow(
            adContainer: ViewGroup,
            layoutLoadingRes: Int?,
            space: String,
            adCallback: AdCallback?,
            lifecycle: Lifecycle?,
            adModel: AdModel
    ) {
        adContainer.addLoadingView(layoutLoadingRes)
        load(space, true, adCallback)
        // The loader is looked up again after load because it may not have existed before. If it
        // is still missing, only an error is logged and the loading view stays in place.
        val loader = getAdLoader(space)
        if (loader == null) {
            val tag = "AdmobBanner"
            val message =
                    "fail to map space with ad loader when loading ad - Space : $space}"
            LogUtils.error(tag, message)
            return
        }
        loader.waitAdsLoad {
            fillBanner(loader, lifecycle, adContainer, adCallback, adModel)
        }
    }

    override fun needForceLoadNewAdByTime(adLoader: AdLoader<AdView>): Boolean {
        // With a 30000 ms limit, a banner last shown 60000 ms ago gives true, and one shown
        // exactly 30000 ms ago gives false.
        return (System.currentTimeMillis() - adLoader.lastTimeShow) > AdsSDKCurrentConfig.ConfigAd.timeForceLoadNewBanner
    }

    override fun loadInternal(
            adLoader: AdLoader<AdView>,
            adModel: AdModel,
            adCallback: AdCallback?,
    ) {
        // Delegates to the base class's load overload that takes the loader and model.
        load(adLoader, adModel, adCallback)
    }
}
