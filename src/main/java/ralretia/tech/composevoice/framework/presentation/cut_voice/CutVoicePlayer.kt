/*
 * Draws the cut-voice preview: an AndroidView-hosted PlayerView centred in a full-size box, with a
 * 56 dp play/pause icon over it. The icon's drawable and its click both read isPlaying from the
 * shared state, so the icon matches the event it sends. The view model owns the player and gets
 * every toggle.
 */
package ralretia.tech.composevoice.framework.presentation.cut_voice

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.ui.PlayerView
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.util.preventDoubleClickable

class CutVoicePlayer(
    private val context: Context,
    private val viewModel: CutVoiceViewModel,
    private val state: State<CutVoiceState>
){
    @Composable
    fun Content() {
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // The factory builds the view once; update assigns viewModel.player after creation and
            // on later recompositions that reach it.
            AndroidView(
                factory = {
                    PlayerView(context).apply {
                        // Built-in controls are off, so playback is toggled only through the
                        // overlaid icon.
                        useController = false
                    }
                },
                modifier = Modifier.align(Alignment.Center),
                update = {
                    it.player = viewModel.player
                }
            )
            Image(
                modifier = Modifier
                    .width(56.dp)
                    .height(56.dp)
                    .align(alignment = Alignment.Center)
                    .preventDoubleClickable {
                    // Example: while playing, isPlaying is true and a tap sends
                    // PauseOrPlayAudio(false); when stopped it sends true.
                    viewModel.onEvent(
                        CutVoiceEvent.PauseOrPlayAudio(!state.value.cutAudioModel.isPlaying)
                    )
                },
                painter = if (!state.value.cutAudioModel.isPlaying)
                    painterResource(id = R.drawable.ic_video_play) else painterResource(
                    id = R.drawable.ic_video_pause
                ),
                contentDescription = null
            )
        }
    }
}
