/*
 * A non-cancelable dialog stretched over the whole window with a transparent background.
 * getNewInstance is the only way to create one, and it first checks that an activity can still
 * host it. show and dismiss swallow the window errors raised by an activity that is going away, so
 * callers need not check its state first.
 */
package com.android.fullhd.adssdk.view.loading.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.utils.LogUtils
import com.android.fullhd.adssdk.utils.extension.getActivityOnTopNotAds

/** The full-screen "loading ad" dialog shown before a full-screen ad, over the top activity. */
class DialogLoadingInter private constructor(activity: Activity, @LayoutRes layoutRes: Int) :
    Dialog(activity) {

    init {
        setContentView(layoutRes)
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun show() {
        // A failed show is logged, and the dialog stays hidden.
        runCatching { super.show() }.onFailure { LogUtils.error("DialogLoadingInter", "$it") }
    }

    override fun dismiss() {
        // Dismiss errors are dropped without being logged.
        runCatching { if (isShowing) super.dismiss() }
    }

    companion object {
        /**
         * A new dialog over the top non-ad activity, or null when there is none or the screen
         * is already destroyed.
         */
        fun getNewInstance(
            lifecycle: Lifecycle?,
            @LayoutRes layoutRes: Int,
            configurator: DialogLoadingConfigurator?,
        ): DialogLoadingInter? {
            // A null lifecycle skips this check.
            if (lifecycle?.currentState == Lifecycle.State.DESTROYED) return null
            val activity = AdsSDK.getActivityOnTopNotAds() ?: return null
            if (activity.isFinishing || activity.isDestroyed) return null
            return DialogLoadingInter(activity, layoutRes).apply {
                configurator?.configure(this, window)
            }
        }
    }
}
