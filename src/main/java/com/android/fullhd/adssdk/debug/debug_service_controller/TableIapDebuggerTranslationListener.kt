/*
 * Slides the service's tableIapDebuggerView by assigning each animated Float from its
 * ValueAnimator to the view's translationX.
 */
package com.android.fullhd.adssdk.debug.debug_service_controller

import android.animation.ValueAnimator
import com.android.fullhd.adssdk.debug.DebugViewService

internal class TableIapDebuggerTranslationListener(private val service: DebugViewService) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animatedValue = animation.animatedValue as Float
        service.tableIapDebuggerView.translationX = animatedValue
    }
}
