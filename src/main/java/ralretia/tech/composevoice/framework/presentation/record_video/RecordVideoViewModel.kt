/*
 * Holds recording UI state in a StateFlow and turns RecordVideoEvent values into state changes and
 * calls on the stored Recording. Start and resume set the START state and launch a one-second
 * ticker that adds 1000 ms to timeRecord while the state stays START. Pause, done and stop cancel
 * that ticker. Done and stop both stop the recording and zero the timer, but done leaves DONE,
 * which exportRecordedVideo checks, while stop returns to IDLE.
 */
package ralretia.tech.composevoice.framework.presentation.record_video

import androidx.camera.video.Recording
import androidx.lifecycle.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import ralretia.tech.composevoice.framework.presentation.record_video.RecordVideoState.Companion.RECORDER_STATE_DONE
import ralretia.tech.composevoice.framework.presentation.record_video.RecordVideoState.Companion.RECORDER_STATE_IDLE
import ralretia.tech.composevoice.framework.presentation.record_video.RecordVideoState.Companion.RECORDER_STATE_PAUSE
import ralretia.tech.composevoice.framework.presentation.record_video.RecordVideoState.Companion.RECORDER_STATE_START

@HiltViewModel
class RecordVideoViewModel @Inject constructor() : ViewModel() {

    private val _state = MutableStateFlow(RecordVideoState())
    val state: StateFlow<RecordVideoState> = _state

    /**
     * Assigned from outside. Every call on it is null-safe, so events sent before a recording
     * exists only change state.
     */
    var recording: Recording? = null

    /**
     * Any Throwable is printed and swallowed. In resume, pause, done and stop the recording call
     * comes first, so a throw there leaves the state untouched.
     */
    fun onEvent(event: RecordVideoEvent) {
        try {
            when (event) {
                is RecordVideoEvent.RecordVideoStart -> {
                    _state.update {
                        it.copy(recorderState = RECORDER_STATE_START)
                    }
                    startTimer()
                }

                is RecordVideoEvent.RecordVideoResume -> {
                    recording?.resume()
                    _state.update {
                        it.copy(recorderState = RECORDER_STATE_START)
                    }
                    startTimer()
                }

                is RecordVideoEvent.RecordVideoPause -> {
                    recording?.pause()
                    _state.update {
                        it.copy(recorderState = RECORDER_STATE_PAUSE)
                    }
                    job?.cancel()
                }

                is RecordVideoEvent.RecordVideoDone -> {
                    recording?.stop()
                    _state.update {
                        it.copy(recorderState = RECORDER_STATE_DONE, timeRecord = 0L)
                    }
                    job?.cancel()
                }

                is RecordVideoEvent.ShowDialog -> {
                    _state.update {
                        it.copy(isShowDialog = true)
                    }
                }

                is RecordVideoEvent.DismissDialog -> {
                    _state.update {
                        it.copy(isShowDialog = false)
                    }
                }

                is RecordVideoEvent.ShowDialogSuccessful -> {
                    _state.update {
                        it.copy(isShowDialogSuccessful = event.isShow)
                    }
                }

                is RecordVideoEvent.RecordVideoStop -> {
                    recording?.stop()
                    _state.update {
                        it.copy(recorderState = RECORDER_STATE_IDLE, timeRecord = 0L)
                    }
                    job?.cancel()
                }
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    // Job timer
    var job: Job? = null

    /**
     * Cancelling the previous ticker before launching keeps repeated start or resume events from
     * running two counters at once.
     */
    private fun startTimer() {
        job?.cancel()
        // The ticker runs on its own main-thread scope rather than viewModelScope, so onCleared
        // must cancel it explicitly.
        job = CoroutineScope(Dispatchers.Main).launch {
            if (_state.value.recorderState != RECORDER_STATE_START) {
                return@launch
            }
            // The first tick lands one second after launch. For example, resuming with timeRecord
            // 5000 gives 6000 after one second and 7000 after two.
            delay(1000)
            while (true) {
                val time = _state.value.timeRecord + 1000L
                _state.update { it.copy(timeRecord = time) }
                // The check comes after the increment, so a state change without cancellation
                // still gets one more second added. Pause, done and stop cancel the job, which
                // ends the loop during its delay.
                if (_state.value.recorderState != RECORDER_STATE_START) {
                    break
                }
                delay(1000)
            }
        }
    }

    /**
     * Stops the ticker, whose scope does not end with this ViewModel.
     */
    override fun onCleared() {
        job?.cancel()
        super.onCleared()
    }
}
