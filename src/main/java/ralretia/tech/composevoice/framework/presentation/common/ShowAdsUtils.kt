/*
 * Wraps the shared ad controller so that each screen transition or reward flow finishes through
 * its callbacks, whether the ad shows, closes or fails. showInter uses an already preloaded
 * interstitial, gated by premium status and by a cooldown counted from
 * Constants.lastTimeShowInter. On close it starts the next preload through preloadInter and stamps
 * the time. The loadAndShow helpers load and show in one call, each with its own timeout, and set
 * Constants.isShowIap before calling.
 */
package ralretia.tech.composevoice.framework.presentation.common

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.Lifecycle
import com.ralretia.ads.AdCallback
import com.ralretia.ads.AdsController
import com.ralretia.ads.utils.StateLoadAd
import timber.log.Timber
import ralretia.tech.composevoice.util.AppOpenManager
import ralretia.tech.composevoice.util.Constants

object ShowAdsUtils {

    /*Gọi lại khi reoad sau show xong*/
    fun preloadInter() {
        // A new load starts only when the status is neither SUCCESS nor LOADING, so repeated calls
        // never queue a second load on top of a finished or running one.
        val statusPreload = AdsController.getInstance()
            .getStatusPreload("ADMOB_ID_chung_Interstitial")
        if (statusPreload != StateLoadAd.SUCCESS &&
            statusPreload != StateLoadAd.LOADING
        ) {
            AdsController.getInstance().preload("ADMOB_ID_chung_Interstitial")
        }
    }

    /*Ham show Inter dùng để thay hàm launch [gọi lệnh] điều hướng*/
    fun showInter(onNavigate: () -> Unit) {
        // Premium users navigate at once, and neither the cooldown nor the preload state is
        // checked.
        if (AdsController.getInstance().isPremium){
            onNavigate()
            return
        }
        // Elapsed time in whole seconds. For example, a last show 45,500 ms ago gives 45, so with
        // a timeShow of 60 the ad is skipped and navigation runs directly.
        val duration = (System.currentTimeMillis() - Constants.lastTimeShowInter) / 1000
        if (duration >= Constants.timeShow) {
            if (AdsController.getInstance()
                    .getStatusPreload("ADMOB_ID_chung_Interstitial") == StateLoadAd.SUCCESS
            ) {
                // Set before showing so the app-open ad stays away while the interstitial is up.
                // It is cleared 2 seconds after close, which lets the return to the app settle
                // first.
                AppOpenManager.notShowOpenApp = true
                AdsController.getInstance().show(
                    "ADMOB_ID_chung_Interstitial",
                    adCallback = object : AdCallback {
                        override fun onAdShow(network: String, adtype: String) {
                            // Navigation runs 200 ms after the ad appears, on the calling thread's
                            // looper, so the next screen is already in place under the ad when it
                            // closes.
                            val handler = Handler()
                            handler.postDelayed({
                                onNavigate()
                            }, 200)
                        }

                        override fun onAdClose(adType: String) {
                            Handler().postDelayed({
                                AppOpenManager.notShowOpenApp = false
                            }, 2000)
                            // The reload and the timestamp happen only on close. A failure
                            // navigates without updating lastTimeShowInter, so the next call may
                            // try to show again straight away.
                            preloadInter()
                            Constants.lastTimeShowInter = System.currentTimeMillis()
                        }

                        override fun onAdFailToLoad(messageError: String?) {
                            onNavigate()
                        }

                        override fun onAdOff() {
                        }
                    }
                )
            } else {
                onNavigate()
            }
        } else {
            onNavigate()
        }
    }

    fun loadAds(
        isShowIap:Boolean,
        spaceName: String,
        lifecycle: Lifecycle,
        onSuccess: () -> Unit = {},
        onFail: () -> Unit = {},
        onClose: () -> Unit = {},
        onNavigate: () -> Unit
    ) {
        Constants.isShowIap = isShowIap
        AdsController.getInstance().loadAndShow(
            spaceName,
            loadingText = "Loading Ads...",
            lifecycle = lifecycle,
            timeout = 8000, adCallback = object : AdCallback {
                // Guards against a second navigation, because both the delayed show task and
                // onAdClose can reach onNavigate for the same ad.
                private var navigated = false

                override fun onAdShow(network: String, adtype: String) {
                    onSuccess()
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        if (!navigated) {
                            navigated = true
                            onNavigate()
                        }
                    }, 200)
                }

                override fun onAdClose(adType: String) {
                    if (!navigated) {
                        navigated = true
                        onNavigate()
                    }
                    onClose()
                }

                override fun onAdFailToLoad(messageError: String?) {
                    onNavigate()
                    onFail()
                    Timber.d("onAdFailToLoad $messageError")
                }

                override fun onAdOff() {
                }
            })
    }

    fun loadAdsSplash(
        spaceName: String,
        lifecycle: Lifecycle,
        onSuccess: () -> Unit = {},
        onFail: () -> Unit = {},
        onClose: () -> Unit = {},
        onNavigate: () -> Unit
    ) {
        Log.d("dsk", "loadAdsSplash: ")
        // The splash flow sets isShowIap to true. loadAds takes the value from its caller, and the
        // rewarded flow sets it to false.
        Constants.isShowIap = true
        AdsController.getInstance().loadAndShow(
            spaceName, lifecycle = lifecycle, timeout = 16000,
            adCallback = object : AdCallback {
                override fun onAdShow(network: String, adtype: String) {
                    onSuccess()
                }

                override fun onAdClose(adType: String) {
                    onClose()
                    onNavigate()
                }

                override fun onAdFailToLoad(messageError: String?) {
                    // On failure, navigation and onFail both wait 2 seconds on the main looper
                    // before running.
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        onNavigate()
                        onFail()
                    }, 2000)
                }

                override fun onAdOff() {
                }
            })
    }

    fun loadAdsRewarded(
        spaceName: String,
        lifecycle: Lifecycle,
        onSuccess: () -> Unit = {},
        onHide: () -> Unit = {},
    ) {
        Constants.isShowIap = false
        AdsController.getInstance().loadAndShow(
            spaceName,
            loadingText = "Loading Ads...",
            lifecycle = lifecycle,
            timeout = 6000, adCallback = object : AdCallback {
                override fun onAdShow(network: String, adtype: String) {
                    onSuccess()
                }

                // onHide is the single exit for close, load failure and ad-off, so the caller's
                // loading state is released on any of these three outcomes.
                override fun onAdClose(adType: String) {
                    onHide()
                }

                override fun onAdFailToLoad(messageError: String?) {
                    onHide()
                }

                override fun onAdOff() {
                    onHide()
                }
            })
    }


}
