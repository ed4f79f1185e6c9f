/*
 * Renders one row of the saved-audio list: a music icon, the file name, an info line built from
 * the file's extension, duration, size and creation date, and a three-dots button that opens an
 * option menu. When the row's file id equals the id in audioPlaying, a player strip is added with
 * a play/pause icon, a drawn progress bar and current/total time labels. All state (menu
 * visibility, playback) comes from the caller, and user actions go back only through the
 * callbacks. MusicProgress turns touches into positions on a 0..1000 scale. It keeps the measured
 * width and a pending commit job in remembered holders that persist across recompositions.
 */
package ralretia.tech.composevoice.framework.presentation.saved

import android.graphics.RectF
import android.view.MotionEvent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.business.domain.FileModel
import ralretia.tech.composevoice.ui.theme.Gray_1
import ralretia.tech.composevoice.ui.theme.LineStroke
import ralretia.tech.composevoice.ui.theme.Purple
import ralretia.tech.composevoice.ui.theme.TextBlack
import ralretia.tech.composevoice.ui.theme.TextStyleAudioSaved
import ralretia.tech.composevoice.util.TimeUtils
import ralretia.tech.composevoice.util.convertDpToPx
import ralretia.tech.composevoice.util.preventDoubleClickable

@Composable
fun ItemAudioSaved(
    fileModel: FileModel,
    audioPlaying: AudioPlaying,
    showMenu: Boolean,
    onBack: () -> Unit,
    onPlayOrPause: (Boolean) -> Unit,
    onDrag: (Long, Boolean, Boolean) -> Unit,
    onShowOp: (Boolean) -> Unit,
    onShowItemOp: (Int) -> Unit,
) {
    val duration = TimeUtils.convertMillisecondToTime(fileModel.duration)
    // Takes the last three characters of the path as the extension, e.g. "/rec/voice.mp3" gives
    // "mp3".
    val ext = fileModel.path.substring(fileModel.path.length - 3, fileModel.path.length)
    // Divides size by 1024 twice to get megabytes, e.g. 3,145,728 gives 3.0.
    val sizeMegabyte = fileModel.size.div(1024f).div(1024f)
    // Truncates the text rather than rounding: 2.3456 becomes "2.34" and 12.5 stays "12.5".
    val sizeStr = sizeMegabyte.toString().take(4)
    val dateCreate = TimeUtils.getDate(fileModel.timeCreated)
    // Produces a line such as "mp3 - <duration> - 2.34MB - <date>", shown dimmed and cut to one
    // line below the name.
    val infor = "$ext - $duration - ${sizeStr}MB - $dateCreate"
    // The whole row, including the player strip, sends taps to onBack through
    // preventDoubleClickable.
    Column(modifier = Modifier.preventDoubleClickable(onClick = onBack)) {
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .align(Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val context = LocalContext.current
            // Coil loads the local ic_music drawable with a crossfade and uses the same drawable
            // as placeholder.
            val imageRequest = ImageRequest
                .Builder(context)
                .data(data = R.drawable.ic_music)
                .apply(block = fun ImageRequest.Builder.() {
                    crossfade(true)
                    placeholder(R.drawable.ic_music)
                }).build()
            val painter = rememberAsyncImagePainter(imageRequest)
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 16.dp)
                    .width(40.dp)
                    .aspectRatio(1f)
            )
            // weight(1f) gives the text column all width left between the icon and the 56dp menu
            // button, so long names are ellipsized instead of pushing the button off screen.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp, vertical = 18.dp)
            ) {
                // With softWrap off, the name stays on a single line and ends in an ellipsis even
                // though maxLines is 2.
                Text(
                    text = fileModel.name,
                    style = TextStyle(
                        color = TextBlack,
                        fontSize = 14.sp,
                        fontFamily = ResourcesCompat.getFont(LocalContext.current,R.font.inter_medium_500)?.let { FontFamily(it) }
                    ),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 2,
                )
                Text(
                    text = infor,
                    modifier = Modifier.alpha(0.64f),
                    style = TextStyle(
                        color = TextBlack,
                        fontSize = 12.sp,
                        fontFamily = ResourcesCompat.getFont(LocalContext.current,R.font.inter_medium_500)?.let { FontFamily(it) }
                    ),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
            }
            // The Box lets the option menu be placed over the three-dots button instead of beside
            // it.
            Box {
                Icon(
                    painter = painterResource(id = R.drawable.ic_3_dots_h),
                    contentDescription = null,
                    modifier = Modifier
                        .size(56.dp)
                        .padding(12.dp)
                        .preventDoubleClickable {
                            // Only asks the caller to show the menu; the row re-renders it once
                            // the caller passes showMenu = true.
                            onShowOp(true)
                        }
                )
                if (showMenu) {
                    Row(modifier = Modifier
                        .fillMaxHeight()
                        .align(Alignment.Center)) {
                        // Forwards the chosen item index to onShowItemOp and turns the menu's hide
                        // request into onShowOp(false), so the caller stays the owner of showMenu.
                        OptionMenu(
                            onClickItem = {
                                onShowItemOp(it)
                            },
                            onOpHide = {
                                onShowOp(false)
                            }
                        )
                        Spacer(modifier = Modifier.size(16.dp))
                    }
                }
            }
        }
        // The player strip appears only on the row whose id matches the one being played, so at
        // most that row shows playback controls.
        if (audioPlaying.idPlaying == fileModel.id) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .height(32.dp)
                    .padding(start = 56.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Shows the pause icon while playing; a tap sends the opposite state, so a playing
                // track produces onPlayOrPause(false).
                val painter = if (audioPlaying.isPlaying) {
                    painterResource(R.drawable.ic_btn_music_player_pause)
                } else painterResource(R.drawable.ic_btn_music_player)
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.preventDoubleClickable {
                        onPlayOrPause(!audioPlaying.isPlaying)
                    }
                )
                // Progress is scaled to 0..1000
                val progress = audioPlaying.durationCurrent * 1000 / audioPlaying.durationFull
                // Converts a bar position back to milliseconds: position 250 with durationFull
                // 120,000 gives 30,000. The current isPlaying is passed along so the caller can
                // restore playback after a seek.
                MusicProgress(
                    modifier = Modifier.weight(1f),
                    progress = progress.toFloat(),
                    isEnabled = false,
                    onDrag = { position, isDragging ->
                        onDrag(
                            (position * audioPlaying.durationFull / 1000).toLong(),
                            isDragging,
                            audioPlaying.isPlaying
                        )
                    }
                )
                // A fixed 100dp width keeps the time labels from shifting the bar as the digits
                // change.
                Row(
                    modifier = Modifier
                        .width(100.dp)
                        .fillMaxHeight(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = TimeUtils.convertMillisecondToTime(audioPlaying.durationCurrent),
                        style = TextStyleAudioSaved
                    )
                    Text(text = "/", style = TextStyleAudioSaved)
                    Text(
                        text = TimeUtils.convertMillisecondToTime(audioPlaying.durationFull),
                        style = TextStyleAudioSaved
                    )
                }
            }
        }
        // Adds bottom spacing only under the expanded player strip, so other rows keep their
        // compact height.
        if (audioPlaying.idPlaying == fileModel.id) {
            Spacer(modifier = Modifier.height(16.dp))
        }
        // A 0.32dp-high empty column filled with LineStroke serves as the row divider, indented
        // 56dp like the player strip.
        Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(0.32.dp)
                .padding(start = 56.dp)
                .background(LineStroke)
        ) {

        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun MusicProgress(
    modifier: Modifier,
    progress: Float,
    isEnabled: Boolean,
    onDrag: (Float, Boolean) -> Unit
) {
    Timber.d("Jdoe$progress")
    // Set by onSizeChanged and read by the touch handler; it stays 0 until the first measure, and
    // touches are ignored until then.
    val width = remember { FloatRef(0f) }
    val coroutineScope = rememberCoroutineScope()
    // Holds the pending delayed commit so the next move or the release can cancel it.
    val jobRef = remember { MusicProgressJobRef() }
    // With key Unit, the effect is set up once; on leaving composition it cancels any pending
    // commit, so onDrag(…, false) does not fire after the bar is gone.
    DisposableEffect(Unit) {
        onDispose {
            jobRef.value?.cancel()
        }
    }
    val context = LocalContext.current

    // These rects and paints are rebuilt on every composition and mutated only inside the draw
    // block below.
    val rectProgress = RectF(0f, 0f, 0f, 0f)
    val rectBg = RectF(0f, 0f, 0f, 0f)

    val paintPurple = Paint().apply {
        color = Purple
        isAntiAlias = true
        strokeWidth = 10f
    }
    val paintInactive = Paint().apply {
        color = Gray_1
        isAntiAlias = true
        strokeWidth = 10f
    }
    val paintThumb = Paint().apply {
        color = Purple
        isAntiAlias = true
    }

    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(32.dp)
            .onSizeChanged { width.value = it.width.toFloat() }
            .pointerInteropFilter {
                // Returning false leaves the event unconsumed while the width is still unknown,
                // which also avoids dividing by zero.
                if (width.value <= 0) return@pointerInteropFilter false
                when (it.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Maps the touch x onto the 0..1000 scale, e.g. x = 150 on a 600px bar
                        // gives 250; the value is not clamped here.
                        val number = (it.x * 1000 / width.value)
                        onDrag(number, true)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // A moving finger can leave the bar, so the value is clamped: x = 700 on
                        // 600px gives about 1167, reported as 1000, and x = -20 gives 0.
                        var number = (it.x * 1000 / width.value)
                        number = when {
                            number > 1000 -> 1000f
                            number < 0 -> 0f
                            else -> number
                        }
                        onDrag(number, true)
                        // Commit the position once dragging pauses for 500 ms
                        jobRef.value?.cancel()
                        // Each move cancels and relaunches the job, so only a pause of 500 ms
                        // after the last move sends the final onDrag(number, false).
                        jobRef.value = coroutineScope.launch {
                            delay(500)
                            onDrag(number, false)
                        }
                    }

                    MotionEvent.ACTION_UP -> {
                        // Cancelling first means the release sends the commit exactly once, with
                        // the clamped final position.
                        jobRef.value?.cancel()
                        var number = (it.x * 1000 / width.value)
                        number = when {
                            number > 1000 -> 1000f
                            number < 0 -> 0f
                            else -> number
                        }
                        onDrag(number, false)
                    }
                }
                // Every event with a known width is consumed, including actions not handled above.
                return@pointerInteropFilter true
            }
    ) {
        this.apply {
            val paddingLine = 2f
            val thumbRadius = 6f
            val canvasWidth = size.width
            // Maps progress back to pixels: 250 on a 600px canvas puts the thumb at 150px.
            val thumbX = progress * canvasWidth / 1000
            // The track is a 2dp band from 15dp to 17dp, inset 2px on each side.
            rectBg.top = convertDpToPx(context, 15f)
            rectBg.bottom = convertDpToPx(context, 15f) + convertDpToPx(context, 2f)
            rectBg.left = paddingLine
            rectBg.right = canvasWidth - paddingLine
            this.drawIntoCanvas {
                it.drawRoundRect(
                    left = rectBg.left,
                    top = rectBg.top,
                    right = rectBg.right,
                    bottom = rectBg.bottom,
                    radiusX = 5f,
                    radiusY = 5f,
                    paint = paintInactive
                )
            }

            rectProgress.top = convertDpToPx(context, 15f)
            rectProgress.bottom = convertDpToPx(context, 15f) + convertDpToPx(context, 2f)
            rectProgress.left = paddingLine
            // The purple fill runs from the left inset to 2px before the thumb centre.
            rectProgress.right = thumbX - paddingLine
            this.drawIntoCanvas {
                it.drawRoundRect(
                    left = rectProgress.left,
                    top = rectProgress.top,
                    right = rectProgress.right,
                    bottom = rectProgress.bottom,
                    radiusX = 5f,
                    radiusY = 5f,
                    paint = paintPurple
                )
            }

            // Keep the thumb fully inside the track
            val thumbXFinal = when {
                // Example at density 3, where the 6dp radius is 18px: on a 600px canvas, thumbX
                // 590 moves to 582 and thumbX 5 moves to 18.
                canvasWidth - thumbX < convertDpToPx(context, thumbRadius) -> canvasWidth - convertDpToPx(context, thumbRadius)
                thumbX < convertDpToPx(context, thumbRadius) -> convertDpToPx(context, thumbRadius)
                else -> thumbX
            }
            this.drawIntoCanvas {
                // A centre y of 16dp puts the circle in the middle of the 15–17dp track.
                it.drawCircle(
                    center = Offset(
                        thumbXFinal,
                        convertDpToPx(context, 16f)
                    ),
                    radius = convertDpToPx(context, thumbRadius),
                    paint = paintThumb
                )
            }
        }
    }
}
