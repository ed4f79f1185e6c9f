package ralretia.tech.composevoice.framework.presentation.savefile

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.framework.presentation.saved.MusicProgress
import ralretia.tech.composevoice.ui.theme.TextStyleAudioSaved
import ralretia.tech.composevoice.ui.theme.TextStyleSaveFilePath
import ralretia.tech.composevoice.ui.theme.TextStyleSaveFilePathHint
import ralretia.tech.composevoice.util.TimeUtils
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

/**
 * Row with a play/pause toggle, a seek bar and "elapsed / total" times, all in milliseconds.
 */
@Composable
fun SaveFileAudioPlaying(
    audioPlaying: SaveFileState,
    onPlayOrPause: (Boolean) -> Unit,
    onDrag: (Long, Boolean) -> Unit,
) {
    val modifier: Modifier = Modifier
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp * screenScale(),
                vertical = 0.dp,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Keyed on audioPlaying so the lambda reads the current isPlayer; a stale capture would
        // keep sending the same request.
        val onClick = remember(onPlayOrPause, audioPlaying) {
            {
                // Passes the requested new state, the opposite of the current one, not the current
                // state itself.
                onPlayOrPause(!audioPlaying.isPlayer)
            }
        }
        Image(
            painter = if (audioPlaying.isPlayer) {
                painterResource(R.drawable.ic_btn_music_player_pause)
            } else {
                painterResource(R.drawable.ic_btn_music_player)
            },
            contentDescription = null,
            modifier = Modifier
                .size(
                    32.dp * screenScale(),
                )
                .preventDoubleClickable(onClick = onClick),
        )
        // Playback position on a 0..1000 scale
        val progress: Float = if (audioPlaying.duration > 0L) {
            // Worked example: a progress of 30000 ms in a 120000 ms track gives 30000 * 1000 /
            // 120000 = 250f.
            audioPlaying.progress.toFloat() * 1000 / audioPlaying.duration
        } else {
            // A zero or negative duration shows an empty bar instead of dividing by it, which
            // would give NaN or Infinity.
            0f
        }
        // Maps the bar's 0..1000 value back to milliseconds, e.g. 250f of 120000 ms gives 30000.
        // Keyed on audioPlaying so the current duration is used.
        val onDrag4 = remember(
            onDrag,
            audioPlaying,
        ) {
            { progress: Float, isDragging: Boolean ->
                onDrag(
                    (progress * audioPlaying.duration / 1000).toLong(),
                    isDragging,
                )
            }
        }
        // The weight lets the bar take whatever width the button and time labels leave.
        MusicProgress(
            modifier = Modifier.weight(1f),
            progress = progress,
            isDragging = false,
            onDrag = onDrag4,
        )
        Spacer(Modifier.width(8.dp * screenScale()))
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = TimeUtils.convertMillisecondToTime(audioPlaying.progress),
                style = TextStyleAudioSaved,
            )
            Text(
                text = "/",
                style = TextStyleAudioSaved,
            )
            Text(
                text = TimeUtils.convertMillisecondToTime(audioPlaying.duration),
                style = TextStyleAudioSaved,
            )
        }
    }
}

@Composable
fun SaveFilePath(saveFileState: SaveFileState) {
    Column(
        modifier = Modifier
            .padding(
                horizontal = 16.dp * screenScale(),
                vertical = 0.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.saved_path),
            style = TextStyleSaveFilePathHint,
        )
        Text(
            text = saveFileState.filePath,
            style = TextStyleSaveFilePath,
        )
    }
}
