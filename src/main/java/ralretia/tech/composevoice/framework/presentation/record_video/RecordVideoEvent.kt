/*
 * Lists the actions the video-recording screen can send: showing and dismissing dialogs, and
 * starting, stopping, pausing, resuming and finishing recording. Only ShowDialogSuccessful carries
 * a value.
 */
package ralretia.tech.composevoice.framework.presentation.record_video

sealed class RecordVideoEvent{
    object DismissDialog : RecordVideoEvent()
    object RecordVideoStart : RecordVideoEvent()
    object RecordVideoStop : RecordVideoEvent()
    object RecordVideoPause: RecordVideoEvent()
    object RecordVideoResume : RecordVideoEvent()
    object RecordVideoDone : RecordVideoEvent()
    data class ShowDialogSuccessful(val isShow: Boolean) : RecordVideoEvent()
    object ShowDialog : RecordVideoEvent()
}
