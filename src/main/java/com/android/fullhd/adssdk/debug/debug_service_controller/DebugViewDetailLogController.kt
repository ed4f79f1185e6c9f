/*
 * Slides debug tables onto the screen. Each table is pushed on the stack controller with
 * tableFullParam and brought to the front of floatingButtonView. Its translationX is then animated
 * over 300 ms from the screen width minus 100 down to 0. The log-detail table is first filled for
 * the given space name, enters from the side of the screen where the floating button sits, and
 * starts moving at once. The remote-value table always enters from the right and waits for layout
 * when needed.
 */
package com.android.fullhd.adssdk.debug.debug_service_controller

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnticipateOvershootInterpolator
import androidx.core.view.ViewCompat
import com.android.fullhd.adssdk.debug.DebugViewService

private const val TAG = "DebugViewDetailLogController"

internal fun DebugViewService.showTableLogDetailAd(spaceName: String) {
    val location = IntArray(2)
    floatingButtonView.getLocationOnScreen(location)
    val centerX = location[0]
    val centerY = location[1]
    // For example, on a 1080-pixel-wide screen a button at x = 300 gives isLeft true, so the table
    // enters from the left.
    val isLeft = centerX < (getScreenWidth() / 2)

    val viewWidth = getScreenWidth() - 100
    var viewHeight = getScreenHeight()
    viewHeight -= floatingButtonView.height

    debugViewController.show(
        tableAdLogDetailView,
        tableFullParam
    )

    tableAdLogDetailView.setSpaceName(spaceName)
    tableAdLogDetailView.updateListLog(spaceName)


    floatingButtonView.bringChildToFront(tableAdLogDetailView)

    // With viewWidth = 1080 - 100 = 980, translationX runs from -980 or 980 to 0 over 300 ms; the
    // interpolator first pulls back, then overshoots past 0 before settling.
    val animator = ValueAnimator.ofFloat(if (isLeft) -viewWidth.toFloat() else viewWidth.toFloat(), 0f).apply {
        addUpdateListener { animation ->
            val translationValue = animation.animatedValue as Float
            tableAdLogDetailView.translationX = translationValue
        }
        interpolator =AnticipateOvershootInterpolator(1.0f, 1.2f)
        duration = 300
    }
    animator.start()

}

internal fun DebugViewService.showTableRemoteValue() {
    val location = IntArray(2)
    floatingButtonView.getLocationOnScreen(location)
    val centerX = location[0]
    val centerY = location[1]
    val isLeft = centerX < (getScreenWidth() / 2)

    val viewWidth = getScreenWidth() - 100
    var viewHeight = getScreenHeight()
    viewHeight -= floatingButtonView.height

    debugViewController.show(
        tableRemoteValueView,
        tableFullParam
    )

    // The slide starts now only if the view is already laid out. Otherwise the same slide runs
    // once on its first layout change, using the viewWidth taken from this call.
    if (ViewCompat.isLaidOut(tableRemoteValueView) && !tableRemoteValueView.isLayoutRequested) {
        floatingButtonView.bringChildToFront(tableRemoteValueView)
        val animator = ValueAnimator.ofFloat(viewWidth.toFloat(), 0f).apply {
            addUpdateListener { animation ->
                val translationValue = animation.animatedValue as Float
                tableRemoteValueView.translationX = translationValue
            }
            interpolator = AccelerateDecelerateInterpolator()
            duration = 300
        }
        animator.start()
    } else {
        tableRemoteValueView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removing the listener first keeps later relayouts from replaying the slide.
                v.removeOnLayoutChangeListener(this)
                floatingButtonView.bringChildToFront(tableRemoteValueView)
                val animator = ValueAnimator.ofFloat(viewWidth.toFloat(), 0f).apply {
                    addUpdateListener { animation ->
                        val translationValue = animation.animatedValue as Float
                        tableRemoteValueView.translationX = translationValue
                    }
                    interpolator = AccelerateDecelerateInterpolator()
                    duration = 300
                }
                animator.start()
            }
        })
    }

}
