/*
 * Custom view that draws three concentric ripples and animates them on a main-thread coroutine.
 * onLayout rebuilds the ripples for the current size, startAnim advances them and requests
 * redraws, and onDraw paints them. setVisibility and the window attach and detach callbacks start
 * or cancel the loop.
 */
package ralretia.tech.composevoice.framework.presentation.record.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RippleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    View(context, attrs) {

    private val fpsRequest = 60L
    /**
     * Integer division gives 16 ms per step, slightly faster than 60 steps per second.
     */
    private val delayTime = 1000 / fpsRequest
    private val listRipple = mutableListOf<RippleModel>()
    private val listStar = mutableListOf<RippleStarModel>()
    private var paintRipple = Paint(Paint.ANTI_ALIAS_FLAG)
    private var job: Job? = null

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        initRipple()
    }

    /**
     * The start radii are 1, a sixth of the width and a third of the width. Since each ring wraps
     * at half the width, the rings stay evenly spaced.
     */
    private fun initRipple() {
        listRipple.clear()
        listRipple.add(
            RippleModel(
                radius = 1f,
                screenWidth = width,
                screenHeight = height,
            )
        )
        listRipple.add(
            RippleModel(
                radius = width / 2f / 3f,
                screenWidth = width,
                screenHeight = height,
            )
        )
        listRipple.add(
            RippleModel(
                radius = width * 2 / 2f / 3f,
                screenWidth = width,
                screenHeight = height,
            )
        )
    }

    override fun onDraw(canvas: Canvas) {
        for (ripple in listRipple) {
            ripple.draw(canvas)
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {

            startAnim()
        } else {
            stopAnim()

        }
    }

    private fun startAnim()  {
        // Cancelling the earlier job first means only one loop advances the ripples, so repeated
        // VISIBLE calls do not speed them up.
        job?.cancel()
        job = CoroutineScope(Dispatchers.Main).launch {
            delay(delayTime)
            while (true) {
                // This walks a copy rather than the list that onLayout clears
                // and refills.
                for (ripple in listRipple.toList()) {
                    ripple.moveRipple(width)
                }
                // postInvalidate schedules the redraw on the UI
                // thread.
                postInvalidate()
                delay(delayTime)
            }
        }
    }

    private fun stopAnim() {
        job?.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts only a loop that was cancelled, such as by onDetachedFromWindow. If no job was
        // ever created, the check is false and nothing starts here.
        if (job?.isCancelled == true && visibility == VISIBLE) {
            startAnim()
        }
    }

    override fun onDetachedFromWindow() {
        stopAnim()
        super.onDetachedFromWindow()
    }

}
