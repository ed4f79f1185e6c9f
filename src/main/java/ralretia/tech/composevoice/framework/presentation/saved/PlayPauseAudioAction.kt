package ralretia.tech.composevoice.framework.presentation.saved

import androidx.compose.runtime.State
import ralretia.tech.composevoice.business.domain.FileModel

/**
 * Tap handler for one row: pauses if this file is the one playing, otherwise plays it. Both events
 * carry isReset = true.
 */
class PlayPauseAudioAction(
    private val fileModel: FileModel,
    private val viewModel: AudioSavedViewModel,
    private val state: State<SavedState>,
) : () -> Unit {

    override fun invoke() {
        // State is read at tap time, not at construction, so the decision uses the current playing
        // id.
        state.value
            .audioPlaying.apply {
                if (fileModel.id == this.idPlaying) {
                    viewModel.onEvent(
                        event = SavedEvent.PauseAudio(
                            isReset = true,
                        ),
                    )
                } else {
                    viewModel.onEvent(
                        event = SavedEvent.PlayAudio(
                            file = fileModel,
                            isReset = true,
                        ),
                    )
                }
            }
    }
}
