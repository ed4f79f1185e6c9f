/*
 * Loads and shows AdMob app-open ads for an AdLoader, reporting each lifecycle event to the global
 * AdsSDK.adsCallBack, to the caller's optional AdCallback and to StorageLogAdUtil. loadAppOpen
 * checks the first ad unit id, marks the loader LOADING, arms a timeout and builds a wrapping
 * callback that moves through the model's id variants by index whenever a load fails.
 * loadOpenAppResume makes one AppOpenAd.load for a single id, storing that id and, on success, the
 * ad on the loader, and passes raw SDK events into whatever callback it receives. showAppOpen
 * later replaces the ad's full-screen and paid listeners, refuses to show when there is no ad, no
 * activity or another full-screen ad in progress, and otherwise marks a full-screen ad as pending
 * and shows it.
 */
package com.android.fullhd.adssdk.admob.open_resume_ad

import android.os.Bundle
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
import com.android.fullhd.adssdk.utils.extension.ads_extension.removeAdPrepareShowFullScreen
import com.android.fullhd.adssdk.utils.extension.ads_extension.isHaveAdPrepareShowFullScreen
import com.android.fullhd.adssdk.utils.extension.ads_extension.setHaveAdsPrepareShowFullScreen
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.firebase.crashlytics.FirebaseCrashlytics

private const val TAG = "AdmobOpenResumeExtension"

/**
 * Returns right after starting the first request; every result arrives later through the wrapping
 * callback, which passes the outer adModel to the listeners in most handlers.
 */
fun AdLoader<AppOpenAd>.loadAppOpen(adModel: AdModel, timeoutMillisecond: Long, adCallback: AdCallback?) {
    // Captured by both the timeout block and the wrapping callback, so it always names the variant
    // currently in flight; after two failed ids it is 2.
    var indexRequestAd = 0
    val idFirstRequest = adModel.getIdAutoVariant(indexRequestAd)
    // An empty first id means there is nothing to load, so the loader state is left unchanged, no
    // timeout is armed and only onAdOff with IdAdsNotValidate is reported.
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

    // Runs only if stopTimeOut is not reached first. Setting isTimeoutLoadAds stops a later
    // success or final failure from being reported a second time.
    startTimeOut(timeoutMillisecond) {
        isTimeoutLoadAds = true
        // If the index has already moved past the last variant, that lookup is empty and the first
        // id is reported instead. For example, after ids 0 and 1 fail, index 2 falls back to
        // idFirstRequest.
        val idRequest = adModel.getIdAutoVariant(indexRequestAd).ifEmpty { idFirstRequest }
        val error = AdSDKError.TimeoutLoad
        AdsSDK.adsCallBack.onAdFailedToLoad(adModel, idRequest, error)
        adCallback?.onAdFailedToLoad(adModel, idRequest, error)
        StorageLogAdUtil.putLog(adModel, idRequest, "onAdFailedToLoad", error.toString())
    }
    val interstitialResumeCallback = object : AdCallback {
        override fun onAdClicked(adsModel: AdModel, idRequest: String) {
            super.onAdClicked(adsModel, idRequest)
            AdsSDK.adsCallBack.onAdClicked(adModel, idRequest)
            adCallback?.onAdClicked(adModel, idRequest)
            StorageLogAdUtil.putLog(adModel, idRequest, "onAdClicked")
        }

        override fun onAdClosed(adsModel: AdModel, idRequest: String) {
            super.onAdClosed(adsModel, idRequest)
            AdsSDK.adsCallBack.onAdClosed(adModel, idRequest)
            adCallback?.onAdClosed(adModel, idRequest)
            StorageLogAdUtil.putLog(adModel, idRequest, "onAdClosed")
        }

        override fun onAdDismissedFullScreenContent(adsModel: AdModel, idRequest: String) {
            super.onAdDismissedFullScreenContent(adsModel, idRequest)

            AdsSDK.adsCallBack.onAdDismissedFullScreenContent(adModel, idRequest)
            adCallback?.onAdDismissedFullScreenContent(adModel, idRequest)
            StorageLogAdUtil.putLog(adModel, idRequest, "onAdDismissedFullScreenContent")
            // showAppOpen overwrites the ad's full-screen callback before showing, so this handler
            // and the other show events here are reached only while the callback installed at load
            // time is still in place.
            ad = null
        }

        override fun onAdShowedFullScreenContent(adsModel: AdModel, idRequest: String) {
            super.onAdShowedFullScreenContent(adsModel, idRequest)
            AdsSDK.adsCallBack.onAdShowedFullScreenContent(adModel, idRequest)
            adCallback?.onAdShowedFullScreenContent(adModel, idRequest)
            StorageLogAdUtil.putLog(adModel, idRequest, "onAdShowedFullScreenContent")
        }

        override fun onAdFailedToShowFullScreenContent(adsModel: AdModel, idRequest: String, error: AdSDKError?) {
            super.onAdFailedToShowFullScreenContent(adsModel, idRequest, error)
            // A show failure marks the loader ERROR and is also recorded as a Crashlytics
            // exception built from the error text.
            state = AdStatus.ERROR
            FirebaseCrashlytics.getInstance().recordException(Exception(error.toString()))
            AdsSDK.adsCallBack.onAdFailedToShowFullScreenContent(adModel, idRequest, error)
            adCallback?.onAdFailedToShowFullScreenContent(adModel, idRequest, error)
            StorageLogAdUtil.putLog(adModel, idRequest, "onAdFailedToShowFullScreenContent", error.toString())

        }

        // Drives the fallback chain and reuses this same callback so the chain continues. With ids
        // [a, b], a failure of a moves the index to 1 and loads b; a failure of b moves it to 2,
        // finds no id and ends the chain.
        override fun onAdFailedToLoad(adsModel: AdModel, idRequest: String, error: AdSDKError?) {
            super.onAdFailedToLoad(adsModel, idRequest, error)
            LogUtils.info("AdmobOpenResumeExtension", "Failed to load ad ${adModel.adsType} high floor id ${adModel.getIdAutoVariant(indexRequestAd)} in index = $indexRequestAd | $error")
            indexRequestAd++
            val idAutoVariant = adModel.getIdAutoVariant(indexRequestAd)//load ad with next id
            if (idAutoVariant.isNotEmpty()) {
                LogUtils.info("AdmobOpenResumeExtension", "Begin load next ad ${adModel.adsType} high floor id ${idAutoVariant} in index = $indexRequestAd")
                loadOpenAppResume(adModel, idAutoVariant, timeoutMillisecond, this)
            } else {

                LogUtils.info("AdmobOpenResumeExtension", "Failed to all id ${adModel.adsType} of $adModel")
                // Qualified so the loader's timeout is stopped rather than any member of the
                // anonymous callback.
                this@loadAppOpen.stopTimeOut()
                state = AdStatus.ERROR
                // When the timeout has already reported TimeoutLoad, the final failure is not
                // reported again. The state and ad are still reset.
                if (!isTimeoutLoadAds) {
                    AdsSDK.adsCallBack.onAdFailedToLoad(adModel, idRequest, error)
                    adCallback?.onAdFailedToLoad(adModel, idRequest, error)
                    StorageLogAdUtil.putLog(adModel, idRequest, "onAdFailedToLoad", error.toString())

                }
                ad = null
            }

        }

        override fun onAdImpression(adsModel: AdModel, idRequest: String) {
            super.onAdImpression(adsModel, idRequest)
            // The impression, not the showed event, is what moves the loader to SHOWED.
            state = AdStatus.SHOWED
            AdsSDK.adsCallBack.onAdImpression(adModel, idRequest)
            adCallback?.onAdImpression(adModel, idRequest)
            StorageLogAdUtil.putLog(adModel, idRequest, "onAdImpression")

        }

        override fun onAdLoaded(adsModel: AdModel, idRequest: String) {
            super.onAdLoaded(adsModel, idRequest)
            // A late success after the timeout still stops the timer and sets LOADED, and the ad
            // stays stored on the loader; only the listener reports are suppressed.
            this@loadAppOpen.stopTimeOut()
            state = AdStatus.LOADED
            if (!isTimeoutLoadAds) {
                AdsSDK.adsCallBack.onAdLoaded(adModel, idRequest)
                adCallback?.onAdLoaded(adModel, idRequest)
                StorageLogAdUtil.putLog(adModel, idRequest, "onAdLoaded")
            }
        }

        override fun onAdOpened(adsModel: AdModel, idRequest: String) {
            super.onAdOpened(adsModel, idRequest)
            AdsSDK.adsCallBack.onAdOpened(adsModel, idRequest)
            adCallback?.onAdOpened(adsModel, idRequest)
            StorageLogAdUtil.putLog(adsModel, idRequest, "onAdOpened")
        }

        override fun onAdSwipeGestureClicked(adsModel: AdModel, idRequest: String) {
            super.onAdSwipeGestureClicked(adsModel, idRequest)
            AdsSDK.adsCallBack.onAdSwipeGestureClicked(adsModel, idRequest)
            adCallback?.onAdSwipeGestureClicked(adsModel, idRequest)
            StorageLogAdUtil.putLog(adsModel, idRequest, "onAdSwipeGestureClicked")
        }

        override fun onAdPaidValueListener(adsModel: AdModel, idRequest: String, bundle: Bundle) {
            super.onAdPaidValueListener(adsModel, idRequest, bundle)
            AdsSDK.adsCallBack.onAdPaidValueListener(adModel, idRequest, bundle)
            adCallback?.onAdPaidValueListener(adModel, idRequest, bundle)
            StorageLogAdUtil.putLog(adModel, idRequest, "onAdPaidValueListener")
        }

        override fun onAdOff(adsModel: AdModel, idRequest: String, error: AdSDKError?) {
            super.onAdOff(adsModel, idRequest, error)
            AdsSDK.adsCallBack.onAdOff(adsModel, idRequest, error)
            adCallback?.onAdOff(adsModel, idRequest, error)
            StorageLogAdUtil.putLog(adsModel, idRequest, "onAdOff", error.toString())
        }
    }
    loadOpenAppResume(adModel, idFirstRequest, timeoutMillisecond, interstitialResumeCallback)
}


/**
 * Stores the id on the loader before loading so it always reflects the request in flight.
 * Long.toInt keeps only the low 32 bits, so a timeout above Int.MAX_VALUE does not carry over
 * intact to the HTTP timeout.
 */
fun AdLoader<AppOpenAd>.loadOpenAppResume(adModel: AdModel, idRequest: String, timeoutMillisecond: Long, adCallback: AdCallback?) {
    this.idRequest = idRequest
    AppOpenAd.load(
        AdsSDK.app,
        idRequest,
        AdRequest.Builder().setHttpTimeoutMillis(timeoutMillisecond.toInt()).build(),
        object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // Keeps the raw LoadAdError on the loader, then wraps it as FailedToLoad for the
                // callback, which may start the next variant.
                _errorLoadAd = loadAdError
                adCallback?.onAdFailedToLoad(adModel, idRequest, AdSDKError.FailedToLoad(loadAdError))

            }

            override fun onAdLoaded(openAd: AppOpenAd) {
                // Copies the id, callback and model into locals so every listener attached to this
                // ad reports with the values of this request.
                val idAd = idRequest
                val adCallback = adCallback
                val adsModel = adModel
                openAd.setOnPaidEventListener {
                    // The paid bundle reads responseInfo from the loader's current ad at event
                    // time, not from openAd itself.
                    val bundle = getPaidTrackingBundle(it, idAd, "OpenApp", ad?.responseInfo)
                    adCallback?.onAdPaidValueListener(adsModel, idAd, bundle)
                }
                openAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdClicked() {
                        super.onAdClicked()
                        adCallback?.onAdClicked(adsModel, idAd)
                    }

                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        adCallback?.onAdDismissedFullScreenContent(adsModel, idAd)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        adCallback?.onAdFailedToShowFullScreenContent(adsModel, idAd, AdSDKError.FailedToShow(adError))
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                        adCallback?.onAdImpression(adsModel, idAd)
                    }

                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                        adCallback?.onAdShowedFullScreenContent(adsModel, idAd)
                    }
                }
                // The ad is stored before onAdLoaded is passed on, so handlers of that event
                // already find it on the loader.
                ad = openAd
                adCallback?.onAdLoaded(adModel, idRequest)
            }

        }
    )
}
/**
 * The checks run in a fixed order: missing ad, missing activity, then a busy full screen. Each
 * refusal is reported as onAdOff and returns without showing.
 */
fun AdLoader<AppOpenAd>.showAppOpen(
    adModel: AdModel, adCallback: AdCallback?
) {
    // Prefers the loaded ad's unit id and falls back to variant 0. Every report from this call
    // uses this single id.
    val adIdRequest = ad?.adUnitId ?: adModel.getIdAutoVariant(0)
    val activity = AdsSDK.getActivityOnTopNotAds()
    // A missing ad is reported as AdHasBeenShowed.
    if (ad == null) {
        val error = AdSDKError.AdHasBeenShowed
        AdsSDK.adsCallBack.onAdOff(adModel, adIdRequest, error)
        adCallback?.onAdOff(adModel, adIdRequest, error)
        StorageLogAdUtil.putLog(adModel, adIdRequest, "onAdOff", error.toString())
        return
    }
    if (activity == null) {
        val error = AdSDKError.CouldNotFindActivityShowAd
        AdsSDK.adsCallBack.onAdOff(adModel, adIdRequest, error)
        adCallback?.onAdOff(adModel, adIdRequest, error)
        StorageLogAdUtil.putLog(adModel, adIdRequest, "onAdOff", error.toString())
        return
    }
    // Without a caller callback, the paid listener set at load time stays on the ad.
    if (adCallback != null && ad != null) {
        val idRequest = adIdRequest
        ad?.setOnPaidEventListener {
            val bundle = getPaidTrackingBundle(it, idRequest, "OpenApp", ad?.responseInfo)
            AdsSDK.adsCallBack.onAdPaidValueListener(adModel, idRequest, bundle)
            adCallback.onAdPaidValueListener(adModel, idRequest, bundle)
            StorageLogAdUtil.putLog(adModel, idRequest, "onAdPaidValueListener")
        }
    }

    // Installed before the busy check, so even a refused show replaces the load-time callback.
    ad?.fullScreenContentCallback = object : FullScreenContentCallback() {

        override fun onAdClicked() {
            super.onAdClicked()
            AdsSDK.adsCallBack.onAdClicked(adModel, adIdRequest)
            adCallback?.onAdClicked(adModel, adIdRequest)
            StorageLogAdUtil.putLog(adModel, adIdRequest, "onAdClicked")

        }

        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            // Records the dismissal time and clears the pending full-screen flag set just before
            // show, so the next full-screen ad is not blocked.
            lastTimeShow = System.currentTimeMillis()
            AdsSDK.removeAdPrepareShowFullScreen()
            AdsSDK.adsCallBack.onAdDismissedFullScreenContent(adModel, adIdRequest)
            adCallback?.onAdDismissedFullScreenContent(adModel, adIdRequest)
            StorageLogAdUtil.putLog(adModel, adIdRequest, "onAdDismissedFullScreenContent")
            // The ad is dropped only when isShowed is true; otherwise it stays on the loader.
            if (isShowed) {
                ad = null
                return
            }
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            // Stores the raw AdError and clears the pending flag, so a failed show does not leave
            // later full-screen ads refused as HaveAdFullScreenShowing.
            state = AdStatus.ERROR
            _errorShowAd = adError
            AdsSDK.removeAdPrepareShowFullScreen()
            val error: AdSDKError = AdSDKError.FailedToShow(adError)
            AdsSDK.adsCallBack.onAdFailedToShowFullScreenContent(adModel, adIdRequest, error)
            adCallback?.onAdFailedToShowFullScreenContent(adModel, adIdRequest, error)
            StorageLogAdUtil.putLog(adModel, adIdRequest, "onAdFailedToShowFullScreenContent", error.toString())

        }

        override fun onAdImpression() {
            super.onAdImpression()
            // As in the load path, the impression is what sets SHOWED.
            state = AdStatus.SHOWED
            AdsSDK.adsCallBack.onAdImpression(adModel, adIdRequest)
            adCallback?.onAdImpression(adModel, adIdRequest)
            StorageLogAdUtil.putLog(adModel, adIdRequest, "onAdImpression")

        }

        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
            AdsSDK.adsCallBack.onAdShowedFullScreenContent(adModel, adIdRequest)
            adCallback?.onAdShowedFullScreenContent(adModel, adIdRequest)
            StorageLogAdUtil.putLog(adModel, adIdRequest, "onAdShowedFullScreenContent")
        }
    }

    // Refuses to show when an ad activity is already on top or another full-screen ad is pending,
    // reporting HaveAdFullScreenShowing.
    if (AdsSDK.topActivityIsAd() || AdsSDK.isHaveAdPrepareShowFullScreen()) {
        val error = AdSDKError.HaveAdFullScreenShowing
        AdsSDK.adsCallBack.onAdOff(adModel, adIdRequest, error)
        adCallback?.onAdOff(adModel, adIdRequest, error)
        StorageLogAdUtil.putLog(adModel, adIdRequest, "onAdOff", error.toString())
        return
    } else {
        // The pending flag is set before show, so any attempt made meanwhile hits the check above.
        // Only the dismissal or failure handlers here clear it.
        AdsSDK.setHaveAdsPrepareShowFullScreen(adModel)
        ad?.setImmersiveMode(AdsSDKCurrentConfig.ConfigAd.allowImmersiveMode)
        ad?.show(activity)
    }

}
