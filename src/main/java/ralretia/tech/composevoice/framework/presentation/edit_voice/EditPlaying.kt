/*
 * Renders a playback row for editing a clip: a play/pause toggle, a seek bar, an elapsed/total
 * time label and a cut button that calls onNext. Elapsed time lives in local state that two
 * effects feed: while playing, it is polled from FmodSound every 200 ms, and while dragging, it
 * mirrors audioPlaying.durationCurrent. Positions are shown relative to Constants.START_CUT, and
 * the total is the length between the two cut constants. The parent owns the play state and
 * seeking, and this row only reports taps and drags through its callbacks.
 */
package ralretia.tech.composevoice.framework.presentation.edit_voice

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dortaza.fmodsound.FmodSound
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.framework.presentation.saved.AudioPlaying
import ralretia.tech.composevoice.framework.presentation.saved.MusicProgress
import ralretia.tech.composevoice.ui.theme.TextStyleAudioSaved
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.TimeUtils
import ralretia.tech.composevoice.util.preventDoubleClickable

@Composable
fun EditAudioPlaying(
    audioPlaying: AudioPlaying,
    onNext: () -> Unit,
    onPlayOrPause: (Boolean) -> Unit,
    onDrag: (Float, Boolean, Boolean) -> Unit
) {
    // Seeded only on first composition. After that, only the two effects below change it, so a new
    // durationCurrent is ignored unless a drag is in progress.
    val currentTime = remember { mutableStateOf(audioPlaying.durationCurrent) }

    // Restarts whenever drag or play state flips, which cancels any running poll loop, so a paused
    // row keeps its last polled time.
    LaunchedEffect(audioPlaying.isDrag, audioPlaying.isPlaying) {
        if (audioPlaying.isDrag) {
            currentTime.value = audioPlaying.durationCurrent
            return@LaunchedEffect
        }
        if (!audioPlaying.isPlaying) return@LaunchedEffect
        delay(200L)
        // Poll the player position while playing
        while (true) {
            // The native position read runs on Dispatchers.Default. Subtracting START_CUT makes
            // the time relative to the cut start: a position of 7000 with START_CUT 2000 shows
            // 5000.
            val duration = withContext(Dispatchers.Default) {
                FmodSound.getCurrentPosition()
            }
            currentTime.value = duration - Constants.START_CUT
            delay(200L)
        }
    }

    // Keeps the label and bar following the thumb as durationCurrent changes mid-drag, because the
    // first effect reruns only when its keys flip.
    LaunchedEffect(audioPlaying.durationCurrent) {
        if (audioPlaying.isDrag) {
            currentTime.value = audioPlaying.durationCurrent
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = if (audioPlaying.isPlaying) {
                painterResource(id = R.drawable.ic_btn_music_player_pause)
            } else {
                painterResource(id = R.drawable.ic_btn_music_player)
            },
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .preventDoubleClickable {
                    onPlayOrPause.invoke(!audioPlaying.isPlaying)
                }
        )

        // Scaled by 1000 over the cut length, falling back to durationFull when the cut length is
        // zero. For example, 5000 elapsed over a 10000 cut gives 500.
        val progress =
            (currentTime.value * 1000).toFloat() /
                    if (Constants.END_CUT - Constants.START_CUT == 0L) {
                        audioPlaying.durationFull
                    } else {
                        Constants.END_CUT - Constants.START_CUT
                    }

        // Forwards each drag value and its change flag, together with the current play state, to
        // onDrag.
        MusicProgress(
            modifier = Modifier.weight(1f),
            progress = progress,
            isEnabled = true
        ) { it, processChange ->
            onDrag.invoke(it, processChange, audioPlaying.isPlaying)
        }

        Row(
            modifier = Modifier
                .width(100.dp)
                .fillMaxHeight(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = TimeUtils.convertMillisecondToTime(currentTime.value.toLong()),
                style = TextStyleAudioSaved
            )
            Text(
                text = "/",
                style = TextStyleAudioSaved
            )
            // The total always shows the cut length, even when the progress bar falls back to
            // durationFull.
            Text(
                text = TimeUtils.convertMillisecondToTime(Constants.END_CUT - Constants.START_CUT),
                style = TextStyleAudioSaved
            )
        }
        Image(
            painter = painterResource(id = R.drawable.ic_cut),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .preventDoubleClickable {
                    onNext.invoke()
                }
        )

        Spacer(modifier = Modifier.size(16.dp))
    }
}
