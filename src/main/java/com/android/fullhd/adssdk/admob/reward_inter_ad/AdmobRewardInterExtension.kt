/*
 * Loads and shows AdMob rewarded interstitial ads for an AdLoader and reports each lifecycle event
 * three ways: to the global AdsSDK.adsCallBack, to the caller's optional AdCallback, and to
 * StorageLogAdUtil. loadRewardedInterstitial tries the ad model's variant ids in order from index
 * 0 under one overall timeout. It calls loadRewardInterById once per id until an ad loads or the
 * ids run out. loadRewardInterById makes a single SDK request, stores the id and the loaded ad on
 * the loader, and forwards raw SDK events to the callback it receives. showRewardedInterstitial
 * needs a loaded ad and a top activity that is not an ad, installs its own reporting callbacks on
 * the ad, and shows it only when no other full-screen ad is showing or about to show.
 */
package com.android.fullhd.adssdk.admob.reward_inter_ad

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
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Log tag for the LogUtils messages written while walking the id chain.
 */
private const val TAG = "AdmobRewardInterExtension"

/**
 * Gives no return value: success, failure, timeout and later show events reach the caller only
 * through adCallback and AdsSDK.adsCallBack.
 */
fun AdLoader<RewardedInterstitialAd>.loadRewardedInterstitial(
    adModel: AdModel,
    timeoutMillisecond: Long,
    adCallback: AdCallback?,
) {

    // Shared by the timeout lambda and the inner callback, so both see which variant is being
    // tried; for example, after ids 0 and 1 have failed it holds 2.
    var indexRequestAd = 0

    val idFirstRequest = adModel.getIdAutoVariant(indexRequestAd)

    // An empty first id ends the call with onAdOff(IdAdsNotValidate), before state changes or a
    // timeout starts, so the loader keeps its previous state.
    if (idFirstRequest.isEmpty()) {
        AdsSDK.adsCallBack.onAdOff(adModel, idFirstRequest, AdSDKError.IdAdsNotValidate)
        adCallback?.onAdOff(adModel, idFirstRequest, AdSDKError.IdAdsNotValidate)
        StorageLogAdUtil.putLog(adModel,idFirstRequest,"onAdOff",AdSDKError.IdAdsNotValidate.toString())
        return
    }

    state = AdStatus.LOADING
    AdsSDK.adsCallBack.onAdStartLoading(adModel, idFirstRequest)
    adCallback?.onAdStartLoading(adModel, idFirstRequest)
    StorageLogAdUtil.putLog(adModel,idFirstRequest,"onAdStartLoading")

    // One timeout covers the whole chain of ids, not each request. When it fires, it sets
    // isTimeoutLoadAds so the later final failure or success is not reported a second time. It
    // names the id of the current attempt, or the first id if the current index yields an empty
    // id. The requests themselves keep running.
    startTimeOut(timeoutMillisecond) {
        isTimeoutLoadAds = true
        AdsSDK.adsCallBack.onAdFailedToLoad(
            adModel,
            adModel.getIdAutoVariant(indexRequestAd).ifEmpty { idFirstRequest },
            AdSDKError.TimeoutLoad
        )
        adCallback?.onAdFailedToLoad(
            adModel,
            adModel.getIdAutoVariant(indexRequestAd).ifEmpty { idFirstRequest },
            AdSDKError.TimeoutLoad
        )
        StorageLogAdUtil.putLog(adModel,
            adModel.getIdAutoVariant(indexRequestAd).ifEmpty { idFirstRequest },"onAdFailedToLoad",
            AdSDKError.TimeoutLoad.toString())
    }

    // Adapts the raw events from loadRewardInterById and re-emits them with the outer adModel to
    // all three sinks; the same object is reused for every id in the chain.
    loadRewardInterById(
        adModel,
        idFirstRequest,
        timeoutMillisecond,
        object : AdCallback {

            // Dismiss and start-loading only call super: start-loading was already reported above,
            // before the first request.
            override fun onAdDismiss(adsModel: AdModel, idRequest: String, isTimeout: Boolean) {
                super.onAdDismiss(adsModel, idRequest, isTimeout)
            }

            override fun onAdStartLoading(adsModel: AdModel, idRequest: String) {
                super.onAdStartLoading(adsModel, idRequest)
            }

            override fun onAdClicked(adsModel: AdModel, idRequest: String) {
                super.onAdClicked(adsModel, idRequest)
                AdsSDK.adsCallBack.onAdClicked(adModel, idRequest)
                adCallback?.onAdClicked(adModel, idRequest)
                StorageLogAdUtil.putLog(adModel,idRequest,"onAdClicked")
            }

            override fun onAdClosed(adsModel: AdModel, idRequest: String) {
                super.onAdClosed(adsModel, idRequest)
                AdsSDK.adsCallBack.onAdClosed(adModel, idRequest)
                adCallback?.onAdClosed(adModel, idRequest)
                StorageLogAdUtil.putLog(adModel,idRequest,"onAdClosed")
            }

            override fun onAdDismissedFullScreenContent(adsModel: AdModel, idRequest: String) {
                super.onAdDismissedFullScreenContent(adsModel, idRequest)
                AdsSDK.adsCallBack.onAdDismissedFullScreenContent(adModel, idRequest)
                adCallback?.onAdDismissedFullScreenContent(adModel, idRequest)
                StorageLogAdUtil.putLog(adModel,idRequest,"onAdDismissedFullScreenContent")
                // Once dismissed, the loader holds no ad, so a later showRewardedInterstitial
                // reports AdHasBeenShowed. showRewardedInterstitial replaces the ad's content
                // callback, so this path only sees events when the ad is shown some other way.
                this@loadRewardedInterstitial.ad = null
            }

            override fun onAdShowedFullScreenContent(adsModel: AdModel, idRequest: String) {
                super.onAdShowedFullScreenContent(adsModel, idRequest)
                AdsSDK.adsCallBack.onAdShowedFullScreenContent(adModel, idRequest)
                adCallback?.onAdShowedFullScreenContent(adModel, idRequest)
                StorageLogAdUtil.putLog(adModel,idRequest,"onAdShowedFullScreenContent")
            }

            override fun onAdFailedToShowFullScreenContent(
                adsModel: AdModel,
                idRequest: String,
                error: AdSDKError?,
            ) {
                super.onAdFailedToShowFullScreenContent(adsModel, idRequest, error)
                // A show failure marks the loader ERROR and is also recorded as an exception in
                // Crashlytics before being forwarded.
                state = AdStatus.ERROR
                FirebaseCrashlytics.getInstance().recordException(Exception(error.toString()))
                AdsSDK.adsCallBack.onAdFailedToShowFullScreenContent(adModel, idRequest, error)
                adCallback?.onAdFailedToShowFullScreenContent(adModel, idRequest, error)
                StorageLogAdUtil.putLog(adModel,idRequest,"onAdFailedToShowFullScreenContent",error.toString())
            }

            // On failure, falls through to the next id of the high floor chain
            override fun onAdFailedToLoad(
                adsModel: AdModel,
                idRequest: String,
                error: AdSDKError?,
            ) {
                super.onAdFailedToLoad(adsModel, idRequest, error)
                LogUtils.info(
                    TAG,
                    "Failed to load ad ${adModel.adsType} high floor id ${
                        adModel.getIdAutoVariant(indexRequestAd)
                    } in index = $indexRequestAd | $error"
                )

                // Advances to the next variant. With ids A and B: A fails, the index becomes 1 and
                // B is requested. If B fails, the index becomes 2; if getIdAutoVariant returns an
                // empty id for 2, the chain ends in the else branch.
                indexRequestAd++
                val newIdAutoVariant = adModel.getIdAutoVariant(indexRequestAd)

                if (newIdAutoVariant.isNotEmpty()) {
                    LogUtils.info(
                        TAG,
                        "Begin load next ad ${adModel.adsType} high floor id ${
                            newIdAutoVariant
                        } in index = $indexRequestAd"
                    )

                    // Passing this keeps the same callback, and so the same shared index, for the
                    // next result.
                    loadRewardInterById(
                        adModel,
                        newIdAutoVariant,
                        timeoutMillisecond,
                        this
                    )
                } else {
                    LogUtils.info(
                        TAG,
                        "Failed to all id ${adModel.adsType} of $adModel"
                    )
                    // The final failure stops the timeout and sets ERROR. Listeners hear it only
                    // if the timeout has not already reported TimeoutLoad. The id and error
                    // reported are those of the last attempt.
                    stopTimeOut()
                    state = AdStatus.ERROR
                    if (!isTimeoutLoadAds) {
                        AdsSDK.adsCallBack.onAdFailedToLoad(adModel, idRequest, error)
                        adCallback?.onAdFailedToLoad(adModel, idRequest, error)
                        StorageLogAdUtil.putLog(adModel,idRequest,"onAdFailedToLoad", error.toString())
                    }
                    this@loadRewardedInterstitial.ad = null
                }
            }

            override fun onAdImpression(adsModel: AdModel, idRequest: String) {
                super.onAdImpression(adsModel, idRequest)
                // SHOWED is set on impression, not when the content is shown.
                state = AdStatus.SHOWED
                AdsSDK.adsCallBack.onAdImpression(adModel, idRequest)
                adCallback?.onAdImpression(adModel, idRequest)
                StorageLogAdUtil.putLog(adModel,idRequest,"onAdImpression")
            }

            override fun onAdLoaded(adsModel: AdModel, id: String) {
                super.onAdLoaded(adsModel, id)
                // The state becomes LOADED even after a timeout, so the ad stays usable; only the
                // load callbacks are suppressed in that case.
                stopTimeOut()
                state = AdStatus.LOADED
                if (!isTimeoutLoadAds) {
                    AdsSDK.adsCallBack.onAdLoaded(adModel, id)
                    adCallback?.onAdLoaded(adModel, id)
                    StorageLogAdUtil.putLog(adModel,id,"onAdLoaded")
                }
            }

            override fun onAdOpened(adsModel: AdModel, idRequest: String) {
                super.onAdOpened(adsModel, idRequest)
                AdsSDK.adsCallBack.onAdOpened(adsModel, idRequest)
                adCallback?.onAdOpened(adsModel, idRequest)
                StorageLogAdUtil.putLog(adsModel,idRequest,"onAdOpened")
            }

            override fun onAdSwipeGestureClicked(adsModel: AdModel, idRequest: String) {
                super.onAdSwipeGestureClicked(adsModel, idRequest)
                AdsSDK.adsCallBack.onAdSwipeGestureClicked(adsModel, idRequest)
                adCallback?.onAdSwipeGestureClicked(adsModel, idRequest)
                StorageLogAdUtil.putLog(adsModel,idRequest,"onAdSwipeGestureClicked")
            }

            // Paid values arrive as the bundle built in loadRewardInterById and are passed on
            // unchanged.
            override fun onAdPaidValueListener(adsModel: AdModel, id: String, data: Bundle) {
                super.onAdPaidValueListener(adsModel, id, data)
                AdsSDK.adsCallBack.onAdPaidValueListener(adModel, id, data)
                adCallback?.onAdPaidValueListener(adModel, id, data)
                StorageLogAdUtil.putLog(adModel,id,"onAdPaidValueListener")
            }

            override fun onAdOff(adsModel: AdModel, idRequest: String, error: AdSDKError?) {
                super.onAdOff(adsModel, idRequest, error)
                AdsSDK.adsCallBack.onAdOff(adsModel, idRequest, error)
                adCallback?.onAdOff(adsModel, idRequest, error)
                StorageLogAdUtil.putLog(adsModel,idRequest,"onAdOff", error.toString())
            }
        }
    )
}

/**
 * Records idRequest on the loader before the request so it reflects the id in flight. toInt keeps
 * only the low 32 bits, so the timeout must fit in an Int to be a sensible HTTP timeout.
 */
fun AdLoader<RewardedInterstitialAd>.loadRewardInterById(
    adModel: AdModel,
    idRequest: String,
    timeoutMillisecond: Long,
    adCallback: AdCallback?,
) {

    this.idRequest = idRequest

    RewardedInterstitialAd.load(
        AdsSDK.app,
        idRequest,
        AdRequest.Builder().setHttpTimeoutMillis(timeoutMillisecond.toInt()).build(),
        object : RewardedInterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // The raw LoadAdError is kept on the loader and also wrapped in
                // AdSDKError.FailedToLoad for the callback.
                _errorLoadAd = loadAdError
                adCallback?.onAdFailedToLoad(adModel, idRequest, AdSDKError.FailedToLoad(loadAdError))
            }

            override fun onAdLoaded(reward: RewardedInterstitialAd) {
                // The bundle is labelled Rewarded and takes responseInfo from the loader's ad
                // field as it is when the event fires, not from the reward parameter.
                reward.onPaidEventListener = OnPaidEventListener { adValue ->
                    val bundle = getPaidTrackingBundle(
                        adValue,
                        idRequest,
                        "Rewarded",
                        this@loadRewardInterById.ad?.responseInfo,
                    )

                    adCallback?.onAdPaidValueListener(adModel, idRequest, bundle)
                }

                reward.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdClicked() {
                        adCallback?.onAdClicked(adModel, idRequest)
                    }

                    override fun onAdDismissedFullScreenContent() {
                        adCallback?.onAdDismissedFullScreenContent(adModel, idRequest)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        this@loadRewardInterById._errorShowAd = adError
                        adCallback?.onAdFailedToShowFullScreenContent(
                            adModel,
                            idRequest,
                            AdSDKError.FailedToShow(adError)
                        )
                    }

                    override fun onAdImpression() {
                        adCallback?.onAdImpression(adModel, idRequest)
                    }

                    override fun onAdShowedFullScreenContent() {
                        adCallback?.onAdShowedFullScreenContent(adModel, idRequest)
                    }
                }

                // The ad is stored before onAdLoaded is called, so listeners reacting to that
                // event already find it on the loader.
                this@loadRewardInterById.ad = reward

                adCallback?.onAdLoaded(adModel, idRequest)
            }
        }
    )
}

/**
 * Results come only through callbacks. onUserEarnedReward receives the reward amount and type from
 * the SDK when the user earns the reward.
 */
fun AdLoader<RewardedInterstitialAd>.showRewardedInterstitial(
    adModel: AdModel,
    adCallback: AdCallback?,
    onUserEarnedReward: (Int?, String) -> Unit,
) {

    // When no ad is loaded, the first variant id is used only to label the reports that follow.
    val adUnitId = this.ad?.adUnitId ?: adModel.getIdAutoVariant(0)

    val activity = AdsSDK.getActivityOnTopNotAds()

    // A missing ad is always reported as AdHasBeenShowed. That covers both an ad that never loaded
    // and one cleared after a dismissal.
    if (this.ad == null) {
        AdsSDK.adsCallBack.onAdOff(
            adModel,
            adUnitId,
            AdSDKError.AdHasBeenShowed
        )
        adCallback?.onAdOff(
            adModel,
            adUnitId,
            AdSDKError.AdHasBeenShowed
        )
        StorageLogAdUtil.putLog(adModel,adUnitId,"onAdOff",AdSDKError.AdHasBeenShowed.toString())
        return
    } else if (activity == null) {
        AdsSDK.adsCallBack.onAdOff(
            adModel,
            adUnitId,
            AdSDKError.CouldNotFindActivityShowAd
        )
        adCallback?.onAdOff(
            adModel,
            adUnitId,
            AdSDKError.CouldNotFindActivityShowAd
        )
        StorageLogAdUtil.putLog(adModel,adUnitId,"onAdOff",AdSDKError.CouldNotFindActivityShowAd.toString())
        return
    }

    // The paid listener is replaced only when adCallback is non-null. Otherwise the listener set
    // at load time remains and reports through the load callback.
    adCallback?.let {
        ad?.onPaidEventListener = OnPaidEventListener { adValue ->
            val bundle = getPaidTrackingBundle(
                adValue,
                adUnitId,
                "Rewarded",
                this.ad?.responseInfo,
            )
            AdsSDK.adsCallBack.onAdPaidValueListener(adModel, adUnitId, bundle)
            adCallback.onAdPaidValueListener(adModel, adUnitId, bundle)
            StorageLogAdUtil.putLog(adModel,adUnitId,"onAdPaidValueListener")
        }
    }

    // The id is captured once so every event from this show is reported under the same id.
    val adIdRequest = adUnitId

    // Replaces the content callback installed at load time, so from here on show events for this
    // ad go only through these handlers.
    ad?.fullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdClicked() {
            super.onAdClicked()

            AdsSDK.adsCallBack.onAdClicked(
                adModel,
                adIdRequest
            )
            adCallback?.onAdClicked(
                adModel,
                adIdRequest
            )
            StorageLogAdUtil.putLog(adModel,adIdRequest,"onAdClicked")
        }

        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            // Dismissal records the show time and clears the shared prepare flag set before show,
            // so the next full-screen ad is not blocked.
            this@showRewardedInterstitial.lastTimeShow = System.currentTimeMillis()

            AdsSDK.removeAdPrepareShowFullScreen()

            AdsSDK.adsCallBack.onAdDismissedFullScreenContent(
                adModel,
                adIdRequest
            )
            adCallback?.onAdDismissedFullScreenContent(
                adModel,
                adIdRequest
            )
            StorageLogAdUtil.putLog(adModel,adIdRequest,"onAdDismissedFullScreenContent")
            // The ad is dropped only when isShowed is true; otherwise the loader keeps it.
            if (isShowed) {
                ad = null
            }
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)

            // A show failure also clears the prepare flag but keeps the ad. It stores the raw
            // AdError and does not change state here.
            _errorShowAd = adError

            AdsSDK.removeAdPrepareShowFullScreen()

            AdsSDK.adsCallBack.onAdFailedToShowFullScreenContent(
                adModel,
                adIdRequest,
                AdSDKError.FailedToShow(adError)
            )
            adCallback?.onAdFailedToShowFullScreenContent(
                adModel,
                adIdRequest,
                AdSDKError.FailedToShow(adError)
            )
            StorageLogAdUtil.putLog(adModel,adIdRequest,"onAdFailedToShowFullScreenContent",
                AdSDKError.FailedToShow(adError).toString())
        }

        override fun onAdImpression() {
            super.onAdImpression()

            // The state becomes SHOWED on impression. The loader's ad is not cleared until
            // dismissal.
            state = AdStatus.SHOWED

            AdsSDK.adsCallBack.onAdImpression(
                adModel,
                adIdRequest
            )
            adCallback?.onAdImpression(
                adModel,
                adIdRequest
            )
            StorageLogAdUtil.putLog(adModel,adIdRequest,"onAdImpression")
        }

        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()

            AdsSDK.adsCallBack.onAdShowedFullScreenContent(
                adModel,
                adIdRequest
            )
            adCallback?.onAdShowedFullScreenContent(
                adModel,
                adIdRequest
            )
            StorageLogAdUtil.putLog(adModel,adIdRequest,"onAdShowedFullScreenContent")
        }
    }

    // The callbacks above are already installed, but when another ad activity is on top the ad is
    // not shown and HaveAdFullScreenShowing is reported.
    if (AdsSDK.topActivityIsAd()) {
        AdsSDK.adsCallBack.onAdOff(
            adModel,
            adUnitId,
            AdSDKError.HaveAdFullScreenShowing
        )

        adCallback?.onAdOff(
            adModel,
            adUnitId,
            AdSDKError.HaveAdFullScreenShowing
        )
        StorageLogAdUtil.putLog(adModel,adUnitId,"onAdOff",AdSDKError.HaveAdFullScreenShowing.toString())
    } else if (AdsSDK.isHaveAdPrepareShowFullScreen()) {
        AdsSDK.adsCallBack.onAdOff(
            adModel,
            adUnitId,
            AdSDKError.HaveAdFullScreenShowing
        )
        adCallback?.onAdOff(
            adModel,
            adUnitId,
            AdSDKError.HaveAdFullScreenShowing
        )
        StorageLogAdUtil.putLog(adModel,adUnitId,"onAdOff",AdSDKError.HaveAdFullScreenShowing.toString())
    } else {
        // The flag is claimed before show so a concurrent show request is refused. The dismiss and
        // fail-to-show handlers above release it.
        AdsSDK.setHaveAdsPrepareShowFullScreen(adModel)

        ad?.run {
            // Immersive mode follows the current config for each show, and the reward lambda
            // forwards the SDK's amount and type unchanged.
            setImmersiveMode(AdsSDKCurrentConfig.ConfigAd.allowImmersiveMode)
            show(activity) { rewardItem ->
                onUserEarnedReward.invoke(rewardItem.amount, rewardItem.type)
            }
        }
    }
}
