/*
 * A base for full-screen, non-cancelable dialogs built from a data-binding layout that
 * bindingInflater supplies. onCreate inflates the binding, hides the system bars with the API that
 * suits the running Android version, and then calls onViewReady for subclass setup. show sizes the
 * window to getWidthPercent of the screen width over a transparent background.
 */
package ralretia.tech.composevoice.base

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.databinding.ViewDataBinding

abstract class BaseDialogFull<VBinding : ViewDataBinding>(
    context: Context,
    val bindingInflater: (LayoutInflater) -> VBinding
) : Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen) {

    private var _binding: VBinding? = null

    /**
     * The binding is only valid after onCreate has inflated the layout, so subclasses should read
     * it from onViewReady onward.
     */
    val binding: VBinding
        get() = _binding as VBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = bindingInflater(layoutInflater)
        setContentView(binding.root)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Android 11 (API 30) and later use WindowInsetsController; older versions fall back to
        // the deprecated window flags and system UI visibility bits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Draw the layout behind the system bars
            window?.let { WindowCompat.setDecorFitsSystemWindows(it, false) }

            // Hide the status bar and navigation bar
            window?.insetsController?.apply {
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
            }
        } else {
            @Suppress("DEPRECATION") // Handle for older versions
            // For Android 10 and lower
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window?.decorView?.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    )
        }
        // A fresh binding is inflated and set as the content again, so binding refers to this
        // second instance when onViewReady runs.
        _binding = bindingInflater(layoutInflater)
        setContentView(binding.root)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        onViewReady()
    }

    override fun show() {
        super.show()
        // The default percent of 1 fills the width; an override of 0.9 on a 1080 px screen gives
        // 972.
        val width = (getScreenWidth() * getWidthPercent()).toInt()
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    open fun getWidthPercent() = 1f

    abstract fun onViewReady()

}
