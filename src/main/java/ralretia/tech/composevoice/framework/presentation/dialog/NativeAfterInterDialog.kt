/*
 * Shows a full-screen black dialog holding a native ad, with a close button that stays hidden
 * until a countdown ends. showNativeDialog resets the remaining time, shows the dialog, loads the
 * ad and registers a lifecycle observer on the activity found by unwrapping the context. On resume
 * the timer is rebuilt from the stored remaining time and started, and pause or destroy cancels
 * it, so the countdown runs only while the activity is in the foreground. Tapping close runs
 * onNextScreen, then dismisses, which also cancels the timer.
 */
package ralretia.tech.composevoice.framework.presentation.dialog

import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.android.hdteam.backup_transfer.utils.setPreventDoubleClick
import com.ralretia.rate_feedback.utils.visible
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.AdsUtils
import ralretia.tech.composevoice.base.BaseDialog
import ralretia.tech.composevoice.databinding.DialogNativeAfterShowInterBinding

class NativeAfterInterDialog(
    private val context: Context,
    val onNextScreen: () -> Unit,
) : BaseDialog(context) {

    private var countDownTimer: CountDownTimer? = null
    /**
     * Remaining countdown in milliseconds, set back to 6000 by each showNativeDialog and
     * overwritten on every tick, so a paused countdown resumes from its last tick.
     */
    private var countdownTime: Long = 6000L

    val lifecycleEvent = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                startCountdown()
                // startCountdown only builds the timer and does not start it. A pause at 3500 ms
                // remaining leads to a new timer of 3500 ms here.
                countDownTimer?.start()
            }

            // Cancelling leaves countdownTime at the value from the last tick.
            Lifecycle.Event.ON_PAUSE -> countDownTimer?.cancel()
            Lifecycle.Event.ON_DESTROY -> countDownTimer?.cancel()
            else -> {}
        }
    }

    override fun getContentView(): View = binding.root
    val binding: DialogNativeAfterShowInterBinding =
        DialogNativeAfterShowInterBinding.inflate(LayoutInflater.from(context))

    override fun onViewReady() {
        showFullScreen()
        binding.ivCloseAds.setPreventDoubleClick {
            onNextScreen.invoke()
            dismiss()
        }
    }

    private fun showFullScreen() {
        // API 30 and up use the insets controller, where a swipe shows the bars only briefly.
        // Older versions use the legacy fullscreen and immersive-sticky flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window?.let {
                WindowCompat.setDecorFitsSystemWindows(it, false)
            }
            window?.insetsController?.apply {
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
            }
        } else {
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )

            window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    fun showNativeDialog(space: String) {
        countdownTime = 6000L
        show()
        loadNativeAds(space)
        getActivityFromContext(context)?.lifecycle?.removeObserver(lifecycleEvent)
        // Removing and then re-adding makes the registry replay events up to the current state.
        // For an already resumed activity, ON_RESUME arrives at once and the countdown starts from
        // the 6000 ms just set.
        getActivityFromContext(context)?.lifecycle?.addObserver(lifecycleEvent)
    }

    override fun dismiss() {
        super.dismiss()
        countDownTimer?.cancel()
    }

    override fun show() {
        // If no activity is found or it is finishing, the dialog is not shown.
        getActivityFromContext(context)?.let {
            if (!it.isFinishing) {
                super.show()
                // The window size is set after super.show so the dialog fills the screen.
                window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                window?.setBackgroundDrawableResource(R.color.black)
            }
        }
    }

    /**
     * Follows baseContext through the ContextWrapper chain and returns null if no
     * ComponentActivity is found in it.
     */
    private fun getActivityFromContext(context: Context?): ComponentActivity? {
        var currentContext = context
        while (currentContext is ContextWrapper) {
            if (currentContext is ComponentActivity) return currentContext
            currentContext = currentContext.baseContext
        }
        return null
    }

    private fun loadNativeAds(space: String) {
        AdsUtils.showAdsNative(space, binding.layoutAds, R.layout.layout_native_full)
    }

    fun startCountdown() {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(countdownTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Remaining time is kept in milliseconds so a resumed countdown continues where it stopped
                countdownTime = millisUntilFinished
                // Integer division, so 5400 ms shows 5, and any value under 1000 gives 0, which
                // hides the label.
                val seconds = millisUntilFinished / 1000
                binding.tvTimeCount.text =
                    seconds.toString()
                binding.tvTimeCount.visible(seconds > 0)
                // The close button stays hidden on every tick and only onFinish shows it.
                binding.ivCloseAds.visible(false)
            }

            override fun onFinish() {
                binding.tvTimeCount.visible(false)
                binding.ivCloseAds.visible(true)
            }
        }
    }
}
