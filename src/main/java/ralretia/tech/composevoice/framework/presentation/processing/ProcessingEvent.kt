/*
 * Closed set of processing-screen events: setup with a cut audio model plus sound and voice
 * effects, progress and update flags, a saved path on success, failure, and exit-dialog
 * visibility.
 */
package ralretia.tech.composevoice.framework.presentation.processing

import com.dortaza.fmodsound.SoundEffect
import com.dortaza.fmodsound.VoiceEffect
import ralretia.tech.composevoice.framework.presentation.cut_voice.CutAudioModel

sealed class ProcessingEvent {
    data class InitDataEx(
        val cutAudioModel: CutAudioModel,
        val soundEffect: SoundEffect,
        val voiceEffect: VoiceEffect
    ) : ProcessingEvent()

    data class UpdateProgress(val progress: Int) : ProcessingEvent()

    data class UpdateData(val isUpdate: Boolean) : ProcessingEvent()

    data class Success(val path: String) : ProcessingEvent()

    /**
     * Failure carries no data, so one shared object serves every failure.
     */
    object Fail : ProcessingEvent()

    data class ShowDialogExit(val isShow: Boolean) : ProcessingEvent()
}
