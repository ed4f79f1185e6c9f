package ralretia.tech.composevoice.framework.presentation.saved

import ralretia.tech.composevoice.business.domain.FileModel

/**
 * Switch handler: true sends PlayAudio for this file and false sends PauseAudio. Both carry
 * isReset = false, unlike the tap handler.
 */
class PlaySwitchAudioAction(
    private val viewModel: AudioSavedViewModel,
    private val fileModel: FileModel,
) : (Boolean) -> Unit {

    override fun invoke(isPlaying: Boolean) {
        if (isPlaying) {
            viewModel.onEvent(
                event = SavedEvent.PlayAudio(
                    file = fileModel,
                    isReset = false,
                ),
            )
        } else {
            viewModel.onEvent(
                event = SavedEvent.PauseAudio(
                    isReset = false,
                ),
            )
        }
    }
}
