/*
 * Turns touch and drag callbacks from the audio editing view into view-model events, pausing on
 * touch and routing each finished drag by its type code.
 */
package ralretia.tech.composevoice.framework.presentation.cut_voice

import ralretia.tech.composevoice.framework.presentation.cut_voice.view.OnEditAudioListener

class CutVoiceEditListener(
    private val viewModel: CutVoiceViewModel
) :
    OnEditAudioListener {
    /**
     * PauseOrPlayAudio(false) is the pause request, so any touch stops playback whatever the
     * current state.
     */
    override fun onTouchView() {
        viewModel.onEvent(
            CutVoiceEvent.PauseOrPlayAudio(false)
        )
    }

    // type: 1 = start handle, 2 = end handle, 3 = current position
    override fun onCurrentTimeChangeCompleted(milliseconds: Long, type: Int) {
        // A type other than 1, 2 or 3 matches no branch and is ignored; milliseconds goes through
        // unchanged.
        when (type) {
            1 -> {
                viewModel.onEvent(
                    CutVoiceEvent.UpdateStartDrag(milliseconds)
                )
            }
            2 -> {
                viewModel.onEvent(
                    CutVoiceEvent.UpdateEndDrag(milliseconds)
                )
            }
            3 -> {
                viewModel.onEvent(
                    CutVoiceEvent.UpdateCurrentTimeDrag(milliseconds)
                )
            }
        }
    }
}
