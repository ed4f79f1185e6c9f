/*
 * Models one expanding circle: moveRipple grows the radius by speed and wraps it to 1 at half the
 * width, and draw paints it at the view's center, fading as it grows. init overwrites the passed
 * speed with a width-based step.
 */
package ralretia.tech.composevoice.framework.presentation.record.customview

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader

class RippleModel(
    var speed: Float = 6f,
    var radius: Float = 0f,
    var screenWidth: Int,
    var screenHeight: Int,
) {

    private var defaultRadius = 50f

    private val gradient = RadialGradient(
        screenWidth / 2f,
        screenHeight / 2f,
        defaultRadius,
        0,
        Color.parseColor("#B0008DFA"),
        Shader.TileMode.CLAMP
    )

    private var paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#6C43FF")
    }

    private var paintEdge = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#B0008DFA")
        style = Paint.Style.STROKE
        strokeWidth = 8f
    }

    init {
        initValue()
    }

    private fun initValue() {
        // A 1000 px width gives 4 px per step, so a ripple starting at 1 reaches 500 in about 125
        // steps.
        speed = screenWidth / 250f

        if (radius <= 0) {
            radius = 1f
        }
    }

    fun moveRipple(screenWidth: Int) {
        radius += speed
        if (radius >= screenWidth / 2f) radius = 1F
    }

    fun draw(canvas: Canvas) {
        val scale = radius / defaultRadius
        // Opacity runs from 255 at radius 0 down to 0 at half the width; radius 250 on a 1000 px
        // width gives 127.
        val alpha = 255 * (1 - (radius * 2f / screenWidth))
        paintEdge.alpha = alpha.toInt()
        paint.alpha = alpha.toInt()
        // The circle is drawn at the base radius and scaled around the center
        canvas.save()
        canvas.scale(scale, scale, screenWidth / 2f, screenHeight / 2f)
        canvas.drawCircle(screenWidth / 2f, screenHeight / 2f, defaultRadius, paint)
        canvas.restore()
    }

}
