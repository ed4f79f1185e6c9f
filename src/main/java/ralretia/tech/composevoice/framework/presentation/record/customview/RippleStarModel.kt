/*
 * Draws one small square at a random spot that blinks on a timer. In each cycle of four durations
 * after timeStart, it fades in and out during the first duration and stays invisible for the rest.
 */
package ralretia.tech.composevoice.framework.presentation.record.customview

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader

import java.util.Random

class RippleStarModel(
    var timeStart: Long = 0L,
    var duration: Long = 2000L,
    var screenWidth: Int,
    var screenHeight: Int,
) {

    private var defaultRadius = screenWidth / 100f
    private var cX = 0f
    private var cY = 0f

    private var paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // This must run before the shader is built, because cX and cY stay 0 until it sets them,
        // and property initializers run in order.
        initValue()
        val shader = RadialGradient(
            cX,
            cY,
            defaultRadius * 1.7f,
            Color.parseColor("#008DFA"),
            Color.parseColor("#30008DFA"),
            Shader.TileMode.CLAMP
        )
        this.shader = shader
    }

    private fun initValue() {
        val random = Random()
        cX = random.nextInt(screenWidth - defaultRadius.toInt()) + defaultRadius / 2f
        cY = random.nextInt(screenWidth - defaultRadius.toInt()) + defaultRadius / 2f
    }

    fun draw(canvas: Canvas) {

        if (System.currentTimeMillis() - timeStart > 0) {
            // The star fades in and out during the first quarter of each cycle
            val index = (System.currentTimeMillis() - timeStart) % (duration + duration + duration + duration)
            // In the first duration of the cycle this spans -duration/2 to +duration/2. Later in
            // the cycle the index counts as 0, which gives -duration/2 and zero opacity.
            val fadeTime = (if (index > duration) 0L else index) - duration / 2.0f

            val alphaDepend: Float = 1 - Math.abs(fadeTime) * 2 / duration
            // The fourth root keeps the square bright for longer. With duration 2000, index 500
            // gives alphaDepend 0.5 and alpha 214, and index 1000 gives 255.
            val alpha =
                (Math.sqrt(Math.sqrt(alphaDepend.toDouble()).toFloat().toDouble()).toFloat() * 255f).toInt()
            paint.alpha = alpha
            canvas.drawRect(
                cX - (defaultRadius),
                cY - (defaultRadius),
                cX + (defaultRadius),
                cY + (defaultRadius),
                paint
            )
        }
    }

}
