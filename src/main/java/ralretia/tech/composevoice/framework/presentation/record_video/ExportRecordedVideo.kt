/*
 * Muxes the finished recording into the temporary video-audio file, then resets the cut markers,
 * stops the recorder state and raises the success dialog. The export runs only when the view model
 * reports RECORDER_STATE_DONE. In any other state, the stale temp file is deleted and nothing else
 * happens.
 */
package ralretia.tech.composevoice.framework.presentation.record_video

import android.content.Context

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ralretia.tech.composevoice.framework.presentation.record_video.RecordVideoState.Companion.RECORDER_STATE_DONE
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.delay
import ralretia.tech.composevoice.util.video.ExportAudio

internal suspend fun exportRecordedVideo(
    context: Context,
    viewModel: RecordVideoViewModel,
    videoFile: File,
) {
    // The old temp file is removed first so the muxer writes a fresh output.
    val tempVideoAudio = Constants.getTempVideoAudio(context)
    if (tempVideoAudio.exists())
        tempVideoAudio.delete()
    if (viewModel.state.value.recorderState == RECORDER_STATE_DONE) {
        ExportAudio().genVideoUsingMuxer(
            videoFile.path,
            tempVideoAudio.path,
            -1,
            -1,
            true,
            false
        )
        // View model events and the shared cut markers are touched only on the main thread. The
        // stop event returns the state to IDLE before the success dialog is raised.
        withContext(Dispatchers.Main) {
            Constants.END_CUT = 0
            Constants.START_CUT = 0
            viewModel.onEvent(RecordVideoEvent.RecordVideoStop)
            delay(90) {
                viewModel.onEvent(RecordVideoEvent.ShowDialogSuccessful(true))
            }
        }
    }
}
