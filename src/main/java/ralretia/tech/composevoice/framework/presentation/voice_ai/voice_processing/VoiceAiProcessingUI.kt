/*
 * Shows the waiting screen for a voice AI job and turns an optional DataState into a progress bar,
 * an error screen or a steady animation. VoiceAiProcessingContent owns one float state: a
 * coroutine keyed on the DataState ramps it toward 0.9 while Loading, sets it to 1 on Success and
 * leaves it where it is on Error, and animateFloatAsState smooths it before FileProgressCard draws
 * it. ProcessingAnimationArea runs an orbit of up to eight images around a pulsing mic between two
 * AnimatedWaveform rows. CancelProcessingDialog and ErrorOverlay are drawn on top when the
 * caller's flag or the Error state calls for them. Every user action is handed to a caller lambda.
 */
package ralretia.tech.composevoice.framework.presentation.voice_ai.voice_processing

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import coil.compose.AsyncImage

import com.android.fullhd.adssdk.AdsSDK

import kotlin.math.cos
import kotlin.math.sin

import kotlinx.coroutines.delay

import unnamed.NativeAdsMediumProcessAi

import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.ui.theme.TextStyle10Medium
import ralretia.tech.composevoice.ui.theme.TextStyle16SemiBold
import ralretia.tech.composevoice.util.haveInternet
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

/**
 * Shared palette for the screen; PurpleMain colors the progress bar, the fallback file icon, the
 * dialog's Yes label and the error button.
 */
private val PurpleMain = Color(0xFF6C4FF8)
private val TealCenter = Color(0xFF3EC9D6)
private val TealDark = Color(0xFF1BA8B5)
/**
 * The two wave palettes hold the same three colors in opposite order, so the left and right
 * waveforms mirror each other around the mic.
 */
private val WaveColorL = listOf(Color(0xFF5A8DEE), Color(0xFF6C4FF8), Color(0xFFE05FC4))
private val WaveColorR = listOf(Color(0xFFE05FC4), Color(0xFF6C4FF8), Color(0xFF5A8DEE))



/**
 * Screen entry point. outputFilePathStateProcess drives both the progress and the error overlay,
 * openCancelDialog decides whether the confirm dialog is shown, and durationMs sets how long the
 * Loading ramp takes to reach 90%. Every parameter has a default, so the preview can call it with
 * none. With a null state the effect takes the else branch and the bar stays at 0.
 */
@Composable
fun VoiceAiProcessingContent(
    modifier: Modifier = Modifier,
    fileName: String = "Baby_Rain_3008_2021",
    pathImageSelected: String = "",
    pathFolderStorage: String = "",
    durationMs: Long = 30_000L,  // thời gian fake progress chạy (ms)
    imageSelected: List<String> = emptyList(),
    outputFilePathStateProcess: DataState<String>? = null,
    errorMsg: String = "",
    openCancelDialog: Boolean = false,
    onConfirm: () -> Unit = {},
    onBack: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onTryOtherFeatures: () -> Unit = {}
) {


    // fakeProgress chạy từ 0 → 90% theo thời gian cố định
    // khi Success → snap lên 100%, khi Error → dừng lại
    val fakeProgress = remember { mutableFloatStateOf(0f) }

    // System back goes to the same onBack as the toolbar arrow, so the caller decides whether to
    // open the cancel dialog or leave.
    BackHandler { onBack() }

    // Keyed on the state object, so each new state cancels the running ramp and runs this block
    // again. A Success that arrives mid-ramp stops the loop before the bar jumps to 1.
    LaunchedEffect(outputFilePathStateProcess) {
        when (outputFilePathStateProcess) {
            is DataState.Success -> {
                // Jumps straight to full; the animated value below still eases up to it over 200
                // ms.
                fakeProgress.floatValue = 1f
            }
            is DataState.Error -> {
            }
            is DataState.Loading -> {
                // One step per 100 ms tick: the default 30_000 ms gives 300 steps of 0.003 each,
                // reaching 0.9 after about 30 seconds. The value is reset to 0 first, so a second
                // Loading starts from an empty bar.
                val totalSteps = durationMs / 100L
                val target = 0.9f
                fakeProgress.floatValue = 0f
                for (step in 0..totalSteps) {
                    if (fakeProgress.floatValue >= target) break
                    // Worked case: step 150 of 300 gives 150 / 300 * 0.9 = 0.45. The range
                    // includes totalSteps, so the last step lands exactly on 0.9, and coerceIn
                    // keeps the value inside 0..0.9.
                    fakeProgress.floatValue = (step.toFloat() / totalSteps * target).coerceIn(0f, target)
                    // This delay is the suspension point where the coroutine is cancelled when the
                    // state changes.
                    delay(100)
                }
            }
            else -> {
            }
        }
    }


    // Smooths the 100 ms steps and the final jump with a 200 ms tween, so the bar moves steadily
    // rather than in ticks.
    val progress by animateFloatAsState(
        targetValue = fakeProgress.floatValue,
        animationSpec = tween(durationMillis = 200, easing = FastOutSlowInEasing),
        label = "progress"
    )

    // Drawing order in this Box matters. The main column is drawn first, then the cancel dialog,
    // and last the full-size error overlay, which covers everything drawn before it.
    Box(
        modifier = modifier
            .background(Color(0xFFF5F5F5))
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        // ── Nội dung chính ────────────────────────────────────────────
        Column(modifier = Modifier.fillMaxSize()) {

            ProcessingToolbar(onBack = onBack)

            // Every dp size on this screen is multiplied by screenScale(); the fixed sp text sizes
            // are not.
            Spacer(modifier = Modifier.height((56 * screenScale()).dp))

            // ── Animation area ─────────────────────────────────────
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopCenter
            ) {
                // The surrounding Box takes weight(1f), so the animation gets whatever height is
                // left after the toolbar, spacer, card and ad slot.
                ProcessingAnimationArea(imageSelected = imageSelected)
            }

            // ── File progress card ─────────────────────────────────
            FileProgressCard(
                fileName = fileName,
                pathImageSelected = pathImageSelected,
                pathFolderStorage = pathFolderStorage,
                progress = progress,
                modifier = Modifier.padding(horizontal = (16 * screenScale()).dp, vertical = (12 * screenScale()).dp)
            )
            // The context is read here so that haveInternet() can be called on it in the ad check
            // below.
            val context = LocalContext.current
            // The ad slot is composed only when haveInternet() reports a connection and
            // AdsSDK.isPremium is false; otherwise the progress card is the last item in the
            // column. The check runs again on each recomposition.
            if(context.haveInternet() && !AdsSDK.isPremium ) {
                Box(
                    modifier = Modifier
                        .padding((16 * screenScale()).dp)
                        .fillMaxWidth()
                        .height((120 * screenScale()).dp), contentAlignment = Alignment.BottomCenter
                ) {

                    NativeAdsMediumProcessAi(
                        "Native_Voice_AI_Processing"
                    )

                }
            }
        }


        // The flag is owned by the caller and this screen never sets it; it only routes dismiss
        // and No to onDismiss, and Yes to onConfirm.
        if (openCancelDialog) {
            CancelProcessingDialog(onDismiss = onDismiss, onConfirm = onConfirm)
        }

        // ── Error overlay (full màn) ───────────────────────────────────
        if (outputFilePathStateProcess is DataState.Error) {
            // Shown only while the state is Error; errorMsg is a separate parameter and is passed
            // on as given.
            ErrorOverlay(errorMsg = errorMsg, onTryOtherFeatures = onTryOtherFeatures)
        }
    }
}

/**
 * Fixed-height top bar with a back arrow and the processing title. The arrow's click goes through
 * preventDoubleClickable, the same wrapper the dialog labels and the error button use.
 */
@Composable
private fun ProcessingToolbar(onBack: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height((56 * screenScale()).dp)
            .background(Color(0xFFF5F5F5)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_back),
            contentDescription = "Back",
            modifier = Modifier
                .size((56 * screenScale()).dp)
                .preventDoubleClickable { onBack() },
            tint = Color.Black
        )

        Spacer(modifier = Modifier.width((12 * screenScale()).dp))

        Text(
            text = stringResource(R.string.processing),
            style = TextStyle(
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
        )
    }
}

// ─── Animation area: sóng âm + ảnh quay quanh + mic ──────────────────────
@Composable
private fun ProcessingAnimationArea(imageSelected: List<String>) {
    // One infinite transition drives both the orbit and the mic pulse. The orbit goes from 0 to
    // 360 degrees every 8 seconds with linear easing and then restarts, so it turns at a constant
    // speed. The mic scale swings from 0.95 to 1.05 over one second and back over the next.
    val infiniteTransition = rememberInfiniteTransition(label = "orbit")

    // Xoay quỹ đạo
    val orbitAngle by infiniteTransition.animateFloat(
        initialValue = 0f, targetValue = 360f,
        animationSpec = infiniteRepeatable(
            tween(8_000, easing = LinearEasing), RepeatMode.Restart
        ),
        label = "orbitRotation"
    )

    // Mic scale pulse
    val micScale by infiniteTransition.animateFloat(
        initialValue = 0.95f, targetValue = 1.05f,
        animationSpec = infiniteRepeatable(
            tween(1000, easing = FastOutSlowInEasing), RepeatMode.Reverse
        ),
        label = "micPulse"
    )

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height((220 * screenScale()).dp)
            .padding(horizontal = (16 * screenScale()).dp),
        contentAlignment = Alignment.Center
    ) {

        // The two waveforms split the leftover width equally around a fixed 160-unit gap, which
        // keeps the middle of the row free for the orbit box drawn over it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            AnimatedWaveform(
                colors = WaveColorL,
                modifier = Modifier.weight(1f),
                reversed = false
            )
            Spacer(modifier = Modifier.width((160 * screenScale()).dp))
            AnimatedWaveform(
                colors = WaveColorR,
                modifier = Modifier.weight(1f),
                reversed = true
            )
        }

        // Drawn after the Row, so the orbiting images and the mic sit above the waveforms.
        Box(
            modifier = Modifier.size((200 * screenScale()).dp),
            contentAlignment = Alignment.Center
        ) {
            // At most eight images orbit. With an empty list the loop body never runs, so the 360
            // / size division never sees zero.
            imageSelected.take(8).forEachIndexed { index, path ->
                val totalDisplay = imageSelected.take(8).size
                // Spreads the images evenly: with 4 images baseAngle is 0, 90, 180 and 270, and
                // orbitAngle adds the shared rotation to each.
                val baseAngle = (360f / totalDisplay) * index
                val rad = Math.toRadians((orbitAngle + baseAngle).toDouble())
                // ox and oy are a point on a circle of this radius. The offset turns them straight
                // into dp without screenScale(), so the orbit size stays fixed while the image
                // sizes scale. At 90 degrees ox is about 0 and oy is 110, which places the image
                // below the centre because y grows downward.
                val orbitRadius = 110f  // bán kính quỹ đạo quanh mic
                val ox = (cos(rad) * orbitRadius).toFloat()
                val oy = (sin(rad) * orbitRadius).toFloat()

                AsyncImage(
                    model = path,
                    contentDescription = "",
                    modifier = Modifier
                        .size((44 * screenScale()).dp)
                        .offset(x = ox.dp, y = oy.dp)
                        .clip(CircleShape)
                        .border(2.dp, Color.White, CircleShape)
                        .align(Alignment.Center),
                    contentScale = ContentScale.Crop
                )
            }

            // scale() applies micScale to both the gradient circle and the image inside it, so
            // they pulse together.
            Box(
                modifier = Modifier
                    .size((120 * screenScale()).dp)
                    .scale(micScale)
                    .background(
                        brush = Brush.radialGradient(
                            colors = listOf(TealCenter, TealDark)
                        ),
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.img_voice_large),
                    contentDescription = "Processing",
                    modifier = Modifier.size((120 * screenScale()).dp)
                )
            }
        }
    }
}

/**
 * Draws 14 thin bars, each bouncing between its own two heights. Bar i animates from 4 + (i % 3) *
 * 4 to 20 + (i % 5) * 6 over 400 + 55 * i ms. So bar 0 moves 4→20 in 400 ms and bar 4 moves 8→44
 * in 620 ms; the differing durations keep the bars out of step. colors must hold at least one
 * entry, since colors[0] is the fallback for every band.
 */
@Composable
private fun AnimatedWaveform(
    colors: List<Color>,
    modifier: Modifier = Modifier,
    reversed: Boolean = false
) {
    val infiniteTransition = rememberInfiniteTransition(label = "wave")
    val barCount = 14

    val heights = (0 until barCount).map { index ->
        infiniteTransition.animateFloat(
            initialValue = 4f + (index % 3) * 4f,
            targetValue  = 20f + (index % 5) * 6f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 400 + index * 55,
                    easing = FastOutSlowInEasing
                ),
                repeatMode = RepeatMode.Reverse
            ),
            label = "bar_$index"
        )
    }

    // Đảo chiều nếu reversed
    val displayHeights = if (reversed) heights.reversed() else heights

    // With reversed, the height list is flipped and a weighted Spacer comes first. This pushes the
    // bars to the end of the row, mirroring the unreversed row, whose bars start at its beginning.
    Row(
        modifier = modifier.height((48 * screenScale()).dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        // Căn chỗ — spacer trước để đẩy sóng về cuối hàng
        if (reversed) Spacer(modifier = Modifier.weight(1f))

        // Reading animHeight.value here makes every animation frame recompose this row with the
        // new heights.
        displayHeights.forEachIndexed { index, animHeight ->
            val barHeight = animHeight.value.dp
            // Màu theo vị trí
            val position = index.toFloat() / barCount
            // Color follows the on-screen index, not the animation. position = index / 14, so
            // indices 0–4 (up to 0.29) take colors[0], 5–9 (0.36–0.64) take colors[1], and 10–13
            // take the last color. getOrNull and lastOrNull fall back to colors[0] for shorter
            // lists.
            val barColor = when {
                position < 0.33f -> colors[0]
                position < 0.66f -> colors.getOrNull(1) ?: colors[0]
                else -> colors.lastOrNull() ?: colors[0]
            }
            Box(
                modifier = Modifier
                    .width(3.dp)
                    .height(barHeight)
                    .background(barColor, RoundedCornerShape(2.dp))
            )
        }
    }
}

// ─── File progress card ───────────────────────────────────────────────────
@Composable
private fun FileProgressCard(
    fileName: String,
    pathImageSelected: String,
    pathFolderStorage: String,
    progress: Float,
    modifier: Modifier = Modifier
) {
    // Card showing the file's picture or a fallback icon, its name and folder, and a bar that
    // draws the smoothed progress handed down by the parent.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape((12 * screenScale()).dp),
        backgroundColor = Color.White,
        elevation = 2.dp
    ) {
        Column(modifier = Modifier.padding((16 * screenScale()).dp)) {

            Row(verticalAlignment = Alignment.CenterVertically) {
                // Icon circle
                Box(
                    modifier = Modifier
                        .size((36 * screenScale()).dp)
                        .background(Color(0xFFEEE8FF), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // An empty path shows the ic_language icon tinted PurpleMain; any other string
                    // goes to Coil's AsyncImage as the model.
                    if (pathImageSelected.isEmpty()) {
                        Icon(
                            painter = painterResource(R.drawable.ic_language),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            tint = PurpleMain
                        )
                    } else {
                        AsyncImage(
                            model = pathImageSelected,
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(CircleShape)
                                .border(2.dp, Color.White, CircleShape)
                                .align(Alignment.Center),
                            contentScale = ContentScale.Crop
                        )

                    }
                }

                Spacer(modifier = Modifier.width((12 * screenScale()).dp))

                Column {
                    Text(text = fileName, style = TextStyle16SemiBold)
                    // The folder path is shown as plain text, exactly as passed in.
                    Text(text = pathFolderStorage, style = TextStyle10Medium)
                }
            }

            Spacer(modifier = Modifier.height((10 * screenScale()).dp))

            // Progress bar (fake progress)
            LinearProgressIndicator(
                progress = progress,
                modifier = Modifier
                    .fillMaxWidth()
                    .height((4 * screenScale()).dp)
                    .clip(RoundedCornerShape((2 * screenScale()).dp)),
                color = PurpleMain,
                backgroundColor = Color(0xFFEEEEEE)
            )
        }
    }
}

// ─── Cancel dialog ────────────────────────────────────────────────────────
@Composable
private fun CancelProcessingDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // onDismissRequest and the No label both call onDismiss, so tapping outside, pressing back or
    // choosing No all close the dialog the same way. Only Yes calls onConfirm.
    Dialog(onDismissRequest = onDismiss) {
        // A radius of 0 times the scale is still 0, so the card has square corners.
        Card(
            shape = RoundedCornerShape((0 * screenScale()).dp),
            backgroundColor = Color.White,
            elevation = 8.dp
        ) {
            Column(
                modifier = Modifier.padding((16 * screenScale()).dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "Cancel processing?",
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                )

                Spacer(modifier = Modifier.height((16 * screenScale()).dp))

                Row(
                    horizontalArrangement = Arrangement.spacedBy((16 * screenScale()).dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "No",
                        modifier = Modifier.preventDoubleClickable { onDismiss() },
                        style = TextStyle(color = Color.Black, fontSize = 14.sp)
                    )
                    Text(
                        text = "Yes",
                        modifier = Modifier.preventDoubleClickable { onConfirm() },
                        style = TextStyle(
                            color = PurpleMain,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    )
                }
            }
        }
    }
}

// ─── Error overlay ────────────────────────────────────────────────────────
@Composable
private fun ErrorOverlay(errorMsg: String, onTryOtherFeatures: () -> Unit) {
    // Fills the whole screen with white, so once drawn it hides the processing content behind it.
    // A fixed message from resources comes first, with errorMsg below it cut to three lines.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Image(
                painter = painterResource(R.drawable.ic_maintacne_server_ai),
                contentDescription = "",
                modifier = Modifier
                    .size((100 * screenScale()).dp)
            )


            Spacer(modifier = Modifier.height((24 * screenScale()).dp))

            Text(
                text = stringResource(R.string.the_ai_server_is_currently_experiencing_high_traffic_and_is_temporarily_unable_to_process_your_request_please_try_again_in_a_few_moments),
                style = TextStyle(
                    color = Color(0xFFCC0000),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                ),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
                modifier = Modifier.padding(horizontal = (16 * screenScale()).dp)
            )

            Spacer(modifier = Modifier.height((8 * screenScale()).dp))

            // Log chi tiết lỗi
            Text(
                text = errorMsg,
                style = TextStyle(color = Color(0xFF555555), fontSize = 12.sp),
                maxLines = 3
            )

            // In the button below, the click modifier comes before padding, so the padded area is
            // part of the touch target too.
            Spacer(modifier = Modifier.height((16 * screenScale()).dp))

            // Nút Try other features
            Box(
                modifier = Modifier
                    .background(PurpleMain, RoundedCornerShape((8 * screenScale()).dp))
                    .preventDoubleClickable { onTryOtherFeatures() }
                    .padding(horizontal = (24 * screenScale()).dp, vertical = (10 * screenScale()).dp),
                contentAlignment = Alignment.Center
            ) {
                // The button only reports the tap through onTryOtherFeatures; where the user goes
                // next is up to the caller.
                Text(
                    text = stringResource(R.string.try_other_features),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                )
            }
        }
    }
}

/**
 * Uses every default: null state, no images, no dialog. So it shows an empty bar and the
 * animations without orbiting images.
 */
@Preview(showBackground = true)
@Composable
private fun VoiceAiProcessingPreview() {
    MaterialTheme {
        VoiceAiProcessingContent()
    }
}

/**
 * Shows the dialog alone with no-op callbacks, so neither label does anything here.
 */
@Preview(showBackground = true)
@Composable
private fun VoiceAiCancelDialogPreview() {
    MaterialTheme {
        CancelProcessingDialog(
            onDismiss = {},
            onConfirm = {}
        )
    }
}
