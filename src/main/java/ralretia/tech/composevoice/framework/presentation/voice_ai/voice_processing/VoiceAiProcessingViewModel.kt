/*
 * Drives the voice generation screen. initAndStart stores the request, loads the voice list,
 * resolves the chosen voice by id and starts generation. Generation collects the voice
 * repository's flow, holds each final result until MIN_DISPLAY_MS has passed since the request
 * began, and writes Loading, Success or Error into the state. A successful file is then stored as
 * an audio record on the IO dispatcher, and its id is published as pendingResultId until
 * clearPendingResult resets it. Navigation goes out through the effect flow.
 */
package ralretia.tech.composevoice.framework.presentation.voice_ai.voice_processing

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.data.repository.ItemCelebrityRepository
import ralretia.tech.composevoice.business.data.repository.VoiceRepository
import ralretia.tech.composevoice.business.domain.FileModel
import ralretia.tech.composevoice.business.interactors.GetAudioRecord
import ralretia.tech.composevoice.business.model.BodyVoiceRequest
import ralretia.tech.composevoice.tracking.Tracking
import ralretia.tech.composevoice.util.TimeUtils

/**
 * Category id passed to the celebrity repository in initAndStart; the voice id given to
 * initAndStart must match an item in this category, or no voice is selected.
 */
private const val CELEBRITY_CATEGORY_ID = "e6e56df9-5252-4db0-9def-75825edd41c2"

@HiltViewModel
class VoiceAiProcessingViewModel @Inject constructor(
    private val context: Application,
    private val voiceRepository: VoiceRepository,
    private val celebrityRepository: ItemCelebrityRepository,
    private val getAudioRecord: GetAudioRecord
) : ViewModel() {

    companion object {
        // Minimum time the processing screen stays visible before a result is shown
        private const val MIN_DISPLAY_MS = 8_000L
        /**
         * Lives in the companion, so every instance of this ViewModel in the process shares it and
         * it outlives any one screen; this class only ever sets it to true, after a failed
         * generation.
         */
        var errorVoiceAiInThisSession = false
    }

    private val _state = MutableStateFlow(VoiceAiProcessingState())
    val state: StateFlow<VoiceAiProcessingState> = _state

    /**
     * Created with no replay and no buffer, so an effect emitted while nothing is collecting is
     * dropped, and emit suspends until the current collectors take it.
     */
    private val _effect = MutableSharedFlow<VoiceAiProcessingEffect>()
    val effect: SharedFlow<VoiceAiProcessingEffect> = _effect

    /**
     * Holds the running generation so a restart, a cancel confirmation or onCleared can stop it;
     * the audio record save is launched on its own and is not cancelled with it.
     */
    private var generateJob: Job? = null

    fun initAndStart(text: String, voiceId: String, languageName: String, fileName: String) {
        _state.update {
            it.copy(
                inputText = text,
                fileName = fileName,
                language = languageName,
                outputFilePathStateProcess = DataState.Loading()
            )
        }
        viewModelScope.launch {
            try {
                // Category that holds the AI voices
                celebrityRepository.getListItemCelebrityByIdCategory(
                    CELEBRITY_CATEGORY_ID, 0, 0
                ).collect { result ->
                    if (result is DataState.Success) {
                        val data = result.data
                        // Null when no item has voiceId; startGenerate then reports the
                        // no_voice_selected error instead of generating.
                        val selectedVoice = data.listItem.firstOrNull { it.id == voiceId }
                        _state.update {
                            it.copy(
                                selectedVoice = selectedVoice,
                                orbitUrlVoices = data.listItem.map { it.photo }
                            )
                        }
                        // Runs on every Success the list flow emits; each call cancels the
                        // previous generation, so a second Success restarts it.
                        startGenerate()
                    }
                }
            } catch (e: Exception) {
                // Reached when collecting the voice list throws; generation is never started in
                // that case.
                _state.update {
                    it.copy(
                        errorMessage = context.getString(R.string.load_voice_error),
                        outputFilePathStateProcess = DataState.Error(e)
                    )
                }
            }
        }
    }

    fun onEvent(event: VoiceAiProcessingEvent) {
        when (event) {
            VoiceAiProcessingEvent.StartGenerate -> startGenerate()
            VoiceAiProcessingEvent.OnBackClick -> {
                _state.update { it.copy(isShowCancelDialog = true) }
            }
            VoiceAiProcessingEvent.OnDismissCancelDialog -> {
                _state.update { it.copy(isShowCancelDialog = false) }
            }
            VoiceAiProcessingEvent.OnCancelConfirm -> {
                Tracking.logEvent("hit_17_3", Bundle.EMPTY)
                _state.update { it.copy(isShowCancelDialog = false) }
                // Cancelling before the NavigateBack effect stops the collection, so no further
                // result is written to state.
                generateJob?.cancel()
                emitEffect(VoiceAiProcessingEffect.NavigateBack)
            }
            VoiceAiProcessingEvent.OnRetry -> {
                Tracking.logEvent("hit_17_4", Bundle.EMPTY)
                // Retry does not rerun generation here; it only sends the user to home.
                emitEffect(VoiceAiProcessingEffect.NavigateToHome)
            }
        }
    }

    fun clearPendingResult() {
        _state.update { it.copy(pendingResultId = null) }
    }

    private fun startGenerate() {
        // Snapshot taken once: the request body and the tracking params use these values even if
        // state changes while the job runs.
        val currentState = _state.value
        val voice = currentState.selectedVoice ?: run {
            _state.update {
                it.copy(
                    errorMessage = context.getString(R.string.no_voice_selected),
                    outputFilePathStateProcess = DataState.Error(Exception(context.getString(R.string.no_voice_selected)))
                )
            }
            return
        }

        generateJob?.cancel()
        generateJob = viewModelScope.launch {
            val body = BodyVoiceRequest(
                text = currentState.inputText,
                speaker = voice.rawName,
                language = currentState.language
            )
            Timber.d("VoiceAiProcessing: speaker=${voice.rawName}, lang=${currentState.language}")

            val startTime = System.currentTimeMillis()
            voiceRepository.getVoice(currentState.fileName, body).collect { result ->
                when (result) {
                    is DataState.Loading -> _state.update { it.copy(outputFilePathStateProcess = result) }
                    is DataState.Success -> {
                        val elapsed = System.currentTimeMillis() - startTime
                        // Example: a Success after 3000 ms waits 5000 ms more; after 10000 ms,
                        // remaining is coerced to 0 and the result is shown at once.
                        val remaining = (MIN_DISPLAY_MS - elapsed).coerceAtLeast(0)
                        if (remaining > 0) delay(remaining)

                        Tracking.logParams("hit_17_1") {
                            param("voice_id", currentState.selectedVoice?.id ?: "")
                            param("voice_name", currentState.selectedVoice?.rawName ?: "")
                        }
                        val filePath = result.data
                        _state.update { it.copy(outputFilePathStateProcess = result) }
                        // Saving runs in its own coroutine, so the Success state is already
                        // visible while the file is recorded.
                        saveReverseVoice(filePath)
                    }
                    is DataState.Error -> {
                        val elapsed = System.currentTimeMillis() - startTime
                        val remaining = (MIN_DISPLAY_MS - elapsed).coerceAtLeast(0)
                        if (remaining > 0) delay(remaining)

                        // Falls back to a fixed text when the exception has no message, so
                        // errorMessage is never set to null.
                        val msg = result.error.message ?: "Unknown error"
                        Tracking.logParams("hit_17_2") {
                            param("error", msg)
                        }
                        _state.update {
                            it.copy(
                                errorMessage = msg,
                                outputFilePathStateProcess = result
                            )
                        }
                        errorVoiceAiInThisSession = true
                    }
                }
            }
        }
    }

    private fun saveReverseVoice(pathName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val file = File(pathName)
            // If the returned path has no file, nothing is recorded and pendingResultId stays null.
            if (!file.exists()) return@launch
            val duration = TimeUtils.getDuration(context.applicationContext, file.absolutePath)
            // id and timeCreated come from two separate clock reads, so they can differ by a few
            // milliseconds; the absolute path fills every path-like field.
            val audioRec = FileModel(
                id = System.currentTimeMillis(),
                name = file.nameWithoutExtension,
                uri = file.absolutePath,
                path = file.absolutePath,
                timeCreated = System.currentTimeMillis(),
                duration = duration,
                size = file.length().toFloat(),
                pathSave = file.absolutePath,
                dirPath = file.absolutePath
            )
            // Only a Success result publishes the new record's id; other emissions from the record
            // flow are ignored.
            getAudioRecord.addAudioRecord(audioRec).collect {
                if (it is DataState.Success) {
                    // A non-null pendingResultId marks a result waiting to be opened.
                    // clearPendingResult sets it back to null once it has been handled.
                    _state.update { s -> s.copy(pendingResultId = it.data.id) }
                }
            }
        }
    }

    private fun emitEffect(effect: VoiceAiProcessingEffect) {
        // emit may suspend, so it runs in a coroutine and callers such as onEvent return at once.
        viewModelScope.launch {
            _effect.emit(effect)
        }
    }

    override fun onCleared() {
        super.onCleared()
        generateJob?.cancel()
    }
}
