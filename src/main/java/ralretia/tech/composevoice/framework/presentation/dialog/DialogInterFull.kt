/*
 * Shows a full-screen dialog that hosts a native ad for the given space and holds back its close
 * icon behind a countdown. Once the view is ready, the first ad is shown and an observer on the
 * host activity's lifecycle starts the countdown on the first resume. When
 * Constants.show2NativeFull is set, a loading animation and a next button come first, and tapping
 * next swaps in a second ad from "NativeFull_Inter_2" before counting. Instances share the static
 * flag and the show and dismiss hooks in the companion object. Any dismissal (close icon, third
 * tap on the root, failed ad load) runs the dismiss listener, which finally calls onClick.
 */
package ralretia.tech.composevoice.framework.presentation.dialog

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.admob.native_ad.AdmobNative
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdSDKError
import com.android.fullhd.adssdk.model.AdStatus
import com.android.fullhd.adssdk.utils.extension.ads_extension.getStatusBySpace
import com.android.hdteam.backup_transfer.utils.setPreventDoubleClick
import com.ralretia.rate_feedback.utils.visible
import kotlinx.coroutines.Job
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.base.BaseDialogFull
import ralretia.tech.composevoice.databinding.DialogInterFullBinding
import ralretia.tech.composevoice.tracking.Tracking
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.delay

/**
 * ctx must unwrap to a ComponentActivity, or show() displays nothing and no countdown observer is
 * attached; onClick runs from the dismiss listener, after onDismissDialog.
 */
class DialogInterFull(
    private val ctx: Context,
    private val space: String,
    val onClick: () -> Unit
) : BaseDialogFull<DialogInterFullBinding>(ctx, DialogInterFullBinding::inflate) {
    /**
     * Static state shared by every instance: show() sets isDialogShowing and calls onShowDialog,
     * and the dismiss listener clears the flag and calls onDismissDialog, so the flag reflects
     * whichever dialog changed it last.
     */
    companion object {
        var isDialogShowing = false
        var onShowDialog: (() -> Unit) = {}
        var onDismissDialog: (() -> Unit) = {}
    }

    var job: Job? = null
    /**
     * Seconds counted before the close icon appears; showNativeAd lowers it to 3 when two ads are
     * shown.
     */
    var time = 6
    /**
     * Set by the first onResume, so later resumes of the activity do not restart the animation or
     * the countdown.
     */
    var checkOne = false
    override fun onViewReady() {
        showNativeAd()
        setupCountdownObserver()
        setupClickListeners()
        // The shared flag and hook are reset before onClick runs, so code in onClick already sees
        // isDialogShowing as false.
        setOnDismissListener {
            isDialogShowing = false
            onDismissDialog.invoke()
            onClick.invoke()
            job?.cancel()
        }
    }

    private fun showNativeAd() {
        // The second space is requested early so it can load while the loading animation runs; a
        // load is skipped when that space is already LOADED or LOADING.
        if (Constants.show2NativeFull) {
            time = 3
            val status = AdsSDK.getStatusBySpace("NativeFull_Inter_2")
            if (status != AdStatus.LOADED && status != AdStatus.LOADING) {
                AdmobNative.load("NativeFull_Inter_2")
            }
        }
        Tracking.logEvent("native_full_show")
        AdmobNative.show(
            space = space,
            adContainer = binding.adContainer,
            layoutRes = R.layout.native_ads_full,
            forceLoadNewAdIfShowed = true,
            blurMediaImage = true,
            adCallback = object : AdCallback {
                override fun onAdClicked(adsModel: AdModel, id: String) {
                    super.onAdClicked(adsModel, id)
                    // Half a second after a click, an ad from "ADMOB_Native_Reload" replaces the
                    // clicked one in the same container, but only when online and not premium;
                    // passing this as the callback makes clicks on the replacement reload again
                    // and failures still dismiss.
                    delay(500) {
                        if (AdsSDK.isHaveInternet && !AdsSDK.isPremium) {
                            AdmobNative.show(
                                "ADMOB_Native_Reload",
                                binding.adContainer,
                                R.layout.native_ads_full,
                                forceLoadNewAdIfShowed = true,
                                blurMediaImage = true,
                                adCallback = this
                            )
                        }
                    }
                }

                override fun onAdFailedToLoad(adsModel: AdModel, id: String, error: AdSDKError?) {
                    super.onAdFailedToLoad(adsModel, id, error)
                    // A failed load closes the dialog, which in turn runs onClick through the
                    // dismiss listener; runCatching keeps any exception from isShowing or dismiss
                    // inside the ad callback.
                    runCatching {
                        if (this@DialogInterFull.isShowing) {
                            this@DialogInterFull.dismiss()
                        }
                    }
                }

                override fun onAdOff(adsModel: AdModel, id: String, error: AdSDKError?) {
                }

                override fun onAdPaidValueListener(adsModel: AdModel, id: String, bundle: Bundle) {
                }
            }
        )
    }

    private fun setupCountdownObserver() {
        val activity = getActivityFromContext(ctx)
        // An observer added to a lifecycle that is already resumed receives onResume right away,
        // so the flow starts immediately if the activity is in the foreground, otherwise on its
        // next resume.
        activity?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                Log.d("DialogInterFull", "✅ onResume() called for DialogInterFull")
                if (Constants.show2NativeFull) {
                    if (checkOne) return
                    checkOne = true
                    binding.loadingView.startAnim(3000) {
                        binding.ivNext.visibility = View.VISIBLE
                        // The second ad is shown only after the 3000 ms animation ends and the
                        // user taps next; the countdown starts from that tap.
                        binding.ivNext.setPreventDoubleClick {
                            binding.ivNext.visibility = View.GONE
                            binding.loadingView.visibility = View.GONE
                            Tracking.logEvent("native_full_next")
                            AdmobNative.show(
                                adContainer = binding.adContainer,
                                space = "NativeFull_Inter_2",
                                layoutRes = R.layout.native_ads_full_next,
                                forceLoadNewAdIfShowed = true,
                                blurMediaImage = true,
                                adCallback = object : AdCallback {
                                    override fun onAdClicked(adsModel: AdModel, id: String) {
                                        super.onAdClicked(adsModel, id)
                                        // Resetting time while the countdown is still running
                                        // makes the next tick count down from 3 again, delaying
                                        // the close icon; once the countdown has ended this has no
                                        // effect.
                                        time = 3
                                        delay(500) {
                                            if (AdsSDK.isHaveInternet && !AdsSDK.isPremium) {
                                                AdmobNative.show(
                                                    "ADMOB_Native_Reload",
                                                    binding.adContainer,
                                                    R.layout.native_ads_full_next,
                                                    forceLoadNewAdIfShowed = true,
                                                    blurMediaImage = true,
                                                    adCallback = this
                                                )
                                            }
                                        }
                                    }

                                    override fun onAdFailedToLoad(
                                        adsModel: AdModel,
                                        id: String,
                                        error: AdSDKError?
                                    ) {
                                        super.onAdFailedToLoad(adsModel, id, error)
                                        runCatching {
                                            if (this@DialogInterFull.isShowing) {
                                                this@DialogInterFull.dismiss()
                                            }
                                        }
                                    }

                                    override fun onAdOff(adsModel: AdModel, id: String, error: AdSDKError?) {
                                    }

                                    override fun onAdPaidValueListener(
                                        adsModel: AdModel,
                                        id: String,
                                        bundle: Bundle
                                    ) {
                                    }
                                }
                            )
                            // The countdown starts right after the show call, without waiting for
                            // the second ad to load.
                            startCountdown()
                        }
                    }
                } else {
                    if (checkOne) return
                    checkOne = true
                    // Without the second ad there is no loading step, so the 6 second countdown
                    // starts on the first resume.
                    binding.loadingView.visibility = View.GONE
                    startCountdown()
                }
            }

            override fun onPause(owner: LifecycleOwner) {
                Log.d("DialogInterFull", "⏸ onPause() called for DialogInterFull")
            }

            override fun onStart(owner: LifecycleOwner) {
                Log.d("DialogInterFull", "▶ onStart() called for DialogInterFull")
            }

            override fun onStop(owner: LifecycleOwner) {
                Log.d("DialogInterFull", "⛔ onStop() called for DialogInterFull")
            }

            override fun onDestroy(owner: LifecycleOwner) {
                Log.d("DialogInterFull", "💀 onDestroy() called for DialogInterFull")
            }
        })

    }

    /**
     * Follows the baseContext chain of ContextWrappers until a ComponentActivity is found; returns
     * null when the chain reaches a context that is not a wrapper, so callers must handle null.
     */
    private fun getActivityFromContext(context: Context): ComponentActivity? {
        var ctx = context
        while (ctx is ContextWrapper) {
            if (ctx is ComponentActivity) return ctx
            ctx = ctx.baseContext
        }
        return null
    }


    /**
     * For time = 3 the text reads 3, 2 and 1 at 0, 1 and 2 seconds, hides at 3 seconds, and the
     * close icon appears at 4 seconds; with the default 6 it appears after 7 seconds.
     */
    private fun startCountdown() {
        binding.tvTimeCount.visibility = View.VISIBLE
        binding.tvTimeCount.text = time.toString()
        val countHandler = Handler(Looper.getMainLooper())
        countHandler.postDelayed(object : Runnable {
            override fun run() {
                // Decrementing before the check means the text never shows 0.
                time--
                if (time > 0) {
                    binding.tvTimeCount.text = time.toString()
                    countHandler.postDelayed(this, 1000)
                } else {
                    binding.tvTimeCount.visibility = View.GONE
                    Handler(Looper.getMainLooper()).postDelayed({
                        binding.ivCloseAlwayClose.visible(true)
                    }, 1000)
                }
            }
        }, 1000)
    }

    private fun setupClickListeners() {
        binding.ivCloseAlwayClose.setPreventDoubleClick {
            if (this@DialogInterFull.isShowing) {
                this@DialogInterFull.dismiss()
            }
        }

        // clickCount lives in the lambda's closure, so it keeps growing across root taps for the
        // life of this dialog; the third accepted tap and every later one dismisses.
        var clickCount = 0
        binding.root.setPreventDoubleClick {
            clickCount++
            if (clickCount > 2) {
                if (this@DialogInterFull.isShowing) {
                    this@DialogInterFull.dismiss()
                }
            }
        }
    }

    /**
     * When no ComponentActivity is found or it is finishing, nothing is shown, onShowDialog does
     * not run and isDialogShowing stays unchanged.
     */
    override fun show() {
        val activity = getActivityFromContext(ctx)
        if (activity != null && !activity.isFinishing) {
            super.show()
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            window?.setBackgroundDrawableResource(R.color.black)
            onShowDialog.invoke()
            isDialogShowing = true
        }
    }
}
