/*
 * Loads and shows one Admob app-open ad for app resume, using AdLoader's app-open load and show
 * calls as the work steps of the AdFullScreen base. loadAndAutoShowIfAvailable stores the space
 * and a callback and starts a preload. showAutoInActivityStart, called as each activity starts,
 * runs checkAutoShowOpenResume and then does one of three things: loads when the ad is missing,
 * shows with a callback that forwards events and schedules a reload after dismissal, or reports
 * the blocking reason through onAdOff. The stored space, callback and flags are shared by all
 * these paths, so auto show does nothing until a space has been registered.
 */
package com.android.fullhd.adssdk.admob.open_resume_ad

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.R
import com.android.fullhd.adssdk.base.AdFullScreen
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.debug.ui.table_view_log_detail.StorageLogAdUtil
import com.android.fullhd.adssdk.model.AdLoader
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdSDKError
import com.android.fullhd.adssdk.model.AdType
import com.android.fullhd.adssdk.utils.AdsSDKCurrentConfig
import com.android.fullhd.adssdk.utils.LogUtils
import com.android.fullhd.adssdk.utils.extension.delayHandler
import com.android.fullhd.adssdk.utils.extension.getClazzOnTop
import com.android.fullhd.adssdk.utils.extension.ads_extension.isHaveAdPrepareShowFullScreen
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * [AdmobOpenResume] — singleton quản lý Open Ad (App Open) của Admob khi app resume,
 * với khả năng **auto load + auto show**.
 *
 * ## Tổng quan chức năng
 *
 * - Load và show Open Ad theo một `space` cấu hình trong SDK.
 * - Tự động show open ad khi activity start (xem [showAutoInActivityStart]) nếu đã
 *   đăng ký space qua [loadAndAutoShowIfAvailable]. Cờ `isPreventShowNextSession`
 *   chặn auto show 1 lần.
 * - Có dialog loading riêng cho app resume (`layout_dialog_loading_app_resume_default`).
 * - Tự preload ad kế tiếp sau khi đóng (delay `timeDelayAutoPreloadNextAfterClose`).
 * - Bỏ qua các activity nằm trong `AdsSDK.clazzIgnoreAdResume`.
 */
object AdmobOpenResume : AdFullScreen<AppOpenAd>(AdType.OpenAppResume,  R.layout.layout_dialog_loading_app_resume_default) {
    /** Cờ bật/tắt hiển thị dialog loading khi auto show ad resume. */
    internal var isAutoShowLoadingResume = false

    /** True → bỏ qua auto show open ad resume 1 lần, sau đó tự reset về false. */
    internal var isPreventShowNextSession = false
    /**
     * An empty value means no space is registered. showAutoInActivityStart then returns early, and
     * checkAutoShowOpenResume refuses as its first check.
     */
    private var _spaceAutoShow = ""
    /**
     * Receives every event forwarded from the auto-show callback, is passed to each reload, and
     * gets onAdOff when a show is blocked. It is replaced on every call to
     * loadAndAutoShowIfAvailable.
     */
    internal var adCallbackAutoShowOpenResume: AdCallback? = null
    /**
     * When false, checkAutoShowOpenResume returns a PreventAction, and the reason is sent through
     * onAdOff instead of showing.
     */
    internal var isAutoShowOpenResume = true
    /**
     * Read inside the dismissal handler, when the handler runs, to decide whether to schedule the
     * next preload.
     */
    internal var isAutoLoadNextAfterClose = true
    /**
     * Delay in milliseconds before the reload after dismissal. Its setter keeps it at zero or
     * above.
     */
    internal var timeDelayAutoPreloadNextAfterClose = 3000L


    /** Space dùng cho auto show — set qua `loadAndAutoShowIfAvailable`. */
    val spaceAutoShow: String
        get() = _spaceAutoShow

    /**
     * Base-class settings for this ad type: 5 * 1000 (5000) as the time between shows, 20000 ms as
     * the load timeout, no caching per space, and 4 as the expiration in hours.
     */
    init {
        setTimeBetween(5 * 1000)
        setTimeoutLoad(20000)
        setCachedBySpace(false)
        setAdExpirationHours(4)
    }

    /**
     * Only hands the model and callback to the app-open show call. onUserEarnedReward is not used
     * for this ad type.
     */
    override fun showInternalByActivity(
        adLoader: AdLoader<AppOpenAd>, adModel: AdModel, adCallback: AdCallback?, onUserEarnedReward: (rewardAmount: Int, rewardType: String) -> Unit
    ) {
        adLoader.showAppOpen(
            adModel, adCallback)
    }

    /**
     * Passes the timeout through unchanged, so a load started with the default uses
     * getTimeoutLoad(), which is 20000 unless changed.
     */
    override fun loadInternal(
        adLoader: AdLoader<AppOpenAd>, adModel: AdModel, timeoutMillisecond: Long, adCallback: AdCallback?
    ) {

        adLoader.loadAppOpen(
            adModel, timeoutMillisecond, adCallback
        )


    }
    /**
     * Each setter returns the singleton so calls can be chained.
     */
    fun setAutoShowLoadingResume(value: Boolean): AdmobOpenResume {
        isAutoShowLoadingResume = value
        return this
    }
    fun setAutoLoadNextAfterClose(value: Boolean): AdmobOpenResume {
        isAutoLoadNextAfterClose = value
        return this
    }

    /**
     * Sets the one-shot flag that the next passing check consumes and clears.
     */
    fun preventPreventShowNextSession(value: Boolean): AdmobOpenResume {
        isPreventShowNextSession = value
        return this
    }

    fun setAutoShowOpenResume(value: Boolean): AdmobOpenResume {
        isAutoShowOpenResume = value
        return this
    }

    fun setTimeDelayAutoPreloadNextAfterClose(value: Long): AdmobOpenResume {
        // Negative values are ignored. For example, passing -1 leaves the delay at its previous
        // value, such as 3000.
        if(value >= 0){
            timeDelayAutoPreloadNextAfterClose = value
        }
        return this
    }

    /**
     * Entry point chính: đăng ký space auto-show, lưu callback và kick preload ban đầu.
     *
     * @param space Tên space cấu hình trong SDK.
     * @param adCallback Callback — được forward qua `load(...)` và dùng lại khi auto show.
     * @param timeoutMillisecond Timeout cho request preload (mặc định `getTimeoutLoad()`).
     */
    fun loadAndAutoShowIfAvailable( space: String,
                                    adCallback: AdCallback? = null,
                                    timeoutMillisecond: Long = getTimeoutLoad() ){
        // A second call replaces both the space and the callback. Pending reloads and later auto
        // shows then use the new values.
        _spaceAutoShow = space
        adCallbackAutoShowOpenResume = adCallback
        // Starts a preload right away, so an ad may already be ready by the next activity start.
        load(space, adCallback, timeoutMillisecond)
    }

    /**
     * Các điều kiện phải pass TRƯỚC khi show open ad resume.
     *
     * @return Pair(true, null) nếu OK show, Pair(false, adSDKError) nếu skip + lý do.
     */
    private fun checkAutoShowOpenResume(activity: Activity): Pair<Boolean, AdSDKError?> {
        var isAllowShowOpenResume = true
        var error: AdSDKError? = null
        // Blocks the show if either the starting activity or the activity reported on top is in
        // the ignore list.
        val isClassIgnoreAds = activity::class.java in AdsSDK.clazzIgnoreAdResume || AdsSDK.getClazzOnTop() in AdsSDK.clazzIgnoreAdResume
        val haveAdPrepareShowFullScreen = AdsSDK.isHaveAdPrepareShowFullScreen()

        // The when takes only the first matching branch, so the order matters. For example, with
        // auto show disabled and isPreventShowNextSession true, the disabled error is returned and
        // the prevent flag stays set until a later check gets past all earlier branches.
        when{
            spaceAutoShow.isEmpty() ->{
                isAllowShowOpenResume = false
                error =
                    AdSDKError.PreventAction("No space auto show, set space auto show by fun AdmobOpenResume.loadAndAutoShowIfAvailable(String)")
            }
            !isAutoShowOpenResume ->{
                isAllowShowOpenResume = false
                error =
                    AdSDKError.PreventAction("You disable isAutoShowOpenResume, enable by  fun AdmobOpenResume.setAutoShowOpenResume(Boolean)")
            }
            isClassIgnoreAds ->{
                isAllowShowOpenResume = false
                error =
                    AdSDKError.PreventAction("This Activity in class ignore open ads ${AdsSDK.clazzIgnoreAdResume.map { cls -> cls.simpleName }.toString()}")
            }
            haveAdPrepareShowFullScreen ->{
                isAllowShowOpenResume = false
                error =
                    AdSDKError.PreventAction("There are ads about to load and show, so skip this action ${AdsSDKCurrentConfig.ConfigAd.haveAdPrepareShowFullScreen}")
            }
            isPreventShowNextSession -> {
                isAllowShowOpenResume = false
                error =
                    AdSDKError.PreventAction("Disable show open ads resume in this session !")
                // Clears the flag, so exactly one passing session is skipped.
                isPreventShowNextSession = false
            }
        }
        return Pair(isAllowShowOpenResume, error)
    }

    fun showAutoInActivityStart(activity: Activity){
        // Other activity types are skipped silently, without any onAdOff report.
        if(activity is AppCompatActivity || activity is ComponentActivity){
            // An empty space returns here with no onAdOff, so the empty-space error in the check
            // is not reached from this path.
            if(spaceAutoShow.isNotEmpty()){

                val (isAllowShowOpenResume, error) = checkAutoShowOpenResume(activity)

                if(isAllowShowOpenResume) {
                    val lifecycle: Lifecycle? = if(activity is AppCompatActivity) activity.lifecycle else if(activity is ComponentActivity) activity.lifecycle  else  null
                    // When the ad has to be fetched, this start only loads and shows nothing. A
                    // later activity start can show the loaded ad.
                    if(AdsSDK.shouldLoadAdFullScreenIfMissing(spaceAutoShow)){
                        load(spaceAutoShow, adCallbackAutoShowOpenResume, getTimeoutLoad() )
                        return
                    }

                    // Guards the show call, which needs a non-null lifecycle. It only logs and
                    // does not report onAdOff.
                    if(lifecycle == null){
                        LogUtils.info("AdmobOpenResume", "Lifecycle is activity is null -> not auto show open app ")
                        return
                    }
                    // Callback chuyển tiếp mọi sự kiện sang adCallbackAutoShowOpenResume
                    show(
                        spaceAutoShow,
                        lifecycle,
                        object: AdCallback {
                            override fun onAdDismissedFullScreenContent(
                                adsModel: AdModel,
                                id: String
                            ) {
                                super.onAdDismissedFullScreenContent(adsModel, id)
                                adCallbackAutoShowOpenResume?.onAdDismissedFullScreenContent(adsModel, id)
                                if(isAutoLoadNextAfterClose){
                                    // The delayed block reads spaceAutoShow and the callback when
                                    // it runs. If they are re-registered during the delay, the
                                    // reload uses the new values.
                                    this.delayHandler(timeDelayAutoPreloadNextAfterClose){

                                        load( spaceAutoShow, adCallbackAutoShowOpenResume, getTimeoutLoad())
                                    }
                                }

                            }

                            override fun onAdStartLoading(adsModel: AdModel, id: String) {
                                super.onAdStartLoading(adsModel, id)
                                adCallbackAutoShowOpenResume?.onAdStartLoading(adsModel, id)
                            }

                            override fun onAdClicked(adsModel: AdModel, id: String) {
                                super.onAdClicked(adsModel, id)
                                adCallbackAutoShowOpenResume?.onAdClicked(adsModel, id)
                            }

                            override fun onAdClosed(adsModel: AdModel, id: String) {
                                super.onAdClosed(adsModel, id)
                                adCallbackAutoShowOpenResume?.onAdClosed(adsModel, id)
                            }

                            override fun onAdDismiss(adsModel: AdModel, id: String, dismissByUserClick: Boolean) {
                                super.onAdDismiss(adsModel, id, dismissByUserClick)
                                adCallbackAutoShowOpenResume?.onAdDismiss(adsModel, id, dismissByUserClick)
                            }

                            override fun onAdShowedFullScreenContent(
                                adsModel: AdModel,
                                id: String
                            ) {
                                super.onAdShowedFullScreenContent(adsModel, id)
                                adCallbackAutoShowOpenResume?.onAdShowedFullScreenContent(adsModel, id)
                            }

                            override fun onAdFailedToShowFullScreenContent(
                                adsModel: AdModel,
                                id: String,
                                error: AdSDKError?
                            ) {
                                // Each failed show adds 100 to the background resume delay, for
                                // example 0, then 100, then 200. Nothing in this file lowers it
                                // again.
                                AdsSDKCurrentConfig.ConfigAd.setTimeDelayShowAdResumeInBackground(AdsSDKCurrentConfig.ConfigAd.getTimeDelayShowAppResumeInBackground() + 100)
                                super.onAdFailedToShowFullScreenContent(adsModel, id, error)
                                adCallbackAutoShowOpenResume?.onAdFailedToShowFullScreenContent(adsModel, id, error)

                            }

                            override fun onAdFailedToLoad(
                                adsModel: AdModel,
                                id: String,
                                error: AdSDKError?
                            ) {
                                super.onAdFailedToLoad(adsModel, id, error)
                                adCallbackAutoShowOpenResume?.onAdFailedToLoad(adsModel, id, error)
                            }

                            override fun onAdImpression(adsModel: AdModel, id: String) {
                                super.onAdImpression(adsModel, id)
                                adCallbackAutoShowOpenResume?.onAdImpression(adsModel, id)
                            }

                            override fun onAdLoaded(adsModel: AdModel, id: String) {
                                super.onAdLoaded(adsModel, id)
                                adCallbackAutoShowOpenResume?.onAdLoaded(adsModel, id)
                            }

                            override fun onAdOpened(adsModel: AdModel, id: String) {
                                super.onAdOpened(adsModel, id)
                                adCallbackAutoShowOpenResume?.onAdOpened(adsModel, id)
                            }

                            override fun onAdSwipeGestureClicked(adsModel: AdModel, id: String) {
                                super.onAdSwipeGestureClicked(adsModel, id)
                                adCallbackAutoShowOpenResume?.onAdSwipeGestureClicked(adsModel, id)
                            }

                            override fun onAdPaidValueListener(
                                adsModel: AdModel,
                                id: String,
                                bundle: Bundle
                            ) {
                                super.onAdPaidValueListener(adsModel, id, bundle)
                                adCallbackAutoShowOpenResume?.onAdPaidValueListener(adsModel, id, bundle)
                            }

                            override fun onAdOff(adsModel: AdModel, id: String , error: AdSDKError?) {
                                super.onAdOff(adsModel, id, error)
                                adCallbackAutoShowOpenResume?.onAdOff(adsModel, id, error)
                            }
                        },
                        isAutoShowLoadingResume,
                        false
                    )
                }else{
                    // Falls back to an undefined-model placeholder for this space, so the onAdOff
                    // report always has a model.
                    var adModel = AdsSDK.getAdsBySpaceName(spaceAutoShow)
                    if(adModel == null){
                        adModel = AdModel.provideAdModelNotDefined(spaceAutoShow)
                    }
                    // Second of the pair holds the loader whose loaded ad supplies the unit id, if
                    // one is loaded.
                    val adLoaderModel = getAdModelAndAdLoader(spaceAutoShow).second

                    // Uses the loaded ad's unit id when present, otherwise variant 0 of the
                    // model's ids.
                    val idAd = adLoaderModel?.ad?.adUnitId ?: adModel.getIdAutoVariant(0)
                    // let runs even when the stored callback is null. The SDK-wide callback and
                    // the log still get the event, and only the it?. call is skipped.
                    adCallbackAutoShowOpenResume.let {
                        AdsSDK.adsCallBack.onAdOff(adModel, idAd, error)
                        it?.onAdOff(adModel, idAd, error)
                        StorageLogAdUtil.putLog(adModel, idAd, "onAdOff", error.toString() )
                    }
                }
            }
        }
    }




}
