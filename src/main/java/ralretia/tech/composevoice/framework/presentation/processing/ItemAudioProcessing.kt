/*
 * Renders a card for one cut audio clip: a music icon, the clip name, a one-line summary of
 * format, duration, estimated size and today's date, a pen icon, and, if asked for, a progress
 * bar. ItemAudioProcessing builds the summary from the model's startCut, endCut and the scale
 * argument, then hands progressSet to ExProgress. ExProgress draws a gray full-width track and a
 * purple fill on a Canvas, with the fill length scaled from the available width. getValue formats
 * the size estimate to two decimals.
 */
package ralretia.tech.composevoice.framework.presentation.processing

import android.graphics.RectF
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import timber.log.Timber
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.framework.presentation.cut_voice.CutAudioModel
import ralretia.tech.composevoice.ui.theme.Gray_1
import ralretia.tech.composevoice.ui.theme.Purple
import ralretia.tech.composevoice.ui.theme.TextBlack
import ralretia.tech.composevoice.util.TimeUtils
import ralretia.tech.composevoice.util.convertDpToPx

@Composable
fun ItemAudioProcessing(
    cutAudioModel: CutAudioModel,
    progressSet: Int,
    scale: Float,
    showProgress: Boolean = true,
    highlighted: Boolean = true
) {
    // Duration is endCut minus startCut, formatted by TimeUtils. For the size, the trailing times
    // 100 and divide by 100 cancel out, so with startCut 0, endCut 10000 and scale 1 the value is
    // 2.1 × 10000 / 21.333334 / 1024 ≈ 0.961, shown as "0.96MB". Float division means a scale of 0
    // gives Infinity or NaN rather than throwing. The date is the current time at composition, not
    // a field of the model, and is formatted with Locale.ROOT.
    val content = "wav" + " - " + TimeUtils.formatMillisToTimeProgress(cutAudioModel.endCut - cutAudioModel.startCut) + " - " + getValue((2.1f * (cutAudioModel.endCut / scale - cutAudioModel.startCut / scale) / 21.333334f / 1024 * 100) / 100) + "MB" + " - " + SimpleDateFormat(
        "dd/MM/yyyy", Locale.ROOT
    ).format(Calendar.getInstance().time)
    Card(
        modifier = Modifier.padding(16.dp),
        shape = RoundedCornerShape(8.dp)
    ) {
        // The context is read inside the Card so the two Text styles can load the Inter font
        // through ResourcesCompat.
        val context = LocalContext.current
        Column(modifier = Modifier.background(Color.White)) {
            Row(
                modifier = Modifier.fillMaxWidth().align(Alignment.CenterHorizontally), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_music),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = 16.dp)
                        .width(40.dp)
                        .aspectRatio(1f)
                )
                // weight(1f) gives this text column all the width left between the two icons, so
                // long names are cut to two lines with an ellipsis.
                Column(modifier = Modifier.weight(1f).padding(horizontal = 16.dp, vertical = 16.dp)) {
                    // If getFont returns null, the safe call leaves fontFamily null and the
                    // default font is used.
                    Text(
                        text = cutAudioModel.name, style = TextStyle(
                            color = TextBlack,
                            fontSize = 14.sp,
                            fontFamily = ResourcesCompat.getFont(context, R.font.inter_medium_500)?.let { FontFamily(it) },
                        ), overflow = TextOverflow.Ellipsis, maxLines = 2
                    )
                    Spacer(Modifier.size(4.dp))
                    Text(
                        modifier = Modifier.alpha(0.64f),
                        text = content,
                        style = TextStyle(
                            color = TextBlack,
                            fontSize = 12.sp,
                            fontFamily = ResourcesCompat.getFont(context, R.font.inter_medium_500)?.let { FontFamily(it) },
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                Image(painter = painterResource(id = R.drawable.ic_pen_processing), contentDescription = null, modifier = Modifier.padding(16.dp))
            }
            // With showProgress false, both the bar and its 24dp bottom spacer are left out.
            if (showProgress) {
                // progressSet is passed on unchanged and is read on the 0..1000 scale noted in
                // ExProgress.
                ExProgress(modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp)
                    .padding(horizontal = 16.dp), progressSet)

                Spacer(modifier = Modifier.height(24.dp))
            }

        }

    }
}

@Composable
fun ExProgress(modifier: Modifier, progress: Int) {
    // progress is on a 0..1000 scale
    Timber.d("DebugTag$progress")
    val context = LocalContext.current
    // The rectangles and paints are rebuilt on every recomposition, and the draw lambda below sets
    // their coordinates each time it runs.
    val rectF = RectF(0f, 0f, 0f, 0f)

    val backgroundRectF = RectF(0f, 0f, 0f, 0f)

    val paint = Paint().also {
        it.color = Purple
        it.isAntiAlias = true
        it.strokeWidth = 10f
    }

    val backgroundPaint = Paint().also {
        it.color = Gray_1
        it.isAntiAlias = true
        it.strokeWidth = 10f
    }

    Canvas(modifier = modifier.fillMaxWidth().height(8.dp)) {

        drawIntoCanvas {


            val width = this.size.width

            backgroundRectF.top = 0f
            // The bottom edge is 8dp converted to pixels, matching the 8dp height of the Canvas.
            backgroundRectF.bottom = 0f + convertDpToPx(context, 8f)
            backgroundRectF.left = 2f
            // Both ends are inset by 2 pixels, so the track spans from 2 to width minus 2.
            backgroundRectF.right = width - 2f

            it.drawRoundRect(
                backgroundRectF.left,
                backgroundRectF.top,
                backgroundRectF.right,
                backgroundRectF.bottom,
                15f,
                15f,
                backgroundPaint
            )

            rectF.top = 0f
            rectF.bottom = 0f + convertDpToPx(context, 8f)
            rectF.left = 2f
            // width is a Float, so progress times width does not truncate to an integer. With a
            // width of 1000 pixels and a progress of 500, right is 500 × 1000 / 1000 − 2 = 498.
            rectF.right = (progress * width / 1000) - 2f

            it.drawRoundRect(
                rectF.left,
                rectF.top,
                rectF.right,
                rectF.bottom,
                15f,
                15f,
                paint
            )
        }
    }
}

/**
 * Locale.getDefault() makes the decimal separator follow the device locale, so some locales show a
 * comma. The date above instead uses a fixed locale.
 */
private fun getValue(value: Float): String {
    return String.format(Locale.getDefault(), "%.2f", value)
}
