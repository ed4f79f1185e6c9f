/*
 * Keeps one AdLoader per cache key and decides, on each load request, whether to reuse it or start
 * a fresh load. load waits until the SDK is initialized and then runs loadRaw. loadRaw looks up
 * the space's AdModel. If the space has no config or is blocked, it reports onAdOff to the global
 * and per-call callbacks and to the log. Otherwise it may call loadNewAd, which stores a new
 * AdLoader and hands it to the subclass's loadInternal.
 */
package com.android.fullhd.adssdk.base

import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.callback.AdBehavior
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.debug.ui.table_view_log_detail.StorageLogAdUtil
import com.android.fullhd.adssdk.model.AdLoader
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdSDKError
import com.android.fullhd.adssdk.model.AdStatus
import com.android.fullhd.adssdk.model.AdType
import com.android.fullhd.adssdk.utils.AdsSDKCurrentConfig
import com.android.fullhd.adssdk.utils.AdsTaskManager

abstract class AdAttachUI<T>(
    private val adTypeSupport: Set<AdType>,
    private val defaultLayoutLoading: Int
) : AdBehavior {
    //cache
    private val adCache = mutableMapOf<String, AdLoader<T>>()
    private var timeoutLoad = 18000L
    /**
     * When false, the key is the model's idCachedSpace, so spaces sharing that id share one
     * AdLoader.
     */
    private var cachedBySpace = true
    private var resLayoutLoading = defaultLayoutLoading

    fun setCachedBySpace(enableCachedSpace: Boolean): AdAttachUI<T> {
        cachedBySpace = enableCachedSpace
        return this
    }

    fun setTimeoutLoad(timeoutLoad: Long): AdAttachUI<T> {
        // Zero or negative values are ignored and the previous timeout stays.
        if (timeoutLoad > 0) this.timeoutLoad = timeoutLoad
        return this
    }

    fun getAdLoader(space:String): AdLoader<T>?{
        return adCache[getKeyCached(space)]
    }

    fun getMapAdLoader(): Map<String, AdLoader<T>> {
        // Returns a copy, so callers cannot change the cache through it.
        return adCache.toMap()
    }

    fun getAdModelAndAdLoader(space:String): Pair<AdModel?, AdLoader<T>?>{
        return AdsSDK.getAdsBySpaceName(space) to getAdLoader(space)
    }

    fun load(space:String, forceLoadNew: Boolean = false, adCallback: AdCallback? = null){
        AdsTaskManager.runWhenAdsSDKInitialized {
            loadRaw(space, forceLoadNew, adCallback)
        }
    }

    private fun loadRaw(space:String, forceLoadNew: Boolean = false, adCallback: AdCallback? = null){
        //Space chưa có config -> báo onAdOff và dừng
        val adModel = AdsSDK.getAdsBySpaceName(space) ?: run {
            val model = AdModel.provideAdModelNotDefined(space)
            val error = AdSDKError.NotDefineConfig(space)
            AdsSDK.adsCallBack.onAdOff(model, "", error)
            adCallback?.onAdOff(model, "", error)
            StorageLogAdUtil.putLog(model, "", "onAdOff", error.toString())
            return
        }
        // The loader is looked up even when loading is refused, so that onAdOff can carry its
        // request id.
        val (allow, apiError) = allowProcessAdAttachUI(adModel)
        val adLoader = adCache[getKeyCached(space)]
        val idRequest = adLoader?.idRequest.orEmpty()
        // Falls back to the first auto variant id when there is no loader or its idRequest is
        // empty.
        val currIDRequest = idRequest.ifEmpty { adModel.getIdAutoVariant(0) }

        if (!allow) {
            AdsSDK.adsCallBack.onAdOff(adModel, currIDRequest, apiError)
            adCallback?.onAdOff(adModel, currIDRequest, apiError)
            StorageLogAdUtil.putLog(adModel, currIDRequest, "onAdOff", apiError.toString())
            return //disable ko cho load luôn
        }
        //nếu config cache mà forceLoadNew = false -> thì khi chết lan đầu load cũ rồi ko cho load lại, nên cần đk ERROR; nếu ad cũ qua giờ caching thì load mới
        if (forceLoadNew || adLoader == null || adLoader.state == AdStatus.ERROR || needForceLoadNewAdByTime(adLoader)) {
            loadNewAd(space, adModel, adCallback)
        }
    }

    private fun loadNewAd(space:String, adModel: AdModel, callback: AdCallback?){
        val adLoader = AdLoader<T>()
        // Stored before loadInternal runs, so getStatusBySpace sees the new loader at once and any
        // previous loader under the key is replaced.
        adCache[getKeyCached(space)] = adLoader
        loadInternal(adLoader, adModel, callback)
    }

    fun allowProcessAdAttachUI(adModel: AdModel): Pair<Boolean, AdSDKError?>{
        var allow = true
        var apiError: AdSDKError? = null
        // Only the first matching check counts, in this order. For example, a disabled space shown
        // to a premium user reports DisableByConfig, not Premium.
        when {
            !adModel.status -> {
                allow = false
                apiError = AdSDKError.DisableByConfig
            }
            adTypeSupport.contains(adModel.type).not() -> {
                allow = false
                apiError = AdSDKError.WrongAdType
            }
            AdsSDK.isPremium -> {
                allow = false
                apiError = AdSDKError.Premium
            }
            AdsSDKCurrentConfig.ConfigAd.allowedShowAdsThisVersionName.not() -> {
                allow = false
                apiError = AdSDKError.DisableByConfig
            }
            AdsSDK.isHaveInternet.not() -> {
                allow = false
                apiError = AdSDKError.NoInternet
            }
        }
        return allow to apiError
    }

    override fun getStatusBySpace(space: String) =
        adCache[getKeyCached(space)]?.state

    override fun getKeyCached(space: String) =
        if (cachedBySpace) space else AdsSDK.getAdsBySpaceName(space)?.idCachedSpace.orEmpty()

    override fun destroyAdBySpace(space: String) {
        // The loader's ad is cleared and its state set before removal, so code still holding that
        // loader object sees it as DESTROYED.
        getAdLoader(space)?.apply {
            ad = null
            state = AdStatus.DESTROYED
        }
        adCache.remove(getKeyCached(space))
    }

    protected abstract fun loadInternal(adLoader: AdLoader<T>, adModel: AdModel, adCallback: AdCallback?)

    abstract fun needForceLoadNewAdByTime(adLoader: AdLoader<T>): Boolean
}
