/*
 * Runs the voice recording screen: UI events pass through onEvent, which updates one RecordState
 * flow, keeps an elapsed-time counter and calls startRecording, pauseRecording, resumeRecording
 * and stopRecording. A separate timer job adds 200 ms to the counter on each tick from start or
 * resume until pause, cancel, save or NextToEdit cancels it. Saving builds a FileModel from the
 * recorded file and stores it through GetAudioRecord. The stored model then comes back as a
 * NextToEdit event. prepareReverse later reads that model from state to build a route, either to
 * the editor or to processing with a JSON-encoded cut model.
 */
package ralretia.tech.composevoice.framework.presentation.record

import android.app.Application
import android.content.Context
import android.media.MediaRecorder
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.google.gson.Gson
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.domain.FileModel
import ralretia.tech.composevoice.business.interactors.GetAudioRecord
import ralretia.tech.composevoice.framework.presentation.cut_voice.CutAudioModel
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.MMKVUtils
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.TimeUtils

@HiltViewModel
class RecordViewModel @Inject constructor(
    application: Application,
    private val getAudioRecord: GetAudioRecord
) :
    AndroidViewModel(application) {
    /**
     * The application context is used here, not an activity, so that reading media durations on
     * save does not depend on any screen.
     */
    val context: Context = getApplication<Application>().applicationContext
    private val _state = MutableStateFlow(RecordState())
    val state: StateFlow<RecordState> = _state

    private var job: Job? = null
    /**
     * Elapsed recording time in milliseconds, counted by the timer rather than read from the
     * recorder; it is kept across pause and resume and reset only on a new start or a cancel.
     */
    private var timeRecord = 0L
    private var checkTime = true

    /**
     * SaveRecord reads fileName and fullPath to name the stored model and to measure the file's
     * length; all of them start empty.
     */
    var fileName = ""
    var dirPath = ""
    var fullPath = ""
    var recorder: MediaRecorder? = null

    init {
        // If reading the preference fails, isShowTip keeps its default.
        runCatching {
            _state.update {
                it.copy(
                    isShowTip = MMKVUtils.isShowTipRecord()
                )
            }
        }
    }

    fun onEvent(event: RecordEvent) {
        when (event) {
            is RecordEvent.StartRecord -> {
                _state.update {
                    it.copy(
                        isShowTip = false
                    )
                }
                // The timer runs only for a recording that started.
                if (startRecording()) timeRecord(isStart = true)
                // The tip is stored as off once a recording is first tried.
                MMKVUtils.setShowTipRecord(false)
            }


            is RecordEvent.PauseRecord -> {
                job?.cancel()
                _state.update {
                    // isRecord is 2 when paused, 1 while ticking, and 0 after cancel or save.
                    it.copy(
                        isRecord = RecordState.PAUSE_RECORD,
                        timeRecord = timeRecord,
                    )
                }
                pauseRecording()
            }

            is RecordEvent.UpDateTimeRecord -> {
                _state.update {
                    it.copy(
                        isRecord = RecordState.PLAY_RECORD,
                        timeRecord = timeRecord
                    )
                }
            }

            is RecordEvent.CancelRecord -> {
                job?.cancel()
                timeRecord = 0
                _state.update {
                    it.copy(
                        isRecord = RecordState.NO_RECORD,
                        timeRecord = 0L
                    )
                }
                stopRecording(false)
            }

            is RecordEvent.ResumeRecord -> {
                resumeRecording()
                timeRecord(isStart = false)
            }

            is RecordEvent.SaveRecord -> {
                stopRecording(true)

                job?.cancel()
                // A timer value of 0 falls back to the file's real duration, and if reading that
                // throws, the END_CUT value left by a previous session is used.
                val time =
                    timeRecord.takeIf { it > 0L } ?: try {
                        TimeUtils.getMediaDuration(File(fullPath), context)
                    } catch (e: Exception) {
                        Constants.END_CUT
                    }

                // The cut range is global, so the cut screen starts with the whole recording
                // selected: 0 to the measured time.
                Constants.END_CUT = time
                Constants.START_CUT = 0L
                // Id 0 with the same fullPath in both path fields; the file length in bytes is
                // passed as a Float.
                addAudio(
                    FileModel(
                        0L,
                        fileName,
                        fullPath,
                        fullPath,
                        System.currentTimeMillis(),
                        Constants.END_CUT,
                        File(fullPath).length().toFloat(),
                        "",
                        ""
                    )
                ) {
                    onEvent(RecordEvent.NextToEdit(it))
                }
            }

            is RecordEvent.ShowDialog -> {
                _state.update {
                    it.copy(
                        showDialog = event.isShow
                    )
                }
            }

            is RecordEvent.NextToEdit -> {
                job?.cancel()
                // An id of -1 marks a model that was not stored, so no success dialog is shown and
                // isRecord is left as it was.
                if (event.fileModel.id == -1L) {
                    _state.update {
                        it.copy(
                            fileModel = event.fileModel,
                            isShowDialogSuccessful = false,
                            isSave = false
                        )
                    }
                } else {
                    _state.update {
                        it.copy(
                            isRecord = RecordState.NO_RECORD,
                            fileModel = event.fileModel,
                            isShowDialogSuccessful = true,
                            isSave = true
                        )
                    }
                }
            }

            // Sent by a tap that only asked for the permission: nothing to do.
            is RecordEvent.NULL -> {}

            is RecordEvent.ShowDialogSuccessful -> {
                _state.update {
                    it.copy(
                        isRecord = RecordState.NO_RECORD,
                        isShowDialogSuccessful = false,
                        isSave = false
                    )
                }
            }
        }
    }


    /**
     * Each call replaces job with a fresh Job, so only the newest timer can be cancelled through
     * it; isStart false keeps the time counted before a pause.
     */
    private fun timeRecord(isStart: Boolean) {
        job = Job()
        if (isStart) {
            timeRecord = 0L
        }
        // Ticks the recording time every 200 ms until the job is cancelled
        CoroutineScope(job!! + Dispatchers.Main).launch {
            while (checkTime) {
                // The state is published before the increment, so the first tick shows 0, the tick
                // 200 ms later shows 200, and a pause after three ticks stores 600.
                onEvent(RecordEvent.UpDateTimeRecord)
                timeRecord += 200
                delay(200L)
            }
        }
    }

    /**
     * Only a Success emission calls onAddDone; Error and Loading leave the state unchanged, so a
     * failed insert never reaches NextToEdit.
     */
    fun addAudio(
        fileModel: FileModel,
        onAddDone: (newModel: FileModel) -> Unit
    ) = viewModelScope.launch {
        getAudioRecord.addAudioRecord(fileModel).collect { dataState ->
            when (dataState) {
                is DataState.Error -> {

                }

                is DataState.Loading -> {

                }

                is DataState.Success -> {
                    onAddDone(dataState.data)
                }
            }
        }
    }

    /**
     * Works on whatever fileModel is in state, so it relies on a save having set it first.
     */
    fun prepareReverse(
        context: Context,
        isReverseAudio: Boolean,
        onNavigate: (deststionRoute: String) -> Unit
    ) {
        viewModelScope.launch {
            val fileModel = state.value.fileModel

            if (!isReverseAudio) {
                val destinationRoute =
                    Screen.EditVoiceScreen.route + "/" + fileModel.id
                onNavigate(destinationRoute)
            } else {
                // The duration is read on the IO dispatcher and the result returns to
                // viewModelScope's main dispatcher before navigation.
                val endCut = withContext(Dispatchers.IO) {
                    TimeUtils.getMediaDuration(File(fileModel.path), context)
                }
                val cutAudioModel = CutAudioModel(
                    idCut = fileModel.id,
                    name = "Reveres_${System.currentTimeMillis()}",
                    startCut = 0L,
                    endCut = endCut,
                    timeFull = endCut,
                    // Slashes would break the navigation route
                    path = fileModel.path.replace("/", "|"),
                    isReveresAudio = true
                )

                val jsonCutAudioModel =
                    Gson().toJson(cutAudioModel)

                // The JSON is put straight into the route, followed by two "/?" segments; a path
                // such as "/storage/a.m4a" travels as "|storage|a.m4a".
                val destinationRoute =
                    Screen.ProcessingScreen.route + "/" + jsonCutAudioModel + "/?" + "/?"
                onNavigate(destinationRoute)
            }
        }
    }

    /**
     * Stops the timer loop, which otherwise runs outside viewModelScope.
     */
    fun release() {
        job?.cancel()
    }
}
