/*
 * Provides an interstitial ad that is shown when the user comes back to an activity, using the
 * loading, caching and showing logic of AdFullScreen. A caller first runs
 * loadAndAutoShowIfAvailable, which stores the space and callback and starts a load. Later,
 * showAutoInActivityStart checks the stored flags and the top activity, and then either starts a
 * load or shows the ad. The callback it uses for showing forwards every event to the stored
 * callback and schedules the next load after a dismissal. When the checks fail, the reason goes to
 * the global callback, the stored callback and the log as onAdOff.
 */
package com.android.fullhd.adssdk.admob.inter_resume_ad

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.R
import com.android.fullhd.adssdk.admob.inter_ad.loadInter
import com.android.fullhd.adssdk.admob.inter_ad.show
import com.android.fullhd.adssdk.base.AdFullScreen
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.debug.ui.table_view_log_detail.StorageLogAdUtil
import com.android.fullhd.adssdk.model.AdLoader
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdSDKError
import com.android.fullhd.adssdk.model.AdSDKError.PreventAction
import com.android.fullhd.adssdk.model.AdType
import com.android.fullhd.adssdk.utils.AdsSDKCurrentConfig
import com.android.fullhd.adssdk.utils.LogUtils
import com.android.fullhd.adssdk.utils.extension.delayHandler
import com.android.fullhd.adssdk.utils.extension.getClazzOnTop
import com.android.fullhd.adssdk.utils.extension.ads_extension.isHaveAdPrepareShowFullScreen
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.util.concurrent.TimeUnit

/**
 * Quảng cáo loại Inter Resume.
 */
object AdmobInterResume : AdFullScreen<InterstitialAd>(
    adTypeSupport = AdType.InterResume,
    defaultLayoutLoading = R.layout.layout_dialog_loading_app_resume_default
) {
    /**
     * Set by loadAndAutoShowIfAvailable and read by the auto show, the reload after dismissal and
     * the onAdOff report; when null, forwarding is skipped.
     */
    internal var adCallbackAutoShowInterResume: AdCallback? = null
    /**
     * Passed as autoShowLoading to show, so it decides whether the loading layout appears before
     * the ad.
     */
    internal var isAutoShowLoadingResume = false
    /**
     * One-shot flag: the next check that reaches it blocks the show and sets it back to false, so
     * only one resume is skipped.
     */
    internal var isPreventShowNextSession = false
    /**
     * When false, checkAutoShowInterResume rejects every auto show with a PreventAction.
     */
    internal var isAutoShowInterResume = true
    internal var isAutoLoadNextAfterClose = true
    /**
     * Delay in milliseconds before reloading after a dismissal; 3000 means 3 s.
     */
    internal var timeDelayAutoPreloadNextAfterClose = 3000L
    /**
     * An empty value means auto show is not set up; only loadAndAutoShowIfAvailable can change it
     * because the setter is private.
     */
    var spaceAutoShow = ""
        private set

    /**
     * Shows through the interstitial show extension; the reward lambda is not passed on.
     */
    override fun showInternalByActivity(
        adLoader: AdLoader<InterstitialAd>,
        adModel: AdModel,
        adCallback: AdCallback?,
        onUserEarnedReward: (rewardAmount: Int, rewardType: String) -> Unit
    ){
        adLoader.show(adModel, adCallback)
    }

    /**
     * Loads with the caller's timeout through loadInter.
     */
    override fun loadInternal(
        adLoader: AdLoader<InterstitialAd>,
        adModel: AdModel,
        timeoutMillisecond: Long,
        adCallback: AdCallback?
    ){
        adLoader.loadInter(adModel,timeoutMillisecond,adCallback)
    }

    /**
     * Defaults: 5000 ms between ads, a 20000 ms load timeout, false passed to setCachedBySpace and
     * a 1 hour ad expiry.
     */
    init {
        setTimeBetween(TimeUnit.SECONDS.toMillis(5))
        setTimeoutLoad(TimeUnit.SECONDS.toMillis(20))
        setCachedBySpace(false)
        setAdExpirationHours(1)
    }

    /**
     * Each setter returns this object, so calls can be chained.
     */
    fun setAutoLoadNextAfterClose(value: Boolean): AdmobInterResume {
        this.isAutoLoadNextAfterClose = value
        return this
    }

    fun setAutoShowLoadingResume(value: Boolean): AdmobInterResume {
        this.isAutoShowLoadingResume = value
        return this
    }

    /**
     * Arms the one-shot skip described on isPreventShowNextSession.
     */
    fun preventPreventShowNextSession(value: Boolean): AdmobInterResume {
        this.isPreventShowNextSession = value
        return this
    }

    fun setAutoShowInterResume(value: Boolean): AdmobInterResume {
        this.isAutoShowInterResume = value
        return this
    }

    fun setTimeDelayAutoPreloadNextAfterClose(value: Long): AdmobInterResume {
        // Negative values are ignored and the previous delay is kept; 0 is accepted.
        if (value >= 0L) this.timeDelayAutoPreloadNextAfterClose = value
        return this
    }

    /**
     * Dành cho các quảng cáo [AdType.InterResume]
     * Luôn tự động cần 1 space show
     */
    fun loadAndAutoShowIfAvailable(
        space: String,
        adCallback: AdCallback? = null,
        timeoutMillisecond: Long = getTimeoutLoad()
    ) {
        // The space and callback must be stored before load so that later auto shows and reloads
        // use them.
        this.spaceAutoShow = space
        this.adCallbackAutoShowInterResume = adCallback
        load(space, adCallback, timeoutMillisecond)
    }

    /**
     * Returns whether the auto show may run, together with the reason when it may not (null when
     * it may).
     */
    private fun checkAutoShowInterResume(activity: Activity): Pair<Boolean, AdSDKError?> {
        val haveAdPrepareShowFullScreen = AdsSDK.isHaveAdPrepareShowFullScreen()
        // Blocks the show when either this activity's class or the class on top is in
        // clazzIgnoreAdResume.
        val canShowFullScreenAd =
            if (AdsSDK.clazzIgnoreAdResume.contains(activity::class.java) ||
                AdsSDK.clazzIgnoreAdResume.contains(AdsSDK.getClazzOnTop())
            ) {
                false
            } else {
                true
            }

        // The first matching branch decides the reason. For example, with an empty space and
        // isAutoShowInterResume false, the empty-space reason is reported. The one-shot flag is
        // checked last, so it is used up only when every earlier check passes.
        return when {
            spaceAutoShow.isEmpty() -> false to PreventAction("No space auto show, set space auto show by fun AdmobInterResume.loadAndAutoShowIfAvailable(String)")
            !isAutoShowInterResume -> false to PreventAction("You disable isAutoShowInterResume, enable by  fun AdmobInterResume.setAutoShowOpenResume(Boolean)")
            !canShowFullScreenAd -> false to PreventAction("This Activity in class ignore open ads ${AdsSDK.clazzIgnoreAdResume.map { it.simpleName }}")
            haveAdPrepareShowFullScreen -> false to PreventAction("There are ads about to load and show, so skip this action ${AdsSDKCurrentConfig.ConfigAd.haveAdPrepareShowFullScreen}")
            isPreventShowNextSession -> {
                // Reset here so the skip applies to a single session only.
                isPreventShowNextSession = false
                false to PreventAction("Disable show open ads resume in this session !")
            }
            else -> true to null
        }
    }

    /**
     * Luôn tự động show sau khi chạy
     */
    fun showAutoInActivityStart(activity: Activity) {
        // AppCompatActivity extends ComponentActivity, so this accepts any ComponentActivity;
        // other activities return silently without onAdOff.
        if ((activity is AppCompatActivity || activity is ComponentActivity)) {
            // Returns before the checks, so no onAdOff is reported when no space is set.
            if (spaceAutoShow.isEmpty()) return
            val checkResult = checkAutoShowInterResume(activity)
            // takeIf yields null when the check fails, which sends control to the run block.
            // Otherwise apply runs and returns the non-null pair, so the run block is skipped.
            checkResult.takeIf { it.first }?.apply {
                // The lifecycle is handed to show so the show is tied to this activity.
                val lifecycle = when (activity) {
                    is AppCompatActivity -> activity.lifecycle
                    is ComponentActivity -> activity.lifecycle
                    else -> null
                }
                // When this call returns true, a load is started with the stored callback and
                // nothing is shown on this call.
                if (AdsSDK.shouldLoadAdFullScreenIfMissing(spaceAutoShow)) {
                    load(
                        space = spaceAutoShow,
                        adCallback = adCallbackAutoShowInterResume,
                        timeoutMillisecond = getTimeoutLoad()
                    )
                    return
                }
                // return@apply only leaves the apply block; apply still returns the pair, so
                // onAdOff is not reported for a missing lifecycle.
                if (lifecycle == null) {
                    LogUtils.info(
                        "AdmobInterResume", "Lifecycle is activity is null -> not auto show open app "
                    )
                    return@apply
                }
                // ignoreTimeBetweenAd is false, so the 5 s spacing set in init still applies.
                show(
                    space = spaceAutoShow,
                    lifecycle = lifecycle,
                    adCallback = object : AdCallback {
                        // Like every override below, this calls super first and then forwards the
                        // event to the stored callback.
                        override fun onAdDismissedFullScreenContent(
                            adsModel: AdModel,
                            id: String
                        ) {
                            super.onAdDismissedFullScreenContent(adsModel, id)
                            adCallbackAutoShowInterResume?.onAdDismissedFullScreenContent(adsModel, id)
                            // spaceAutoShow is read when the delay ends, so a space changed during
                            // the delay is the one loaded.
                            if (isAutoLoadNextAfterClose) {
                                // With the default of 3000 ms, the next load starts 3 s after the
                                // ad is dismissed.
                                delayHandler(timeDelayAutoPreloadNextAfterClose) {
                                    load(
                                        space = spaceAutoShow,
                                        adCallback = adCallbackAutoShowInterResume,
                                        timeoutMillisecond = getTimeoutLoad()
                                    )
                                }
                            }
                        }

                        // Load start events from show are forwarded, as when show loads an ad
                        // itself.
                        override fun onAdStartLoading(adsModel: AdModel, id: String) {
                            super.onAdStartLoading(adsModel, id)
                            adCallbackAutoShowInterResume?.onAdStartLoading(adsModel, id)
                        }

                        override fun onAdClicked(adsModel: AdModel, id: String) {
                            super.onAdClicked(adsModel, id)
                            adCallbackAutoShowInterResume?.onAdClicked(adsModel, id)
                        }

                        override fun onAdClosed(adsModel: AdModel, id: String) {
                            super.onAdClosed(adsModel, id)
                            adCallbackAutoShowInterResume?.onAdClosed(adsModel, id)
                        }

                        // dismissByUserClick is passed through unchanged.
                        override fun onAdDismiss(
                            adsModel: AdModel,
                            id: String,
                            dismissByUserClick: Boolean
                        ) {
                            super.onAdDismiss(adsModel, id, dismissByUserClick)
                            adCallbackAutoShowInterResume?.onAdDismiss(
                                adsModel,
                                id,
                                dismissByUserClick
                            )
                        }

                        override fun onAdShowedFullScreenContent(adsModel: AdModel, id: String) {
                            super.onAdShowedFullScreenContent(adsModel, id)
                            adCallbackAutoShowInterResume?.onAdShowedFullScreenContent(adsModel, id)
                        }

                        // This is the only override that changes state before calling super.
                        override fun onAdFailedToShowFullScreenContent(
                            adsModel: AdModel,
                            id: String,
                            error: AdSDKError?
                        ) {
                            // Adds 100 ms to the background resume delay on each failed show, and
                            // the increases add up. For example, 500 ms becomes 600 ms after one
                            // failure and 700 ms after two.
                            AdsSDKCurrentConfig.ConfigAd.setTimeDelayShowAdResumeInBackground(
                                AdsSDKCurrentConfig.ConfigAd.getTimeDelayShowAppResumeInBackground() + 100)

                            super.onAdFailedToShowFullScreenContent(adsModel, id, error)
                            adCallbackAutoShowInterResume?.onAdFailedToShowFullScreenContent(
                                adsModel,
                                id,
                                error
                            )
                        }

                        override fun onAdFailedToLoad(
                            adsModel: AdModel,
                            id: String,
                            error: AdSDKError?
                        ) {
                            super.onAdFailedToLoad(adsModel, id, error)
                            adCallbackAutoShowInterResume?.onAdFailedToLoad(adsModel, id, error)
                        }

                        override fun onAdImpression(adsModel: AdModel, id: String) {
                            super.onAdImpression(adsModel, id)
                            adCallbackAutoShowInterResume?.onAdImpression(adsModel, id)
                        }

                        override fun onAdLoaded(adsModel: AdModel, id: String) {
                            super.onAdLoaded(adsModel, id)
                            adCallbackAutoShowInterResume?.onAdLoaded(adsModel, id)
                        }

                        override fun onAdOpened(adsModel: AdModel, id: String) {
                            super.onAdOpened(adsModel, id)
                            adCallbackAutoShowInterResume?.onAdOpened(adsModel, id)
                        }

                        override fun onAdSwipeGestureClicked(adsModel: AdModel, id: String) {
                            super.onAdSwipeGestureClicked(adsModel, id)
                            adCallbackAutoShowInterResume?.onAdSwipeGestureClicked(adsModel, id)
                        }

                        // The paid value bundle is forwarded as received.
                        override fun onAdPaidValueListener(
                            adsModel: AdModel,
                            id: String,
                            bundle: Bundle
                        ) {
                            super.onAdPaidValueListener(adsModel, id, bundle)
                            adCallbackAutoShowInterResume?.onAdPaidValueListener(
                                adsModel,
                                id,
                                bundle
                            )
                        }

                        // onAdOff raised during show is forwarded too, in the same way as the one
                        // reported by the run block below.
                        override fun onAdOff(adsModel: AdModel, id: String, error: AdSDKError?) {
                            super.onAdOff(adsModel, id, error)
                            adCallbackAutoShowInterResume?.onAdOff(adsModel, id, error)
                        }
                    },
                    autoShowLoading = isAutoShowLoadingResume,
                    ignoreTimeBetweenAd = false
                )
            } ?: run {
                //perform on Ad Off
                // Cần khởi tạo model trước để log
                val adModel = AdsSDK.getAdsBySpaceName(spaceAutoShow) ?: AdModel.provideAdModelNotDefined(spaceAutoShow)
                // Nếu loader đã có quảng cáo thì lấy adUnitId của nó, chưa thì lấy id theo model.
                val adId =
                    getAdModelAndAdLoader(spaceAutoShow).second?.ad?.adUnitId ?: adModel.getIdAutoVariant(0)
                // checkResult.second is always a non-null PreventAction here, because the check
                // returns null only when it passes.
                AdsSDK.adsCallBack.onAdOff(adModel, adId, checkResult.second)
                // The stored callback gets the same model, id and reason as the global callback.
                adCallbackAutoShowInterResume?.onAdOff(adModel, adId, checkResult.second)
                // The log records the reason text produced by toString on the PreventAction.
                StorageLogAdUtil.putLog(adModel, adId, "onAdOff", checkResult.second.toString())
            }
        }
    }
}
