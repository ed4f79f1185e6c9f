package ralretia.tech.composevoice.framework.presentation.record

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp

/**
 * Rounded body fills the top (height - arrowHeight); the arrow hangs below it, centred
 * horizontally.
 */
class BubbleShape(
    private val cornerRadius: Dp = 16.dp,
    private val arrowWidth: Dp = 20.dp,
    private val arrowHeight: Dp = 10.dp,
    private val tipRounding: Float = 0.5f// Độ tròn của đỉnh mũi tên (0.0f -> 1.0f)
) : Shape {

    /**
     * 0 gives a sharp tip; 1 curves across the whole arrow.
     */
    init {
        require(tipRounding in 0.0f..1.0f) {
            "tipRounding must be between 0.0f and 1.0f"
        }
    }

    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline {
        val cornerPx = with(density) { cornerRadius.toPx() }
        val arrowWidthPx = with(density) { arrowWidth.toPx() }
        val arrowHeightPx = with(density) { arrowHeight.toPx() }

        val path = Path()
        val width = size.width
        val height = size.height

        // Vẽ hình chữ nhật bo tròn chính
        path.addRoundRect(
            RoundRect(
                rect = Rect(
                    offset = Offset.Zero,
                    size = Size(width, height - arrowHeightPx)
                ),
                radiusX = cornerPx,
                radiusY = cornerPx
            )
        )

        // Vẽ phần mũi tên bo tròn
        val arrowStartX = (width - arrowWidthPx) / 2
        // Example: width 200px, arrowWidth 20px gives start 90, end 110, tip 100.
        val arrowEndX = arrowStartX + arrowWidthPx
        val arrowTipX = width / 2

        // Tính toán các điểm nội suy cho mũi tên bo tròn
        val bezierStartX = lerp(arrowStartX, arrowTipX, 1f - tipRounding)
        // lerp runs from the arrow base toward the tip, so both curve ends share this Y. With
        // tipRounding 0.5: X 95 and 105, Y height - arrowHeight/2.
        val bezierStartY = lerp(height - arrowHeightPx, height, 1f - tipRounding)

        val bezierEndX = lerp(arrowEndX, arrowTipX, 1f - tipRounding)
        val bezierEndY = lerp(height - arrowHeightPx, height, 1f - tipRounding)

        // Bắt đầu từ điểm dưới cùng bên trái của nền
        path.moveTo(arrowStartX, height - arrowHeightPx)
        // Vẽ đường thẳng đến điểm nội suy bên trái
        path.lineTo(bezierStartX, bezierStartY)
        // Vẽ một đường cong Bézier đến đỉnh
        path.quadraticBezierTo(arrowTipX, height, bezierEndX, bezierEndY)
        // Vẽ một đường thẳng đến điểm dưới cùng bên phải của nền
        path.lineTo(arrowEndX, height - arrowHeightPx)
        path.close() // Kết thúc Path

        // Generic, because the body plus arrow cannot be a single rect or round rect.
        return Outline.Generic(path)
    }
}
