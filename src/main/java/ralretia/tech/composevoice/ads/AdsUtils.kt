/*
 * Wraps the AdsSDK library for the app's ads: interstitials, native and collapsible native slots,
 * banners, the splash interstitial, rewarded ads and the app-resume ad. Each show method takes
 * callbacks such as nextAction, onFail or onHideLoading, so the caller's flow continues whether
 * the ad shows, fails or is turned off. The singleton keeps shared mutable state across screens.
 * isRemoveAds gates some slots, countShowInter decides when a full-screen native follows an
 * interstitial, and lastNativeCollapsibleSpace lets each new collapsible native dismiss the one
 * shown before it.
 */
package ralretia.tech.composevoice.ads

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.admob.banner_ad.AdmobBanner
import com.android.fullhd.adssdk.admob.inter_ad.AdmobInter
import com.android.fullhd.adssdk.admob.inter_splash_ad.AdmobInterSplash
import com.android.fullhd.adssdk.admob.native_ad.AdmobNative
import com.android.fullhd.adssdk.admob.native_collapsible.AdmobNativeCollapsible
import com.android.fullhd.adssdk.admob.open_resume_ad.AdmobOpenResume
import com.android.fullhd.adssdk.admob.reward_ad.AdmobReward
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdSDKError
import com.android.fullhd.adssdk.model.AdStatus
import com.android.fullhd.adssdk.utils.extension.ads_extension.getStatusBySpace
import com.ralretia.rate_feedback.utils.gone
import com.ralretia.rate_feedback.utils.visible
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.framework.presentation.dialog.DialogInterFull
import ralretia.tech.composevoice.framework.presentation.dialog.NativeAfterInterDialog
import ralretia.tech.composevoice.tracking.Tracking
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.delay
import ralretia.tech.composevoice.util.MMKVUtils
import ralretia.tech.composevoice.util.MetaTracker
import kotlin.ranges.coerceAtLeast

object AdsUtils {
    private const val TAG: String = "AdsUtils"
    /**
     * When true, showAdsNative and showAdsBanner hide their containers, and showAdsReward grants
     * the reward at once without loading an ad. The collapsible methods check AdsSDK.isPremium
     * instead.
     */
    var isRemoveAds = false
    var lastTimeShowAds: Long = 0L
    /**
     * Set to the current time at the start of every showAdsNative call.
     */
    var timeStart: Long = 0L
    var currentClickCount = 0
    var countFakeClick = 3
    /**
     * Starts at 1 and is bumped on each shown interstitial whose call passed isShowNativeFull. An
     * even value adds a full-screen native after the interstitial. Example: the first such show
     * makes it 2 (native shown), the next makes it 3 (straight navigation). A call with
     * isShowNativeFull false leaves the value as it is, so its parity from the previous show
     * decides.
     */
    private var countShowInter = 1
    var timeWaitingShowAds = 15000L
    /**
     * Space name used by loadAdsInterGeneral and showAdsInterGeneral. It is mutable, so whatever
     * value is set here at the time of the call is used.
     */
    var idInter = "ADMOB_Interstitial_IDchung"
    var idInterOnBoarding = "Admob_Interstitial_BackHome"

    /*Load quảng cáo inter*/
    fun loadAdsInterGeneral() {
        // Besides direct calls, this runs after each dismissal of the shared interstitial and when
        // a show finds the ad not loaded.
        AdmobInter.load(idInter)
    }

    fun loadAds(spaceName: String){
        // Preloads a native ad for the space so a later showAdsNative on the same space can use
        // it.
        AdmobNative.load(spaceName)
    }

    fun loadAdsInterOnBoarding() {
        AdmobInter.load(idInterOnBoarding)
    }

    fun checkShowAds(spaceName: String): Boolean {
        // A space that AdsSDK does not know yields null and so false, which makes callers hide the
        // slot.
        return AdsSDK.getAdsBySpaceName(spaceName)?.status ?: false
    }
    fun showAdsInterGeneral(
        context: Context?,
        isShowNativeFull: Boolean = true,
        isNoCheckTime: Boolean = false,
        onNoAds: () -> Unit = {},
        nextAction: () -> Unit,

        ) {
        // The ad is shown only if it is already LOADED. Otherwise nextAction runs right away and a
        // load may start, so the user is never kept waiting for a network fetch here.
        if (AdsSDK.getStatusBySpace(idInter) == AdStatus.LOADED) {
            val callback = object : AdCallback {

                override fun onAdDismissedFullScreenContent(adsModel: AdModel, id: String) {
                    // The reload waits for the SDK's time between shows minus 4000 ms, but never
                    // less than 4000 ms. Example: 30000 gives 26000, while 6000 gives 2000, which
                    // is raised to 4000.
                    delay((AdmobInter.getTimeBetween() - 4000).coerceAtLeast(4000)) {
                        loadAdsInterGeneral()
                    }
                }

                override fun onAdShowedFullScreenContent(adsModel: AdModel, id: String) {
                    // Re-allows the resume ad and continues shortly after the interstitial is shown
                    fun navScreen(function: () -> Unit) {
                        delay(200) {
                            AdmobOpenResume.preventPreventShowNextSession(false)
                            function.invoke()
                        }
                    }

                    // Only calls that want the native-full follow-up advance the counter.
                    if (isShowNativeFull){
                        countShowInter++
                    }
                    // Set before branching, so the resume ad stays blocked until navScreen clears
                    // it. On the dialog paths that happens only after the dialog's close callback,
                    // so the resume ad cannot appear over the native dialog.
                    AdmobOpenResume.preventPreventShowNextSession(true)
                    if (countShowInter % 2 == 0) {
                        // Even on an even count, no native is shown when offline or premium.
                        if (!AdsSDK.isHaveInternet || AdsSDK.isPremium) {
                            navScreen(nextAction)

                        } else {
                            // Auto-show of the resume ad is turned off while the native dialog is
                            // up. Each dialog callback turns it back on before navigating.
                            AdmobOpenResume.setAutoShowOpenResume(false)
                            if (context != null) {
                                // This flag picks which of the two dialog types is used. Both show
                                // the "Native_Full_Inter" space and both end in
                                // navScreen(nextAction).
                                if (Constants.show2NativeFull) {

                                    DialogInterFull(context, "Native_Full_Inter") {
                                        AdmobOpenResume.setAutoShowOpenResume(true)
                                        navScreen(nextAction)

                                    }.show()
                                } else {
                                    val dialog = NativeAfterInterDialog(
                                        context,
                                    ) {
                                        AdmobOpenResume.setAutoShowOpenResume(true)
                                        navScreen(nextAction)
                                    }
                                    dialog.showNativeDialog("Native_Full_Inter")
                                }

                            } else {
                                // Without a Context no dialog can be built, so flow continues
                                // directly.
                                navScreen(nextAction)
                            }

                        }
                    } else {
                        navScreen(nextAction)
                    }
                }

                // Load and show failures call nextAction and then onNoAds. onAdOff below calls
                // only nextAction, so a turned-off ad is not reported through onNoAds.
                override fun onAdFailedToLoad(adsModel: AdModel, id: String, error: AdSDKError?) {
                    nextAction()
                    onNoAds()
                }


                override fun onAdOff(adsModel: AdModel, id: String, error: AdSDKError?) {
                    nextAction()
                }

                override fun onAdFailedToShowFullScreenContent(adsModel: AdModel, id: String, error: AdSDKError?) {
                    nextAction()
                    onNoAds()
                }
            }
            // isNoCheckTime picks loadAndShow instead of show. The remaining arguments are passed
            // unchanged in both branches.
            if (isNoCheckTime) {
                AdmobInter.loadAndShow(idInter, null, callback, false)
            } else {
                AdmobInter.show(idInter, null, callback, false)
            }

        } else {

            // Navigation happens first and the load second, so the missing ad never delays the
            // user. Whether to load is left to AdsSDK.shouldLoadAdFullScreenIfMissing.
            nextAction.invoke()
            if (AdsSDK.shouldLoadAdFullScreenIfMissing(idInter)) {
                loadAdsInterGeneral()
            }

        }
    }


    fun showAdsInterOnBoarding(
        onNoAds: () -> Unit = {},
        nextAction: () -> Unit,

        ) {
        // Same pattern as showAdsInterGeneral with less around it. There is no counter, no native
        // follow-up, no resume-ad blocking, no reload after dismissal and no load when the ad is
        // missing.
        if (AdsSDK.getStatusBySpace(idInterOnBoarding) == AdStatus.LOADED) {

            val callback = object : AdCallback {

                override fun onAdShowedFullScreenContent(adsModel: AdModel, id: String) {
                    // nextAction runs 200 ms after the ad appears, so the next screen is prepared
                    // behind the full-screen ad.
                    delay(200) {
                        nextAction()
                    }
                }

                override fun onAdFailedToLoad(adsModel: AdModel, id: String, error: AdSDKError?) {
                    nextAction()
                    onNoAds()
                }


                override fun onAdOff(adsModel: AdModel, id: String, error: AdSDKError?) {
                    nextAction()
                }

                override fun onAdFailedToShowFullScreenContent(adsModel: AdModel, id: String, error: AdSDKError?) {
                    nextAction()
                    onNoAds()
                }
            }
            AdmobInter.show(idInterOnBoarding, null, callback, false)
        } else {
            nextAction.invoke()
        }
    }

    /**
     * Requires an active network whose capabilities include NET_CAPABILITY_INTERNET. That
     * capability is what the network declares, not validated access. A missing network or missing
     * capabilities gives false, and so does any exception thrown while querying.
     */
    fun View.haveInternet(): Boolean {
        return try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Empty until the first showAdsNativeCollapsible call. It then holds the space most recently
     * shown, so the next call can dismiss it.
     */
    var lastNativeCollapsibleSpace = ""
    fun showAdsNative(
        spaceName: String,
        viewGroup: ViewGroup,
        idLayoutAds: Int,
        forceLoadNewAdIfShowed: Boolean = false,
        onFail: () -> Unit = {}
    ) {
        timeStart = System.currentTimeMillis()
        Log.d(TAG, "showAdsNative: $spaceName")
        // Any one of these conditions hides the container and ends the call before anything is
        // requested from the SDK.
        if (!viewGroup.haveInternet() || isRemoveAds || !AdsUtils.checkShowAds(spaceName)) {
            viewGroup.visibility = View.GONE
            return
        }
        Log.d(TAG, "showAdsNative: ")
        // Clears whatever the container held, such as a previous ad, before the SDK fills it.
        // Visibility is set through both the property and the visible helper.
        viewGroup.removeAllViews()
        viewGroup.visibility = View.VISIBLE
        viewGroup.visible(true)
        // Passes the caller's ad layout and R.layout.layout_loading_native to AdmobNative.show,
        // along with the forceLoadNewAdIfShowed flag.
        AdmobNative.show(
            spaceName,
            viewGroup,
            idLayoutAds,
            R.layout.layout_loading_native,
            forceLoadNewAdIfShowed,
            true,
            object : AdCallback {
                override fun onAdOff(adsModel: AdModel, id: String, error: AdSDKError?) {
                    viewGroup.gone(true)
                }

                // 500 ms after a click, if the user is online and not premium, the same container
                // is refilled from the "ADMOB_Native_Reload" space. The refill goes back through
                // this method and its gate.
                override fun onAdClicked(adsModel: AdModel, id: String) {
                    delay(500){
                        if (!AdsSDK.isPremium && AdsSDK.isHaveInternet) {
                            showAdsNative(
                                "ADMOB_Native_Reload",
                                viewGroup,
                                idLayoutAds,
                                forceLoadNewAdIfShowed
                            )
                        }
                    }

                }

                override fun onAdPaidValueListener(adsModel: AdModel, id: String, bundle: Bundle) {

                }

            })

    }

    fun showAdsBanner(spaceName: String, viewGroup: ViewGroup, view: View, screenName: String) {
        // The second view is hidden and shown together with the banner container. It is hidden
        // here when the gate fails and again in onAdOff.
        if (!viewGroup.haveInternet() || isRemoveAds || !AdsUtils.checkShowAds(spaceName)) {
            viewGroup.visibility = View.GONE
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        AdmobBanner.show(
            spaceName,
            viewGroup,
            R.layout.layout_ads_banner_loading,
            true,
            null,
            object : AdCallback {
                override fun onAdPaidValueListener(adsModel: AdModel, id: String, bundle: Bundle) {
                    // Each paid event is logged under the caller's screenName.
                    Tracking.logPairValueBanner(screenName, bundle)
                }

                override fun onAdOff(adsModel: AdModel, id: String, error: AdSDKError?) {
                    viewGroup.visibility = View.GONE
                    view.visibility = View.GONE
                }

                override fun onAdClicked(adsModel: AdModel, id: String) {

                }

            })

    }

    /**
     * Unlike showAdsBanner, the gate here uses only the AdsSDK internet and premium flags, and the
     * banner is tied to the caller's Lifecycle.
     */
    fun showAdsBannerCollapsible(spaceName: String, viewGroup: ViewGroup, view: View, screenName: String, lifecycle: Lifecycle) {
        if (!AdsSDK.isHaveInternet || AdsSDK.isPremium) {
            viewGroup.visibility = View.GONE
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        AdmobBanner.show(
            spaceName,
            viewGroup,
            R.layout.layout_ads_banner_loading,
            true,
            lifecycle,
            object : AdCallback {
                override fun onAdPaidValueListener(adsModel: AdModel, id: String, bundle: Bundle) {
                    Tracking.logPairValueBanner(screenName, bundle)
                }

                override fun onAdOff(adsModel: AdModel, id: String, error: AdSDKError?) {
                    viewGroup.visibility = View.GONE
                    view.visibility = View.GONE
                }

                override fun onAdClicked(adsModel: AdModel, id: String) {

                }

            })

    }

    fun showAdsInterSplash(
        lifecycleOwner: LifecycleOwner,
        nextScreen: String,
        onShowAds: () -> Unit,
        onFail: () -> Unit = {},
        nextAction: () -> Unit
    ) {
        // First launch, as reported by MMKVUtils.isFirstOpen, uses "ADMOB_Interstitial_Splash".
        // Later launches use "Interstitial_Splash_F1".
        AdmobInterSplash.loadAndShow(
            if (MMKVUtils.isFirstOpen()) "ADMOB_Interstitial_Splash" else "Interstitial_Splash_F1",
            lifecycle = lifecycleOwner.lifecycle,
            adCallback = object : AdCallback {

                override fun onAdShowedFullScreenContent(adsModel: AdModel, id: String) {
                    // onShowAds fires when the ad appears. nextAction waits for dismissal, failure
                    // or onAdOff.
                    onShowAds()
                }


                override fun onAdOff(adsModel: AdModel, id: String, error: AdSDKError?) {
                    super.onAdOff(adsModel, id, error)
                    nextAction()
                }

                override fun onAdFailedToLoad(adsModel: AdModel, id: String, error: AdSDKError?) {
                    super.onAdFailedToLoad(adsModel, id, error)
                    // On failure, nextAction runs before onFail.
                    nextAction()
                    onFail.invoke()
                }

                override fun onAdFailedToShowFullScreenContent(adsModel: AdModel, id: String, error: AdSDKError?) {
                    super.onAdFailedToShowFullScreenContent(adsModel, id, error)
                    nextAction()
                    onFail.invoke()
                }


                override fun onAdDismissedFullScreenContent(adsModel: AdModel, id: String) {
                    super.onAdDismissedFullScreenContent(adsModel, id)
                    nextAction()
                }


            }
        )

    }

    /*Native Collapsible*/
    fun showAdsNativeCollapsible(spaceName: String, viewGroup: ViewGroup, lifecycleOwner: LifecycleOwner,onFail: () -> Unit = {}) {
        // Uses the AdsSDK internet and premium flags only, not isRemoveAds or checkShowAds.
        if (!AdsSDK.isHaveInternet || AdsSDK.isPremium) {
            viewGroup.visible(false)
            return
        }
        // The previous collapsible is dismissed before the new space is recorded. On the very
        // first call the stored value is still the initial empty name.
        AdmobNativeCollapsible.dismissCollapsible(lastNativeCollapsibleSpace)
        lastNativeCollapsibleSpace = spaceName
        viewGroup.visible(true)
        AdmobNativeCollapsible.show(
            spaceName,
            viewGroup,
            lifecycleOwner.lifecycle,
            R.layout.native_ads_collap_medium,
            R.layout.native_ads_large_collap_left,
            R.layout.loading_native_collapsible,
            true,
            adCallback = object : AdCallback {
                override fun onAdPaidValueListener(adsModel: AdModel, id: String, bundle: Bundle) {
                    // Counts paid impressions across all collapsible natives into a shared counter
                    // in Constants.
                    Constants.countShowNativeCollapsible++
                }

                override fun onAdClicked(adsModel: AdModel, id: String) {
                    delay(500){
                        // After a click the method calls itself with the reload space. That call
                        // first dismisses the clicked space, which is still stored in
                        // lastNativeCollapsibleSpace, and then records
                        // "ADMOB_CollapsibleNative_Reload".
                        showAdsNativeCollapsible("ADMOB_CollapsibleNative_Reload", viewGroup, lifecycleOwner)
                    }
                }

                override fun onAdFailedToLoad(adsModel: AdModel, id: String, error: AdSDKError?) {
                    super.onAdFailedToLoad(adsModel, id, error)
                    onFail()
                }

                override fun onAdFailedToShowFullScreenContent(
                    adsModel: AdModel,
                    id: String,
                    error: AdSDKError?,
                ) {
                    super.onAdFailedToShowFullScreenContent(adsModel, id, error)
                    onFail()
                }

                override fun onAdOff(adsModel: AdModel, id: String, error: AdSDKError?) {
                    viewGroup.gone(true)

                }

            },
        )
    }

    private var lastTimeShowOverlay = 0L

    fun showAdsReward(spaceName: String, lifecycle: Lifecycle? = null, onHideLoading: () -> Unit, onFail: () -> Unit, onReward: () -> Unit, autoShowLoading: Boolean = false) {
        // Set only by onUserEarnedReward. The dismissal callback reads it, so the completion event
        // needs an earned reward.
        var isViewFullAdReward = false
        if (!isRemoveAds) {
            // The minimum interval is reset to 500 ms before every rewarded request. The request
            // itself has a 20000 ms timeout and passes autoShowLoading through.
            AdmobReward.setTimeBetween(500L)
            Tracking.logEvent("err_reward_start")
            AdmobReward.loadAndShow(
                space = spaceName,
                lifecycle = lifecycle,
                adCallback = object : AdCallback {
                    override fun onAdDismissedFullScreenContent(adsModel: AdModel, id: String) {
                        super.onAdDismissedFullScreenContent(adsModel, id)
                        // Sends "rewarded_ad_complete" only while
                        // MetaTracker.isPushEventRewardComplete is false. The flag is set to true
                        // first, so this code sends the event once for as long as the flag keeps
                        // that value.
                        if (isViewFullAdReward && !MetaTracker.isPushEventRewardComplete) {
                            MetaTracker.isPushEventRewardComplete = true
                            MetaTracker.logEvent("rewarded_ad_complete")
                        }
                    }

                    override fun onAdShowedFullScreenContent(adsModel: AdModel, id: String) {
                        super.onAdShowedFullScreenContent(adsModel, id)
                        onHideLoading()
                        Tracking.logEvent("err_reward_show")
                    }

                    override fun onAdFailedToLoad(adsModel: AdModel, id: String, error: AdSDKError?) {
                        super.onAdFailedToLoad(adsModel, id, error)
                        onFail.invoke()
                        onHideLoading()
                        // If error is null, the safe call gives null, and toString turns it into
                        // the text "null", so the bundle always carries a string.
                        Tracking.logEvent("err_reward_failed_load", bundleOf("err" to error?.message.toString()))
                    }

                    override fun onAdFailedToShowFullScreenContent(adsModel: AdModel, id: String, error: AdSDKError?) {
                        super.onAdFailedToShowFullScreenContent(adsModel, id, error)
                        onFail.invoke()
                        onHideLoading()
                        Tracking.logEvent("err_reward_failed_show", bundleOf("err" to error?.message.toString()))
                    }

                    // A turned-off rewarded ad only hides the loading indicator. Neither onFail
                    // nor onReward is called.
                    override fun onAdOff(adsModel: AdModel, id: String, error: AdSDKError?) {
                        super.onAdOff(adsModel, id, error)
                        onHideLoading()
                        Tracking.logEvent("err_reward_off", bundleOf("err" to error?.message.toString()))
                    }

                },
                autoShowLoading = autoShowLoading,
                timeoutMillisecond = 20000L,
                onUserEarnedReward = { _, _ ->
                    isViewFullAdReward = true
                    Tracking.logEvent("reward_earn")
                    onReward()
                }
            )
        } else {
            // With ads removed, the loading indicator is hidden and the reward is granted
            // immediately.
            onHideLoading()
            onReward()
        }
    }

    fun preloadAdsResume(){
        // Each paid event of the resume ad is logged with Tracking.currentNameScreen, which is
        // passed as both screen arguments.
        AdmobOpenResume.loadAndAutoShowIfAvailable(
            "ADMOB_AppResume_OpenApp",
            object : AdCallback {
                override fun onAdPaidValueListener(adModel: AdModel, id: String, bundle: Bundle) {
                    Tracking.logPairValueOpen(
                        Tracking.currentNameScreen, Tracking.currentNameScreen, bundle
                    )
                }
            }
        )
    }

}
