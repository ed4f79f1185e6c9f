/*
 * Shows the countdown's remaining time on the floating button's tvTimeCountDown label, as the
 * service's maximum minus its current countdown value divided by 1000, only while the button is
 * attached.
 */
package com.android.fullhd.adssdk.debug.debug_service_controller

import android.widget.TextView
import com.android.fullhd.adssdk.R
import com.android.fullhd.adssdk.debug.DebugViewService

internal suspend fun updateCountDownText(
    service: DebugViewService,
) {
    if (service.floatingButtonView.isAttachedToWindow) {
        val tvCountDownTime = service.floatingButtonView.findViewById<TextView>(R.id.tvTimeCountDown)
        val timeLeft = (service.maxTimeCountDownMillis - service.currentTimeCountDown) / 1000
        tvCountDownTime?.text = "$timeLeft"
    }
}
