/*
 * Draws a horizontal audio progress slider and turns touches on it into a progress fraction
 * between 0 and 1. The Canvas draw pass records the measured width, and the touch filter divides
 * the touch x by that width, so touches map correctly only after a first draw. Each touch updates
 * a local progress state, which redraws the track and thumb at once, and reports the same value
 * through onProgressChange.
 */
package ralretia.tech.composevoice.framework.presentation.reverse_voice

import android.view.MotionEvent
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.geometry.center
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.unit.dp
import ralretia.tech.composevoice.ui.theme.Gray_1
import ralretia.tech.composevoice.ui.theme.Purple
import kotlin.ranges.coerceIn

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun AudioSlider(
    progress: Float,
    onProgressChange: (Float) -> Unit,
    modifier: Modifier = Modifier
) {
    // Keyed on progress, so a new value from the caller replaces any locally dragged value;
    // otherwise the touched value stays until the caller's progress changes.
    val progressState = remember(progress) { mutableFloatStateOf(progress) }
    // Width is written during drawing and read by the touch handler, and stays 0 until the first
    // draw.
    val widthState = remember { mutableFloatStateOf(0f) }

    val sliderModifier = modifier
        .height(24.dp)
    Canvas(
        modifier = sliderModifier.pointerInteropFilter { event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP -> {
                    // Example: a touch at x = 150 on a 300 px track gives 0.5, while x = -20
                    // clamps to 0 and x = 400 clamps to 1.
                    val newProgress = (event.x / widthState.floatValue).coerceIn(0f, 1f)
                    progressState.floatValue = newProgress
                    onProgressChange(newProgress)
                    // Returning true consumes down, move and up events, and other actions pass
                    // through.
                    true
                }

                else -> false
            }
        }
    ) {
        // Stored here so the touch handler can use it.
        widthState.floatValue = size.width
        val sliderThumbRadius = 8.dp.toPx()
        val sliderThickness = 4.dp.toPx()

        val trackStart = 0f
        val trackEnd = widthState.floatValue
        val trackCenterY = size.center.y
        // remain region
        drawLine(
            color = Gray_1,
            start = Offset(trackStart, trackCenterY),
            end = Offset(trackEnd, trackCenterY),
            strokeWidth = sliderThickness,
            cap = StrokeCap.Round,
        )

        // progress region
        drawLine(
            color = Purple,
            start = Offset(trackStart, trackCenterY),
            end = Offset(trackEnd * progressState.floatValue, trackCenterY),
            strokeWidth = sliderThickness,
            cap = StrokeCap.Round
        )

        // draw thumb
        drawCircle(
            color = Purple,
            radius = sliderThumbRadius,
            center = Offset(
                x = (widthState.floatValue * progressState.floatValue).coerceIn(
                    0f,
                    widthState.floatValue
                ),
                y = trackCenterY
            ),
        )
    }
}
