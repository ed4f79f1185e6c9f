/*
 * Shows a native ad, either collapsible or regular, in a caller's container. The code picks what
 * to do from the state of the loader cached for a named space. show waits for SDK initialization
 * and then runs showRaw. showRaw checks the space config and permission, then either starts a
 * fresh load, joins an in-flight load, or fills the container at once. Each loading path puts a
 * small loading view in the container and may also open a large loading popup for collapsible ads.
 * That popup is dismissed when the load fails and is passed to fillNative when it succeeds.
 */
package com.android.fullhd.adssdk.admob.native_collapsible

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.LayoutRes
import androidx.core.view.updateLayoutParams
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
import com.android.fullhd.adssdk.utils.remote_layout.DynamicLayoutHelper
import com.android.fullhd.adssdk.view.loading.layout.addLoadingView
import com.google.android.gms.ads.nativead.NativeAd

/**
 * A singleton, so its settings and the per-space loaders it reaches through getAdLoader are shared
 * by every caller. It accepts both NativeCollapsible and Native ad types, and it uses the SDK's
 * default loading layout when a caller passes none.
 */
object AdmobNativeCollapsible :
    AdAttachUI<NativeAd>(
        adTypeSupport = setOf(
            AdType.NativeCollapsible,
            AdType.Native
        ),
        defaultLayoutLoading = R.layout.layout_loading_view_default_ads_sdk
    ) {
    /**
     * Object-wide value set through setInputMethodMode; it starts at 0, and any change applies to
     * every space at once.
     */
    internal var inputMethodMode = 0
    /**
     * Object-wide visibility flag set through setVisibleMetaAdapterBehavior; it starts as
     * View.GONE.
     */
    internal var visibleMetaAdapterBehavior = View.GONE

    fun setInputMethodMode(inputMode: Int) {
        inputMethodMode = inputMode
    }

    fun setVisibleMetaAdapterBehavior(behavior: Int) {
        visibleMetaAdapterBehavior = behavior
    }

    /**
     * @param space: space of native when add into call remote config ad status
     * @param adContainer: view group show ad after inflated
     * @param collapsibleLayoutRes: layout collap native ad. Its minimum height is used as the height of the large loading popup
     **/
    fun show(
        space: String,
        adContainer: ViewGroup,
        lifecycle: Lifecycle?,
        @LayoutRes layoutRes: Int,
        @LayoutRes collapsibleLayoutRes: Int = R.layout.hd_ad_native_ads_large_collap_demo,
        @LayoutRes layoutLoadingRes: Int? = null,
        forceLoadNewAdIfShowed: Boolean = false,
        blurMediaImage: Boolean = false,
        isFakeClose: Boolean = false,
        autoShowLoadingLarge: Boolean = false,
        adCallback: AdCallback? = null
    ) {
        // Defers the work until the SDK is initialized, because showRaw reads space configs and
        // loaders right away. Callers that use showRaw directly must make sure initialization has
        // already happened.
        AdsTaskManager.runWhenAdsSDKInitialized {
            showRaw(
                space,
                adContainer,
                lifecycle,
                layoutRes,
                collapsibleLayoutRes,
                layoutLoadingRes,
                forceLoadNewAdIfShowed,
                blurMediaImage,
                isFakeClose,
                autoShowLoadingLarge,
                adCallback
            )
        }
    }

    fun showRaw(
        space: String,
        adContainer: ViewGroup,
        lifecycle: Lifecycle?,
        @LayoutRes layoutRes: Int,
        @LayoutRes collapsibleLayoutRes: Int = R.layout.hd_ad_native_ads_large_collap_demo,
        @LayoutRes layoutLoadingRes: Int? = null,
        forceLoadNewAdIfShowed: Boolean = false,
        blurMediaImage: Boolean = false,
        isFakeClose: Boolean = false,
        autoShowLoadingLarge: Boolean = false,
        adCallback: AdCallback? = null
    ) {
        // A null result means no config exists for this space. The code then reports
        // NotDefineConfig with a placeholder model and an empty id to the global callback, the
        // caller's callback and the log, in that order.
        val adWillLoad = AdsSDK.getAdsBySpaceName(space)
        if (adWillLoad == null) {
            val adModel = AdModel.provideAdModelNotDefined(space)
            val adSdkError: AdSDKError = AdSDKError.NotDefineConfig(space)
            AdsSDK.adsCallBack.onAdOff(adModel, "", adSdkError)
            adCallback?.onAdOff(adModel, "", adSdkError)
            StorageLogAdUtil.putLog(adModel, "", "onAdOff", adSdkError.toString())
            return
        }
        // The permission result comes back as a pair of a flag and the error to report when the
        // flag is false. The loader may be null if this space has never been loaded.
        val (isOkToProcess, adSdkErrorProvided) = allowProcessAdAttachUI(adWillLoad)
        val adLoader = getAdLoader(space)
        val idShow = adLoader?.idRequest ?: ""
        // The id used for reporting is the loader's request id. When that id is missing or empty,
        // it falls back to the model's auto-variant id at index 0.
        val idShowDetect = idShow.ifEmpty {
            adWillLoad.getIdAutoVariant(0)
        }
        if (!isOkToProcess) {
            AdsSDK.adsCallBack.onAdOff(adWillLoad, idShowDetect, adSdkErrorProvided)
            adCallback?.onAdOff(adWillLoad, idShowDetect, adSdkErrorProvided)
            StorageLogAdUtil.putLog(
                adWillLoad,
                idShowDetect,
                "onAdOff",
                adSdkErrorProvided.toString()
            )
            return
        }

        // A missing loader, or one in ERROR or DESTROYED, is treated as having nothing usable, so
        // a fresh load is started.
        val stateAdMap = adLoader?.state
        if (adLoader == null || stateAdMap in setOf(
                AdStatus.ERROR,
                AdStatus.DESTROYED
            )
        ) {
            loadAndShow(
                space = space,
                adCallback = adCallback,
                autoShowLoadingLarge = autoShowLoadingLarge,
                adWillLoad = adWillLoad,
                adContainer = adContainer,
                lifecycle = lifecycle,
                layoutLoadingRes = layoutLoadingRes,
                layoutCollapsible = collapsibleLayoutRes,
                layoutRes = layoutRes,
                blurMediaImage = blurMediaImage,
                isFakeClose = isFakeClose
            )
            return
        }

        // While a load is in flight, the code attaches to it instead of starting a second request.
        // The popup is created first, and then the small loading view is added to the container.
        if (stateAdMap == AdStatus.LOADING) {
            val popupWindow =
                createLoadingPopup(
                    autoShowLoadingLarge,
                    adWillLoad,
                    adContainer,
                    lifecycle,
                    layoutLoadingRes,
                    collapsibleLayoutRes
                )

            adLoadingSmall(adWillLoad, adContainer, layoutLoadingRes)
            // On success the ad is filled and the popup is handed over. The error branch only
            // dismisses the large popup.
            adLoader.waitAdsLoad(
                success = {
                    fillNative(
                        adLoader = adLoader,
                        adWillLoad = adWillLoad,
                        adContainer = adContainer,
                        lifecycle = lifecycle,
                        layoutRes = layoutRes,
                        layoutCollapsible = collapsibleLayoutRes,
                        blurMediaImage = blurMediaImage,
                        isFakeClose = isFakeClose,
                        waitingPopup = popupWindow,
                        adCallback = adCallback
                    )
                }, error = {
                    popupWindow?.dismiss()
                })
            return
        }

        // An ad that is already loaded is filled straight away with no loading UI, so no popup is
        // passed.
        if (stateAdMap == AdStatus.LOADED) {
            fillNative(
                adLoader = adLoader,
                adWillLoad = adWillLoad,
                adContainer = adContainer,
                lifecycle = lifecycle,
                layoutRes = layoutRes,
                layoutCollapsible = collapsibleLayoutRes,
                blurMediaImage = blurMediaImage,
                isFakeClose = isFakeClose,
                waitingPopup = null,
                adCallback = adCallback
            )
            return
        }

        // A shown ad is reused unless the caller forces a reload or it has gone stale. Any state
        // not matched above falls through with no action.
        if (stateAdMap == AdStatus.SHOWED) {
            if (forceLoadNewAdIfShowed || needForceLoadNewAdByTime(adLoader)) {
                // These arguments are positional and rely on loadAndShow's parameter order, so
                // keep the two in step.
                loadAndShow(
                    space,
                    adCallback,
                    autoShowLoadingLarge,
                    adWillLoad,
                    adContainer,
                    lifecycle,
                    layoutLoadingRes,
                    collapsibleLayoutRes,
                    layoutRes,
                    blurMediaImage,
                    isFakeClose
                )

            } else {
                fillNative(
                    adLoader = adLoader,
                    adWillLoad = adWillLoad,
                    adContainer = adContainer,
                    lifecycle = lifecycle,
                    layoutRes = layoutRes,
                    layoutCollapsible = collapsibleLayoutRes,
                    blurMediaImage = blurMediaImage,
                    isFakeClose = isFakeClose,
                    waitingPopup = null,
                    adCallback = adCallback
                )
            }
        }
    }

    /**
     * Inflates the layout with no parent only to read its minimumHeight. The result is 0 when the
     * layout sets no minimum height.
     */
    private fun getMiniHeightOfLayoutCollapNativeRes(
        adContainer: ViewGroup,
        @LayoutRes layoutCollapsible: Int
    ): Int {
        return LayoutInflater.from(adContainer.context)
            .inflate(layoutCollapsible, null, false).minimumHeight
    }

    private fun createLoadingPopup(
        autoShowLoadingLarge: Boolean,
        adWillLoad: AdModel,
        adContainer: ViewGroup,
        lifecycle: Lifecycle?,
        layoutLoadingRes: Int?,
        layoutCollapsible: Int
    ): PopupWindow? {

        // A popup is made only when autoShowLoadingLarge is true and the model is
        // NativeCollapsible; a plain Native ad gets null. The height comes from the remote expand
        // layout when one is configured and gives a non-null value. Otherwise it comes from the
        // local collapsible layout's minimum height.
        return if (autoShowLoadingLarge && adWillLoad.type == AdType.NativeCollapsible) {
            val miniHeightCollapseNative = if (DynamicLayoutHelper.hasRemoteLayoutExpandNative(
                    adWillLoad
                )
            ) {
                DynamicLayoutHelper.getMiniHeightOfRemoteLayout(
                    context = adContainer.context,
                    adsModel = adWillLoad
                ) ?: getMiniHeightOfLayoutCollapNativeRes(adContainer, layoutCollapsible)
            } else {
                getMiniHeightOfLayoutCollapNativeRes(adContainer, layoutCollapsible)
            }
            showLoadingPopup(
                lifecycle,
                adContainer,
                layoutLoadingRes,
                miniHeightCollapseNative
            )
        } else null
    }

    private fun adLoadingSmall(
        adWillLoad: AdModel,
        adContainer: ViewGroup,
        layoutLoadingRes: Int?
    ) {
        // When a remote collapse layout exists and reports a height above 0, the container is
        // resized to that height, so the loading view fills the ad's final size. A height of 0 or
        // less leaves the container unchanged. The loading view is added in every case.
        if (DynamicLayoutHelper.hasRemoteLayoutCollapseNative(adWillLoad)) {
            val keyRemote =
                DynamicLayoutHelper.getKeyRemoteLayoutCollapseFromAdModel(adWillLoad)
            val heightCollapseRemote =
                DynamicLayoutHelper.getHeightOfRemoteLayout(adContainer.context, keyRemote)
            if (heightCollapseRemote > 0) {
                adContainer.updateLayoutParams {
                    height = heightCollapseRemote
                }
            }
        }
        adContainer.addLoadingView(layoutLoadingRes)
    }

    private fun loadAndShow(
        space: String,
        adCallback: AdCallback?,
        autoShowLoadingLarge: Boolean,
        adWillLoad: AdModel,
        adContainer: ViewGroup,
        lifecycle: Lifecycle?,
        layoutLoadingRes: Int?,
        layoutCollapsible: Int,
        layoutRes: Int,
        blurMediaImage: Boolean,
        isFakeClose: Boolean
    ) {
        val popupWindow =
            createLoadingPopup(
                autoShowLoadingLarge,
                adWillLoad,
                adContainer,
                lifecycle,
                layoutLoadingRes,
                layoutCollapsible
            )

        adLoadingSmall(
            adWillLoad,
            adContainer,
            layoutLoadingRes
        )
        // Forces a new request, then looks up the loader only after load has run. If no loader is
        // mapped to the space, the code logs and returns without waiting.
        load(space = space, forceLoadNew = true, adCallback = adCallback)
        val adLoader = getAdLoader(space)
        if (adLoader == null) {
            LogUtils.error(TAG, "fail to map space with ad loader when loading ad - Space : $space}")
            return
        }
        // Uses the same success and error handling as the LOADING branch of showRaw: fill with the
        // popup on success, and dismiss only the popup on error.
        adLoader.waitAdsLoad({
            fillNative(
                adLoader = adLoader,
                adWillLoad = adWillLoad,
                adContainer = adContainer,
                lifecycle = lifecycle,
                layoutRes = layoutRes,
                layoutCollapsible = layoutCollapsible,
                blurMediaImage = blurMediaImage,
                isFakeClose = isFakeClose,
                waitingPopup = popupWindow,
                adCallback = adCallback
            )
        }, {
            popupWindow?.dismiss()
        })

    }

    /**
     * Returns the space's collapsible popup whether or not it was showing, and dismisses it only
     * if it is currently showing. The result is null when there is no loader or no popup.
     */
    fun dismissCollapsible(space: String): PopupWindow? {
        val adLoader = getAdLoader(space)
        return adLoader?.getNativesCollapsiblePopupWindow()?.apply {
            if (isShowing) dismiss()
        }
    }

    /**
     * Compares milliseconds since the last show with the configured limit. For example, with a
     * limit of 30000 and a last show 40000 ms ago, 40000 > 30000 gives true and the ad is
     * reloaded. At exactly 30000 it is reused.
     */
    override fun needForceLoadNewAdByTime(adLoader: AdLoader<NativeAd>): Boolean {
        return System.currentTimeMillis() - adLoader.lastTimeShow > AdsSDKCurrentConfig.ConfigAd.timeForceLoadNewNative
    }

    /**
     * Both supported types, Native and NativeCollapsible, load through loadNativeCollapsible.
     */
    override fun loadInternal(
        adLoader: AdLoader<NativeAd>,
        adModel: AdModel,
        adCallback: AdCallback?
    ) {
        loadNativeCollapsible(
            adLoader = adLoader,
            adModel = adModel,
            adCallback = adCallback
        )
    }

    /**
     * Closes any showing collapsible popup for the space before the base class destroys that
     * space's ad.
     */
    override fun destroyAdBySpace(space: String) {
        dismissCollapsible(space)
        super.destroyAdBySpace(space)
    }
}
