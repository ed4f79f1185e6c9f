package com.android.fullhd.adssdk.debug.debug_service_controller

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Path
import android.graphics.PathMeasure
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.core.animation.doOnEnd
import androidx.core.view.ViewCompat
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.android.fullhd.adssdk.R
import com.android.fullhd.adssdk.debug.DebugViewService
import com.android.fullhd.adssdk.utils.extension.distanceWithView
import kotlin.math.hypot

private const val TAG = "DebugViewFloatingButtonController"

/**
 * Installs the drag, tap and drop-to-close handling on the floating button. The listener consumes
 * every event, so a tap is detected here from elapsed time and distance rather than through a
 * click listener.
 */
internal fun DebugViewService.setOnClickFloatingButton() {
    floatingButtonView.findViewById<ImageView>(R.id.floatingButton)
        ?.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // This timestamp drives two thresholds: under 180 ms on release for a tap, and
                    // over 200 ms while moving before the close target is shown.
                    lastTimeFloatingButtonTouch = System.currentTimeMillis()

                    initialX = floatingButtonParams.x
                    initialY = floatingButtonParams.y
                    initialTouchX = event.rawX
                    initialTouchY = event.rawY

                    // The idle position is recorded only while no panel is showing. Touches made
                    // while the button sits at the top therefore do not overwrite the spot it
                    // slides back to.
                    if (!debugViewController.hasAnyViewShowing()) {
                        lastPositionFloatingIDLEX = floatingButtonParams.x
                        lastPositionFloatingIDLEY = floatingButtonParams.y
                    }

                    // The close target is attached on every press but stays GONE until a drag
                    // lasts past 200 ms. Every ACTION_UP that does not stop the service detaches
                    // it again.
                    if (!closeXBottomFrame.isAttachedToWindow) {
                        windowManager.addView(closeXBottomFrame, closeXBottomParams)
                        closeXBottomFrame.visibility = View.GONE
                    }
                }

                MotionEvent.ACTION_UP -> {
                    val dx = hypot(
                        (event.rawX - initialTouchX),
                        (event.rawY - initialTouchY),
                    )

                    // A tap needs both a release within 180 ms of ACTION_DOWN and less than 20 px
                    // of travel. For example, a release after 120 ms with a 12 px drift counts;
                    // the same drift released after 250 ms does not.
                    val isLongTouch = System.currentTimeMillis() - lastTimeFloatingButtonTouch < 180
                    val didMove = dx >= 20
                    val isClick = isLongTouch && !didMove

                    // Dropping within 150 px of the close target removes both overlays and stops
                    // the service. The early return skips the snap below, which would otherwise
                    // call updateViewLayout on a view that has just been removed.
                    val distanceToCenter = distanceWithView(floatingButtonView, closeXBottomFrame)
                    if (distanceToCenter < 150) {
                        // The WindowManager rejects removing a view it does not hold, so each
                        // removal is guarded by isAttachedToWindow.
                        if (closeXBottomFrame.isAttachedToWindow) {
                            windowManager.removeView(closeXBottomFrame)
                        }
                        if (floatingButtonView.isAttachedToWindow) {
                            windowManager.removeView(floatingButtonView)
                        }

                        stopSelf()
                        return@setOnTouchListener true
                    }

                    // On a tap, an open panel is hidden and the button slides back to its recorded
                    // idle spot. With no panel open, the button slides to the top and either the
                    // top of the view stack or the main table is shown.
                    if (isClick) {
                        if (debugViewController.hasAnyViewShowing()) {
                            debugViewController.inVisibleViewTop()

                            // Slide floatingButton back to its idle position
                            slideToOldPosition(
                                floatingButtonView,
                                lastPositionFloatingIDLEX,
                                lastPositionFloatingIDLEY,
                            )
                        } else {
                            // Slide floatingButton to top when view showing
                            slideToTop(floatingButtonView)


                            if (debugViewController.haveViewInStack()) {
                                debugViewController.visibleViewTop()
                            } else {
                                showTableMainDebug()
                            }
                        }
                    } else {
                        // Any release that is not a tap hides the top panel and settles the button
                        // at a screen edge.
                        debugViewController.inVisibleViewTop()

                        // Snap to nearest horizontal edge
                        val screenWidth = windowManager.defaultDisplay.width
                        val centerScreenWidth = screenWidth / 2
                        // The button snaps to whichever side its left edge is on. With a 1080 px
                        // screen and a 150 px button, x = 600 snaps to 930 and x = 400 snaps to 0.
                        val snapX = if (floatingButtonParams.x > centerScreenWidth) {
                            screenWidth - floatingButtonView.width
                        } else {
                            0
                        }
                        floatingButtonParams.x = snapX

                        val minY = statusBarHeight
                        // For example, a 2400 px screen with a 120 px navigation bar and a 150 px
                        // button gives maxY = 2130. coerceIn requires maxY to be at least minY.
                        val maxY = getScreenHeight() - navigationBarHeight - floatingButtonView.height

                        // Keep within vertical bounds
                        if (floatingButtonParams.y !in minY..maxY) {
                            floatingButtonParams.y = floatingButtonParams.y.coerceIn(minY, maxY)
                        }

                        windowManager.updateViewLayout(floatingButtonView, floatingButtonParams)
                    }

                    if (closeXBottomFrame.isAttachedToWindow) {
                        windowManager.removeView(closeXBottomFrame)
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // Raw coordinates are screen-based, so moving the window does not feed back
                    // into the delta. Y is floored at the status bar while dragging; the lower
                    // bound is applied only on release.
                    floatingButtonParams.x =
                        initialX + (event.rawX - initialTouchX).toInt()
                    floatingButtonParams.y = (initialY + (event.rawY - initialTouchY).toInt())
                        .coerceAtLeast(statusBarHeight)

                    windowManager.updateViewLayout(floatingButtonView, floatingButtonParams)

                    // Dragging longer than 200 ms hides the open panel and reveals the close
                    // target.
                    if (System.currentTimeMillis() - lastTimeFloatingButtonTouch > 200) {
                        if (debugViewController.hasAnyViewShowing()) {
                            debugViewController.inVisibleViewTop()
                        }

                        // Show the close target while dragging
                        closeXBottomFrame.visibility = View.VISIBLE
                    }
                }
            }
            // Returning true for ACTION_DOWN is what keeps MOVE and UP events arriving for this
            // gesture.
            true
        }
}

internal fun DebugViewService.slideToOldPosition(view: View, endX: Int, endY: Int) {
    // getLocationOnScreen and width are valid only once the view is laid out. Otherwise the slide
    // is deferred to the next layout pass, and it does not run unless such a pass happens.
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        val currentLocation = IntArray(2)
        view.getLocationOnScreen(currentLocation)
        val startX = currentLocation[0]
        val startY = currentLocation[1]

        // Define curved control point
        // controlX: The x-coordinate of the control point for the quadratic Bezier curve used in the slide animation
        val controlX = endX.toFloat()
        // controlY: The y-coordinate of the control point for the quadratic Bezier curve used in the slide animation
        // 150 is the offset amount that pushes the control point down from the start point
        val controlY = startY.toFloat() + 150f

        val path = Path().apply {
            moveTo(startX.toFloat(), startY.toFloat())
            quadTo(controlX, controlY, endX.toFloat(), endY.toFloat())
        }

        // The animator runs over arc length rather than time along x/y. getPosTan then turns each
        // distance into a point on the curve, so speed follows the path and not a straight line.
        val pathMeasure = PathMeasure(path, false)
        val pathLength = pathMeasure.length

        val posTan = FloatArray(2)

        val valueAnimator = ValueAnimator.ofFloat(0f, pathLength).apply {
            duration = 300L
            interpolator = LinearOutSlowInInterpolator()
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                pathMeasure.getPosTan(value, posTan, null)

                val x = posTan[0]
                val y = posTan[1]

                // The view can be removed mid-animation, for example when the service stops.
                // updateViewLayout on a detached view would fail, so frames are skipped instead.
                if (view.isAttachedToWindow) {
                    // This cast assumes the view was added through the WindowManager with
                    // WindowManager.LayoutParams.
                    val params = view.layoutParams as WindowManager.LayoutParams
                    params.x = x.toInt()
                    params.y = y.toInt()
                    windowManager.updateViewLayout(view, params)
                }
            }
        }

        // Overshoot scale animation
        val scaleAnim = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.05f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.05f, 1f),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0.95f, 1f)
            )
            duration = 250L
            interpolator = AccelerateDecelerateInterpolator()
        }

        // Play scale after movement ends
        valueAnimator.doOnEnd {
            scaleAnim.start()
        }

        valueAnimator.start()
    } else {
        // View is not ready, add a layout listener
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
            ) {
                // Remove the listener to avoid multiple calls
                v.removeOnLayoutChangeListener(this)

                // Now perform the animation
                val currentLocation = IntArray(2)
                view.getLocationOnScreen(currentLocation)
                val startX = currentLocation[0]
                val startY = currentLocation[1]

                // Define curved control point
                // controlX: The x-coordinate of the control point for the quadratic Bezier curve used in the slide animation
                val controlX = endX.toFloat()
                // controlY: The y-coordinate of the control point for the quadratic Bezier curve used in the slide animation
                // 150 is the offset amount that pushes the control point down from the start point
                val controlY = startY.toFloat() + 150f

                val path = Path().apply {
                    moveTo(startX.toFloat(), startY.toFloat())
                    quadTo(controlX, controlY, endX.toFloat(), endY.toFloat())
                }

                val pathMeasure = PathMeasure(path, false)
                val pathLength = pathMeasure.length

                val posTan = FloatArray(2)

                val valueAnimator = ValueAnimator.ofFloat(0f, pathLength).apply {
                    duration = 300L
                    interpolator = LinearOutSlowInInterpolator()
                    addUpdateListener { animation ->
                        val value = animation.animatedValue as Float
                        pathMeasure.getPosTan(value, posTan, null)

                        val x = posTan[0]
                        val y = posTan[1]

                        if (view.isAttachedToWindow) {
                            val params = view.layoutParams as WindowManager.LayoutParams
                            params.x = x.toInt()
                            params.y = y.toInt()
                            windowManager.updateViewLayout(view, params)
                        }
                    }
                }

                // Overshoot scale animation
                val scaleAnim = AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.05f, 1f),
                        ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.05f, 1f),
                        ObjectAnimator.ofFloat(view, View.ALPHA, 0.95f, 1f)
                    )
                    duration = 250L
                    interpolator = AccelerateDecelerateInterpolator()
                }

                // Play scale after movement ends
                valueAnimator.doOnEnd {
                    scaleAnim.start()
                }

                valueAnimator.start()
            }
        })
    }
}

/**
 * This slides the button along a curve to the horizontal centre just below the status bar, using
 * the same layout guard as slideToOldPosition.
 */
internal fun DebugViewService.slideToTop(view: View) {
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        // Get current position safely (no post needed now that we know the view is laid out)
        val currentLocation = IntArray(2)
        view.getLocationOnScreen(currentLocation)
        val startX = currentLocation[0]
        val startY = currentLocation[1]

        // Calculate target position (top center)
        val screenWidth = getScreenWidth()
        val buttonWidth = view.width

        // For example, a 1080 px screen and a 150 px button give toX = 465.
        val toX = (screenWidth - buttonWidth) / 2 // Center X position
        val toY = (statusBarHeight + resources.getDimensionPixelSize(R.dimen._24sdp)) // Small margin from top

        // Define curved control point
        // controlX: The x-coordinate of the control point for the quadratic Bezier curve used in the slide animation
        val controlX = startX.toFloat()
        // controlY: The y-coordinate of the control point for the quadratic Bezier curve used in the slide animation
        // 150 is the offset amount that pushes the control point up from the endpoint
        val controlY = toY.toFloat() - 150f

        val path = Path().apply {
            moveTo(startX.toFloat(), startY.toFloat())
            quadTo(controlX, controlY, toX.toFloat(), toY.toFloat())
        }

        val pathMeasure = PathMeasure(path, false)
        val pathLength = pathMeasure.length

        val posTan = FloatArray(2)

        val valueAnimator = ValueAnimator.ofFloat(0f, pathLength).apply {
            duration = 300L
            interpolator = LinearOutSlowInInterpolator()
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                pathMeasure.getPosTan(value, posTan, null)

                val x = posTan[0]
                val y = posTan[1]

                if (view.isAttachedToWindow) {
                    val params = view.layoutParams as WindowManager.LayoutParams
                    params.x = x.toInt()
                    params.y = y.toInt()
                    windowManager.updateViewLayout(view, params)
                }
            }
        }

        // Overshoot scale animation
        val scaleAnim = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.05f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.05f, 1f),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0.95f, 1f)
            )
            duration = 250L
            interpolator = AccelerateDecelerateInterpolator()
        }

        // Play scale after movement ends
        valueAnimator.doOnEnd {
            scaleAnim.start()
        }

        valueAnimator.start()
    } else {
        // View is not ready, add a layout listener
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
            ) {
                // Remove the listener to avoid multiple calls
                v.removeOnLayoutChangeListener(this)

                // Now perform the animation
                // Get current position safely (no post needed now that we know the view is laid out)
                val currentLocation = IntArray(2)
                view.getLocationOnScreen(currentLocation)
                val startX = currentLocation[0]
                val startY = currentLocation[1]

                // Calculate target position (top center)
                val screenWidth = getScreenWidth()
                val buttonWidth = view.width

                val toX = (screenWidth - buttonWidth) / 2 // Center X position
                val toY = (statusBarHeight + resources.getDimensionPixelSize(R.dimen._24sdp)) // Small margin from top

                // Define curved control point
                // controlX: The x-coordinate of the control point for the quadratic Bezier curve used in the slide animation
                val controlX = startX.toFloat()
                // controlY: The y-coordinate of the control point for the quadratic Bezier curve used in the slide animation
                // 150 is the offset amount that pushes the control point up from the endpoint
                val controlY = toY.toFloat() - 150f

                val path = Path().apply {
                    moveTo(startX.toFloat(), startY.toFloat())
                    quadTo(controlX, controlY, toX.toFloat(), toY.toFloat())
                }

                val pathMeasure = PathMeasure(path, false)
                val pathLength = pathMeasure.length

                val posTan = FloatArray(2)

                val valueAnimator = ValueAnimator.ofFloat(0f, pathLength).apply {
                    duration = 300L
                    interpolator = LinearOutSlowInInterpolator()
                    addUpdateListener { animation ->
                        val value = animation.animatedValue as Float
                        pathMeasure.getPosTan(value, posTan, null)

                        val x = posTan[0]
                        val y = posTan[1]

                        if (view.isAttachedToWindow) {
                            val params = view.layoutParams as WindowManager.LayoutParams
                            params.x = x.toInt()
                            params.y = y.toInt()
                            windowManager.updateViewLayout(view, params)
                        }
                    }
                }

                // Overshoot scale animation
                val scaleAnim = AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.05f, 1f),
                        ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.05f, 1f),
                        ObjectAnimator.ofFloat(view, View.ALPHA, 0.95f, 1f)
                    )
                    duration = 250L
                    interpolator = AccelerateDecelerateInterpolator()
                }

                valueAnimator.doOnEnd {
                    scaleAnim.start()
                }

                valueAnimator.start()
            }
        })
    }
}
