/*
 * Seek-bar callback for one row. It wraps the drag position and flags in an AudioPlaying for this
 * file, together with the file's full duration, and sends it as SavedEvent.DragPlayAudio. The
 * isReset argument fills the isPlaying field.
 */
package ralretia.tech.composevoice.framework.presentation.saved

import ralretia.tech.composevoice.business.domain.FileModel

class DragPlayAudioAction(
    private val viewModel: AudioSavedViewModel,
    private val fileModel: FileModel,
) : (Long, Boolean, Boolean) -> Unit {

    override fun invoke(
        progress: Long,
        isDrag: Boolean,
        isReset: Boolean,
    ) {
        val audioPlaying: AudioPlaying = AudioPlaying(
            idPlaying = fileModel.id,
            isPlaying = isReset,
            isDrag = isDrag,
            durationCurrent = progress,
            durationFull = fileModel.duration,
        )
        viewModel.onEvent(
            event = SavedEvent.DragPlayAudio(
                file = audioPlaying,
            ),
        )
    }
}
