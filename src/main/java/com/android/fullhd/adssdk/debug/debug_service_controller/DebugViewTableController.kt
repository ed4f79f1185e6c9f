/*
 * Extension functions on DebugViewService that open the debug tables and run the floating button's
 * countdown. Every table opens through showTable. It hands the view to debugViewController with
 * tableFullParam, brings it to the front of floatingButtonView, and starts a 300 ms animator whose
 * per-frame values go to a listener built for that table. The main table refreshes its list before
 * opening, and the ad debugger refreshes right after its animation starts. The countdown keeps a
 * single job in jobCountDown.
 */
package com.android.fullhd.adssdk.debug.debug_service_controller

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import com.android.fullhd.adssdk.debug.DebugViewService
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Shows [view] on the debug stack and slides it in from the right. */
private fun DebugViewService.showTable(view: View, listener: ValueAnimator.AnimatorUpdateListener) {
    debugViewController.show(view, tableFullParam)
    floatingButtonView.bringChildToFront(view)
    // For example, on a 1080-pixel-wide screen the values run from 980 down to 0.
    ValueAnimator.ofFloat((getScreenWidth() - 100).toFloat(), 0f).apply {
        addUpdateListener(listener)
        interpolator = AccelerateDecelerateInterpolator()
        duration = 300
    }.start()
}

internal fun DebugViewService.showTableMainDebug() {
    tableMainDebugView.updateListAdapter()
    showTable(tableMainDebugView, MainTranslationListener(this))
}

internal fun DebugViewService.showTableAdDebugger() {
    showTable(tableAdDebuggerView, TableAdDebuggerTranslationListener(this))
    tableAdDebuggerView.updateListAdModelFromConfig()
}

internal fun DebugViewService.showTableAdLogger() {
    showTable(tableAdLoggerDebugView, TableAdLoggerTranslationListener(this))
}

internal fun DebugViewService.showTableIapDebugger() {
    showTable(tableIapDebuggerView, TableIapDebuggerTranslationListener(this))
}

internal fun DebugViewService.showTableAdAnalyticsDebug() {
    showTable(tableAdAnalyticsView, TableAdAnalyticsTranslationListener(this))
}

internal fun DebugViewService.showTableAppInfoDebug() {
    showTable(tableInfoAppView, TableAppInfoTranslationListener(this))
}

internal fun DebugViewService.showTableConfigButtonView() {
    showTable(tableConfigButtonView, TableConfigButtonTranslationListener(this))
}

/**
 * Counts the floating button's time up to [DebugViewService.maxTimeCountDownMillis], a second at a
 * time, showing the seconds left on it; a touch of the button starts the count again.
 */
internal fun DebugViewService.startCountDownTime() {
    // Cancelling first keeps one loop running, so a second call restarts the count from zero
    // instead of adding a second ticker.
    jobCountDown?.cancel()
    jobCountDown = lifecycleScope.launch {
        var lastTouch = lastTimeFloatingButtonTouch
        currentTimeCountDown = 0
        while (isActive && currentTimeCountDown < maxTimeCountDownMillis) {
            updateCountDownText(this@startCountDownTime)
            delay(1000)
            // A touch is seen only at a tick. For example, with a 5000 ms maximum and no touch,
            // five ticks bring the count to 5000 and the loop stops.
            if (lastTimeFloatingButtonTouch != lastTouch) {
                lastTouch = lastTimeFloatingButtonTouch
                currentTimeCountDown = 0
            } else {
                currentTimeCountDown += 1000
            }
        }
        // Reached when the count hits the maximum; a cancel during the delay ends the job without
        // this last update.
        updateCountDownText(this@startCountDownTime)
    }
}
