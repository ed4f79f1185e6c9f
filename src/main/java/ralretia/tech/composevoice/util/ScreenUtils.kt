package ralretia.tech.composevoice.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Width of the design the sizes were drawn for, in dp.
 */
private const val DESIGN_WIDTH_DP = 360f

/**
 * Screen width over the design width: 1.0 on a 360dp-wide screen, 1.2 on a 432dp one.
 */
fun screenScale(): Float = widthScale()

fun Dp.screenScale(): Dp = this * widthScale()

private fun widthScale(): Float {
    val metrics = Resources.getSystem().displayMetrics
    return metrics.widthPixels / metrics.density / DESIGN_WIDTH_DP
}

/**
 * Scalable dp: the size grows and shrinks with the screen width, as screenScale does.
 */
val Int.sdp: Dp
    get() = (this * screenScale()).dp

fun convertDpToPx(context: Context, dp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
