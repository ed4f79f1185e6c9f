/*
 * Sets the service's tableInfoAppView translationX to each Float value the ValueAnimator produces,
 * letting one animator slide that panel horizontally.
 */
package com.android.fullhd.adssdk.debug.debug_service_controller

import android.animation.ValueAnimator
import com.android.fullhd.adssdk.debug.DebugViewService

internal class TableAppInfoTranslationListener(private val service: DebugViewService) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animatedValue = animation.animatedValue as Float
        service.tableInfoAppView.translationX = animatedValue
    }
}
