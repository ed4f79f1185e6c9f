/*
 * Sealed set of cut-voice events: play or pause, model update, start and end times, drag positions
 * for start, end and current time, and dialog visibility.
 */
package ralretia.tech.composevoice.framework.presentation.cut_voice

 sealed class CutVoiceEvent {
    data class PauseOrPlayAudio(val isPlay: Boolean) : CutVoiceEvent()
     data class UpDatePlay(val cutAudioModel: CutAudioModel):CutVoiceEvent()

     data class AddTimeStart(val currentTime: Long):CutVoiceEvent()
     data class AddTimeEnd(val currentTime: Long):CutVoiceEvent()

     data class UpdateStartDrag(val startTime: Long):CutVoiceEvent()
     data class UpdateEndDrag(val endTime: Long):CutVoiceEvent()
     data class UpdateCurrentTimeDrag(val currentTime: Long):CutVoiceEvent()
     /**
      * These carry no data, so one shared object serves each.
      */
     object ShowDialog: CutVoiceEvent()
     object DismissDialog: CutVoiceEvent()

}
