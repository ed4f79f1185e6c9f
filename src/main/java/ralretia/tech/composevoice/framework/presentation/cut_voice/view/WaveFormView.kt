/*
 * A custom Android View that draws a fixed, repeating pattern of small round dots and pairs of
 * vertical bars across its width, styled as a waveform, and shades a horizontal selection over it.
 * Callers set touchBarLeftX, touchBarRightX and the three colors. Each setter updates its matching
 * Paint or backing field and calls invalidate, so the next onDraw repaints. onDraw draws the
 * pattern first and then the selection rectangle. Shapes whose left edge lies strictly between the
 * two bars use the active paint, and all others use the inactive one.
 */
package ralretia.tech.composevoice.framework.presentation.cut_voice.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import timber.log.Timber
import ralretia.tech.composevoice.util.convertDpToPx

class WaveFormView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The eight-digit string is read alpha first, so this overlay is partly transparent and the
     * wave stays visible beneath the selection.
     */
    var activeColor = Color.parseColor("#406C43FF")
        set(value) {
            field = value
            paintActiveArea.color = value
            invalidate()
        }

    var unActiveColor = Color.parseColor("#808080")
        set(value) {
            field = value
            paintWave.color = value
            invalidate()
        }

    var waveActiveColor = Color.parseColor("#6C43FF")
        set(value) {
            field = value
            paintWaveActive.color = value
            invalidate()
        }

    // Paints are created after the colors so they pick up the initial values
    private val paintActiveArea =
        Paint().apply {
            isAntiAlias = false
            color = activeColor
        }
    private val paintWave =
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = unActiveColor
        }

    private val paintWaveActive =
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = waveActiveColor
        }

    /**
     * The public getters read these fields, so drawWave can change the right edge without going
     * through the invalidating setter.
     */
    private var _touchBarLeftX: Float = 0f
    private var _touchBarRightX: Float = 0f


    var touchBarLeftX: Float = _touchBarLeftX
        get() = _touchBarLeftX
        set(value) {
            field = value
            _touchBarLeftX = value
            invalidate()
        }

    var touchBarRightX: Float = _touchBarRightX
        get() = _touchBarRightX
        set(value) {
            field = value
            _touchBarRightX = value
            invalidate()
        }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawWave(canvas)
        Timber.d("Hiheihuihih ${height}")
        // This is drawn after the wave, so the selection tints the shapes it covers.
        canvas.drawRect(touchBarLeftX, 0f, touchBarRightX, height.toFloat(), paintActiveArea)
    }

    private fun drawWave(canvas: Canvas) {
        // A right bar still at 0 is treated as unset and moved to the full width. The whole wave
        // then counts as selected and the overlay spans the view. Writing the backing field avoids
        // another invalidate from inside onDraw.
        if (touchBarRightX == 0f) {
            _touchBarRightX = width.toFloat()
        }
        // The 8dp step is truncated to whole pixels and used between every pair of neighbouring
        // shapes.
        val gap = convertDpToPx(context, 8f).toInt()
        var startPosition = 0
        // One pass emits 13 dots and 15 bar pairs, which advance 13 + 30 = 43 steps. With a 16px
        // gap that covers 688px. Each helper stops at width, and the loop ends once the returned
        // position reaches it.
        while (startPosition < width) {
            startPosition = drawDot(canvas, startPosition, gap, 4)
            startPosition = drawTwoLine(canvas, startPosition, gap, 5)
            startPosition = drawDot(canvas, startPosition, gap, 3)
            startPosition = drawTwoLine(canvas, startPosition, gap, 3)
            startPosition = drawDot(canvas, startPosition, gap, 6)
            startPosition = drawTwoLine(canvas, startPosition, gap, 7)
        }
    }

    /**
     * Draws up to num dots one gap apart and returns the position after the last one. Each dot is
     * a square whose side is width/100, centred vertically, with a radius of half that side. For a
     * width of 500 that gives a 5px circle.
     */
    private fun drawDot(
        canvas: Canvas,
        startPosition: Int,
        gap: Int,
        num: Int
    ): Int {
        var position = startPosition
        var count = 0
        while (position < width && count < num) {
            val paint =
                if (position.toFloat() < touchBarRightX && position > touchBarLeftX) {
                    paintWaveActive
                } else {
                    paintWave
                }
            canvas.drawRoundRect(
                position.toFloat(),
                (height / 2f) - (width / 100f / 2),
                position.toFloat() + (width / 100f),
                (height / 2f) + (width / 100f / 2),
                width / 100f / 2,
                width / 100f / 2,
                paint
            )
            position += gap
            count += 1
        }
        return position
    }

    /**
     * Each iteration draws a short bar and then a bar twice as tall one gap later. num therefore
     * counts pairs and uses 2*num gaps.
     */
    private fun drawTwoLine(
        canvas: Canvas,
        startPosition: Int,
        gap: Int,
        num: Int
    ): Int {
        var position = startPosition
        var count = 0
        while (position < width && count < num) {
            // short line
            val poutTopLeft = position.toFloat()
            // The half-height is height*0.25/4. For a height of 200 this bar spans 87.5 to 112.5.
            val poutTopTop = (height / 2f) - (height * 0.25f / 4)
            val poutTopRight = position.toFloat() + (width / 100f)
            val poutTopBottom = (height / 2f) + (height * 0.25f / 4)
            val topColor = if (poutTopLeft < touchBarRightX && poutTopLeft > touchBarLeftX) {
                paintWaveActive
            } else {
                paintWave
            }
            canvas.drawRoundRect(
                poutTopLeft,
                poutTopTop,
                poutTopRight,
                poutTopBottom,
                width / 100f / 2,
                width / 100f / 2,
                topColor
            )

            // taller line next to it
            position += gap
            val poutBottomLeft = position.toFloat()
            // The half-height is twice the short bar's. For a height of 200 this bar spans 75 to
            // 125.
            val poutBottomTop = (height / 2f) - (height * 0.25f / 2)
            val poutBottomRight = position.toFloat() + (width / 100f)
            val poutBottomBottom = (height / 2f) + (height * 0.25f / 2)

            val bottomColor = if (poutBottomLeft < touchBarRightX && poutBottomLeft > touchBarLeftX) {
                paintWaveActive
            } else {
                paintWave
            }
            canvas.drawRoundRect(
                poutBottomLeft,
                poutBottomTop,
                poutBottomRight,
                poutBottomBottom,
                width / 100f / 2,
                width / 100f / 2,
                bottomColor
            )
            position += gap
            count += 1
        }
        return position
    }
}
