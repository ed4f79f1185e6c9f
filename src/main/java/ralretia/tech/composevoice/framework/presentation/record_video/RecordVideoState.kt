/*
 * Immutable recording UI state. recorderState holds one of the companion codes, and timeRecord
 * counts elapsed milliseconds in whole-second steps.
 */
package ralretia.tech.composevoice.framework.presentation.record_video

data class RecordVideoState(
    val recorderState: Int = RECORDER_STATE_IDLE,
    val timeRecord: Long = 0L,
    val isShowDialog: Boolean = false,
    val isShowDialogSuccessful: Boolean = false
) {
    companion object {
        const val RECORDER_STATE_IDLE = 0
        const val RECORDER_STATE_START = 1
        const val RECORDER_STATE_PAUSE = 2
        const val RECORDER_STATE_DONE = 3
    }
}
