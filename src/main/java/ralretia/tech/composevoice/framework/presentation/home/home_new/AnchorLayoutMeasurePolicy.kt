/*
 * Measures two children, content first and anchor second, and centres both across the wider of
 * their widths. The anchor's top sits at the content's vertical midpoint, so the anchor overlaps
 * the content's lower half. The anchor is placed first, so the content is drawn over it.
 */
package ralretia.tech.composevoice.framework.presentation.home.home_new

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.math.max

internal object AnchorLayoutMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Measure the content and anchor to see how big they are.
        val contentPlaceable = measurables[0].measure(constraints)
        // Exactly two measurables are expected, in this order; a single child throws here and any
        // extra child is ignored.
        val anchorPlaceable = measurables[1].measure(constraints)

        // Match widths
        val width =
            max(contentPlaceable.width, anchorPlaceable.width).coerceIn(
                constraints.minWidth,
                constraints.maxWidth
            )

        // For example, content 100 high and anchor 40 high give anchorY 50 and totalHeight 90, so
        // the anchor stays inside the content. Height is capped only when maxHeight is bounded.
        val anchorY = contentPlaceable.height / 2

        val contentX = (width - contentPlaceable.width) / 2
        val anchorX = (width - anchorPlaceable.width) / 2
        val totalHeight = anchorY + anchorPlaceable.height
        return layout(
            width = width,
            height = totalHeight.coerceIn(
                constraints.minHeight,
                if (constraints.hasBoundedHeight) constraints.maxHeight else totalHeight
            )
        ) {
            anchorPlaceable.place(x = anchorX, y = anchorY)
            contentPlaceable.place(x = contentX, y = 0)
        }
    }
}
