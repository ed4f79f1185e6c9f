/*
 * Defines the closed set of events for the voice-editing screen, each subclass carrying only the
 * data its action needs; because the hierarchy is sealed, a when over an event can cover every
 * case without an else branch.
 */
package ralretia.tech.composevoice.framework.presentation.edit_voice

import com.dortaza.fmodsound.SoundEffect
import com.dortaza.fmodsound.VoiceEffect
import ralretia.tech.composevoice.business.domain.FileModel
import ralretia.tech.composevoice.framework.presentation.saved.AudioPlaying

sealed class EditVoiceEvent {
    data class InitDataAudio(val file: FileModel):EditVoiceEvent()
    /**
     * Payload-free events are objects, so each is a single shared instance compared by identity.
     */
    object ReloadData:EditVoiceEvent()
    object PlayAudio:EditVoiceEvent()
    object PauseAudio:EditVoiceEvent()
    data class DragPlayAudio(val file: AudioPlaying):EditVoiceEvent()
    data class SelectVoiceEffect(val voiceEffectSelect: VoiceEffect):EditVoiceEvent()
    data class SelectSoundEffect(val soundEffect: SoundEffect):EditVoiceEvent()
    data class UpdatePlayAudio(val file: AudioPlaying):EditVoiceEvent()
    data class ShowDialogUpgrade(val isShow:Boolean, val name:String):EditVoiceEvent()
    data class ShowDialogAds(val isShow: Boolean):EditVoiceEvent()
    data class ShowDialogExit(val isShow: Boolean):EditVoiceEvent()
    data class ShowDialogSaveAs(val isShow: Boolean):EditVoiceEvent()
    object UnlockPro:EditVoiceEvent()

}
