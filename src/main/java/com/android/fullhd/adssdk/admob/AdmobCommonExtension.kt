/*
 * Shared load and show steps for the AdMob formats. startLoad opens every load, either turning the
 * space off or marking the loader LOADING. loadFullScreen then walks the space's id chain under
 * one timeout for interstitial and rewarded ads, and ChainAdListener does the same walk for banner
 * and native ads with a new listener per id. showFullScreen checks and shows a loaded full-screen
 * ad. Every event goes out three ways in the same order: AdsSDK.adsCallBack, the caller's optional
 * AdCallback, then StorageLogAdUtil's log.
 */
package com.android.fullhd.adssdk.admob

import android.app.Activity
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.debug.ui.table_view_log_detail.StorageLogAdUtil
import com.android.fullhd.adssdk.model.AdLoader
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdSDKError
import com.android.fullhd.adssdk.model.AdStatus
import com.android.fullhd.adssdk.utils.LogUtils
import com.android.fullhd.adssdk.utils.getPaidTrackingBundle
import com.android.fullhd.adssdk.utils.extension.getActivityOnTopNotAds
import com.android.fullhd.adssdk.utils.extension.topActivityIsAd
import com.android.fullhd.adssdk.utils.extension.ads_extension.isHaveAdPrepareShowFullScreen
import com.android.fullhd.adssdk.utils.extension.ads_extension.removeAdPrepareShowFullScreen
import com.android.fullhd.adssdk.utils.extension.ads_extension.setHaveAdsPrepareShowFullScreen
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

/**
 * The first step of a load: a space with no first id is turned off (onAdOff), else the loader is
 * LOADING. Returns the first id, or null when there is none.
 */
internal fun AdLoader<*>.startLoad(adModel: AdModel, adCallback: AdCallback?): String? {
    // Index 0 is the head of the chain. An empty string there means the space has no usable id, so
    // nothing is requested and the loader's state is left as it was.
    val idFirstRequest = adModel.getIdAutoVariant(0)
    if (idFirstRequest.isEmpty()) {
        val error = AdSDKError.IdAdsNotValidate
        AdsSDK.adsCallBack.onAdOff(adModel, idFirstRequest, error)
        adCallback?.onAdOff(adModel, idFirstRequest, error)
        StorageLogAdUtil.putLog(adModel, idFirstRequest, "onAdOff", error.toString())
        return null
    }
    // The state is set before the first request, so anything that reads it while the SDK works
    // sees LOADING.
    state = AdStatus.LOADING
    AdsSDK.adsCallBack.onAdStartLoading(adModel, idFirstRequest)
    adCallback?.onAdStartLoading(adModel, idFirstRequest)
    StorageLogAdUtil.putLog(adModel, idFirstRequest, "onAdStartLoading")
    return idFirstRequest
}

/**
 * Loads a full-screen ad by walking the ids from getIdAutoVariant(0), (1), ... until one loads or
 * an empty id ends the chain. One timeout covers the whole chain. [load] is the format's own call of
 * the ad SDK for one id, handing on its answer: the loaded ad, or the load error.
 */
internal fun <T> AdLoader<T>.loadFullScreen(
    adModel: AdModel,
    timeoutMillisecond: Long,
    adCallback: AdCallback?,
    tag: String,
    load: (idRequest: String, adRequest: AdRequest, onLoaded: (T) -> Unit, onFailed: (LoadAdError) -> Unit) -> Unit,
) {
    /** Loads one id; the answer goes to [callback] (onAdLoaded with the ad stored, or onAdFailedToLoad). */
    fun loadById(idRequest: String, callback: AdCallback) {
        // Stored before each request, so the loader always names the id now being tried, including
        // retries further down the chain.
        this.idRequest = idRequest
        // Every single request gets the same value as its HTTP timeout, on top of the whole-chain
        // timer below. Long.toInt keeps only the low 32 bits, so a value above Int.MAX_VALUE
        // milliseconds would not carry over.
        val adRequest = AdRequest.Builder().setHttpTimeoutMillis(timeoutMillisecond.toInt()).build()
        load(idRequest, adRequest, { loadedAd ->
            ad = loadedAd
            callback.onAdLoaded(adModel, idRequest)
        }, { loadAdError ->
            _errorLoadAd = loadAdError
            callback.onAdFailedToLoad(adModel, idRequest, AdSDKError.FailedToLoad(loadAdError))
        })
    }

    // This is the index of the id now being tried. The chain callback and the timeout block both
    // read it, so it lives outside them, and only the failure path advances it.
    var indexRequestAd = 0
    val idFirstRequest = startLoad(adModel, adCallback) ?: return

    // One timer covers the whole chain and starts before the first request. When it fires it only
    // reports TimeoutLoad and raises isTimeoutLoadAds; nothing here cancels the request in flight.
    startTimeOut(timeoutMillisecond) {
        isTimeoutLoadAds = true
        // When the id at the current index is empty, the report names the first id instead.
        val idRequest = adModel.getIdAutoVariant(indexRequestAd).ifEmpty { idFirstRequest }
        val error = AdSDKError.TimeoutLoad
        AdsSDK.adsCallBack.onAdFailedToLoad(adModel, idRequest, error)
        adCallback?.onAdFailedToLoad(adModel, idRequest, error)
        StorageLogAdUtil.putLog(adModel, idRequest, "onAdFailedToLoad", error.toString())
    }
    // One callback object serves every id of the chain: each failure advances indexRequestAd and
    // calls loadById again with this same object. Example with ids A, B, then empty: A fails, the
    // index becomes 1 and B is requested. B fails, index 2 is empty, so the timer stops, the state
    // becomes ERROR and B's error is reported.
    val chainCallback = object : AdCallback {
        override fun onAdFailedToLoad(adsModel: AdModel, id: String, error: AdSDKError?) {
            LogUtils.info(tag, "Failed to load ad ${adModel.adsType} id $id in index = $indexRequestAd | $error")
            indexRequestAd++
            val idAutoVariant = adModel.getIdAutoVariant(indexRequestAd)
            if (idAutoVariant.isNotEmpty()) {
                loadById(idAutoVariant, this)
            } else {
                // At the end of the chain any ad is cleared from the loader, so a failed load
                // leaves nothing to show.
                stopTimeOut()
                state = AdStatus.ERROR
                ad = null
                // isTimeoutLoadAds means the timeout has already reported TimeoutLoad, so the
                // final failure is not reported a second time.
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
            // After a timeout the ad is still stored and the state is still LOADED, but no
            // onAdLoaded goes out, because the caller was already told the load failed.
            if (!isTimeoutLoadAds) {
                AdsSDK.adsCallBack.onAdLoaded(adModel, id)
                adCallback?.onAdLoaded(adModel, id)
                StorageLogAdUtil.putLog(adModel, id, "onAdLoaded")
            }
        }
    }
    loadById(idFirstRequest, chainCallback)
}

/**
 * Shows the loaded full-screen ad over the top non-ad activity; refuses with onAdOff when there is
 * no ad, no activity, or another full-screen ad is showing or about to show. [show] is the format's
 * own step: it hands the ad its paid listener and content callback, and shows it.
 */
internal fun <T : Any> AdLoader<T>.showFullScreen(
    adModel: AdModel,
    adCallback: AdCallback?,
    format: String,
    adUnitId: (T) -> String,
    responseInfo: (T) -> ResponseInfo?,
    show: T.(Activity, OnPaidEventListener, FullScreenContentCallback) -> Unit,
) {
    val loadedAd = ad
    // The events use the loaded ad's own unit id. With no ad they fall back to the space's first
    // id, so onAdOff still names an id.
    val adIdRequest = loadedAd?.let(adUnitId) ?: adModel.getIdAutoVariant(0)
    val activity = AdsSDK.getActivityOnTopNotAds()
    // The cases are checked in order, and the first match is the reason reported: no ad comes
    // before no activity, which comes before another full-screen ad that is on top or about to
    // show.
    val refusal = when {
        loadedAd == null -> AdSDKError.AdHasBeenShowed
        activity == null -> AdSDKError.CouldNotFindActivityShowAd
        AdsSDK.topActivityIsAd() || AdsSDK.isHaveAdPrepareShowFullScreen() -> AdSDKError.HaveAdFullScreenShowing
        else -> null
    }
    // The null checks repeat the first two cases of the when, so the compiler can treat loadedAd
    // and activity as non-null below.
    if (refusal != null || loadedAd == null || activity == null) {
        AdsSDK.adsCallBack.onAdOff(adModel, adIdRequest, refusal)
        adCallback?.onAdOff(adModel, adIdRequest, refusal)
        StorageLogAdUtil.putLog(adModel, adIdRequest, "onAdOff", refusal.toString())
        return
    }
    val paidEventListener = OnPaidEventListener {
        val bundle = getPaidTrackingBundle(it, adIdRequest, format, ad?.let(responseInfo))
        AdsSDK.adsCallBack.onAdPaidValueListener(adModel, adIdRequest, bundle)
        adCallback?.onAdPaidValueListener(adModel, adIdRequest, bundle)
        StorageLogAdUtil.putLog(adModel, adIdRequest, "onAdPaidValueListener")
    }
    val fullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdClicked() {
            AdsSDK.adsCallBack.onAdClicked(adModel, adIdRequest)
            adCallback?.onAdClicked(adModel, adIdRequest)
            StorageLogAdUtil.putLog(adModel, adIdRequest, "onAdClicked")
        }

        // lastTimeShow is stamped when the ad closes, not when it opens. The full-screen marker
        // set before the show is cleared here and in the show-failure path, the two ways a show
        // ends.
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
    // The marker is set before the show, so any other showFullScreen call made meanwhile is
    // refused through isHaveAdPrepareShowFullScreen.
    AdsSDK.setHaveAdsPrepareShowFullScreen(adModel)
    loadedAd.show(activity, paidEventListener, fullScreenContentCallback)
}

/**
 * The events of a banner or native load of [idRequest], the id at [index] of the space's chain: each
 * goes to the SDK's callback, [adCallback] and the log. A failed id goes on to the next id of the
 * chain ([loadNext] with its index) or, at the end of the chain, fails the load.
 */
internal open class ChainAdListener(
    private val adLoader: AdLoader<*>,
    private val adModel: AdModel,
    private val index: Int,
    private val idRequest: String,
    private val adCallback: AdCallback?,
    private val tag: String,
    private val loadNext: (index: Int) -> Unit,
) : AdListener() {
    /**
     * The error is kept whether or not the chain goes on. Example: at index 0 with a second id
     * present, loadNext(1) runs and nothing is reported. At the last id the state becomes ERROR
     * and the failure goes out under this listener's idRequest.
     */
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        adLoader._errorLoadAd = loadAdError
        LogUtils.info(tag, "Failed to load ad ${adModel.adsType} id $idRequest in index = $index | $loadAdError")
        if (adModel.getIdAutoVariant(index + 1).isNotEmpty()) {
            loadNext(index + 1)
            return
        }
        adLoader.state = AdStatus.ERROR
        val error = AdSDKError.FailedToLoad(loadAdError)
        AdsSDK.adsCallBack.onAdFailedToLoad(adModel, idRequest, error)
        adCallback?.onAdFailedToLoad(adModel, idRequest, error)
        StorageLogAdUtil.putLog(adModel, idRequest, "onAdFailedToLoad", error.toString())
    }

    /**
     * Clicks, impressions, opens and closes are passed on as they come. onAdLoaded is left to the
     * subclass, which knows where the loaded ad lives.
     */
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
