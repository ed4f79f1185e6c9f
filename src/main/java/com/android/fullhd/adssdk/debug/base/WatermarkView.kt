/*
 * Draws one line of text, rotated 30 degrees about the view's centre, as a faint overlay. Setting
 * the text redraws it, and touches pass through to whatever lies beneath.
 */
package com.android.fullhd.adssdk.debug.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

internal class WatermarkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    var watermarkText: String = "HD Team"
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint().apply {
        color = Color.parseColor("#20CCCCCC")
        // Text size scales with screen density, so on a 2.0-density screen the text is 160 pixels.
        textSize = 80f * resources.displayMetrics.density
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
        typeface = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD)
    }

    init {
        isClickable = false
        isFocusable = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        // Saving before the rotation and restoring after it keeps the rotation from affecting
        // anything drawn on this canvas later.
        canvas.save()
        canvas.rotate(30f, cx, cy)
        canvas.drawText(watermarkText, cx, cy, paint)
        canvas.restore()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return false // Đảm bảo rằng View này không chặn bất kỳ sự kiện cảm ứng nào.
    }
}
