/*
 * Runs the processing screen: it applies a chosen voice effect and background sound to a cut
 * recording, reports progress and the outcome through a single state flow, and sends one-off
 * navigation effects. InitDataEx picks a branch: a reversed cut goes through an FFmpeg reverse,
 * anything else through an FMOD save, which for video input continues into audio conversion, video
 * speed-up and merge. Progress, success and failure from every branch pass through progressUpdate,
 * whose callbacks re-enter onEvent, so onEvent is the only writer of the progress, success and
 * failure flags. After success, updateAudio stores the record and handleNavigation emits the
 * matching navigation effect.
 */
package ralretia.tech.composevoice.framework.presentation.processing

import android.app.Application
import android.media.MediaScannerConnection
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.dortaza.fmodsound.FmodSound
import com.dortaza.fmodsound.OnSaveSoundListener
import com.dortaza.fmodsound.SoundEffect
import com.dortaza.fmodsound.VoiceEffect
import java.io.File
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.domain.FileModel
import ralretia.tech.composevoice.business.interactors.GetAudioRecord
import ralretia.tech.composevoice.framework.presentation.cut_voice.CutAudioModel
import ralretia.tech.composevoice.tracking.Tracking
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.FFmpegUtils
import ralretia.tech.composevoice.util.video.ConvertAudio
import ralretia.tech.composevoice.util.video.MergeAudioVideo

@HiltViewModel
class ProcessingViewModel @Inject constructor(
    application: Application,
    private val getAudioRecord: GetAudioRecord
) : AndroidViewModel(application) {

    /**
     * Backing state for the screen; each change goes through update with a copy, so concurrent
     * writers from IO callbacks and the main thread never overwrite each other's fields.
     */
    private val _state = MutableStateFlow(ProcessingVoiceState())
    val state: StateFlow<ProcessingVoiceState> = _state.asStateFlow()

    /**
     * Built with default settings, so there is no replay: an effect emitted while nothing collects
     * is dropped rather than delivered later.
     */
    private val _effect = MutableSharedFlow<ProcessingEffect>()
    val effect: SharedFlow<ProcessingEffect> = _effect.asSharedFlow()

    /**
     * Bridges the processing code back into onEvent: progress becomes UpdateProgress, a non-null
     * success path becomes Success, and failure becomes Fail. A null success path produces no
     * event at all.
     */
    private val progressUpdate = ProgressUpdateFake<String>(
        onProgress = {
            this.onEvent(
                ProcessingEvent.UpdateProgress(
                    progress = it
                )
            )
        }, onSuccess = {
            it?.let { path ->
                this.onEvent(
                    ProcessingEvent.Success(
                        path = path
                    )
                )
            }
        }, onFail = {
            this.onEvent(ProcessingEvent.Fail)
        }
    )

    /**
     * Set only by InitDataEx and read only by the analytics calls, so they hold whatever the last
     * InitDataEx supplied.
     */
    private var voiceEffectName: String = ""
    private var soundEffectName: String = ""

    /**
     * Highest progress already pushed by updateSmoothProgress; it only ever grows, which is what
     * keeps the visible progress from moving backwards.
     */
    var lastProgress = 0

    fun onEvent(event: ProcessingEvent) {
        when (event) {
            is ProcessingEvent.InitDataEx -> {
                // Turns every "|" in the path into "/", for example "a|b|c.wav" becomes
                // "a/b/c.wav". Only the non-reversed branch uses this copy; saveAndReverseAudio
                // does the same replacement itself.
                val copyCutAudioModel =
                    event.cutAudioModel.copy(path = event.cutAudioModel.path.replace("|", "/"))
                _state.update { state -> state.copy(speed = event.voiceEffect.speed) }
                voiceEffectName = event.voiceEffect.nameEffect
                soundEffectName = event.soundEffect.nameSound
                if (event.cutAudioModel.isReveresAudio) {
                    // The completion callback is left empty, because the result already reaches
                    // the state through progressUpdate.
                    saveAndReverseAudio(event.cutAudioModel) { success, _ ->

                    }

                } else {
                    saveAudio(
                        cutAudioModel = copyCutAudioModel,
                        soundEffect = event.soundEffect,
                        voiceEffect = event.voiceEffect,
                    )
                }

            }

            is ProcessingEvent.UpdateProgress -> {
                Timber.d("UpdateProgress ${event.progress}")

                // The stored progress is ten times the reported value, so an UpdateProgress of 7
                // is stored as 70.
                _state.update { state -> state.copy(progress = event.progress * 10) }
            }

            is ProcessingEvent.Success -> {
                Log.d("sklskskektc", "onEvent: Success")
                _state.update { state ->
                    state.copy(
                        isSuccess = true,
                        pathSave = event.path
                    )
                }


            }

            is ProcessingEvent.Fail -> {
                _state.update { state -> state.copy(isFail = true) }
            }

            is ProcessingEvent.ShowDialogExit -> {
                _state.update { state -> state.copy(isShowDialogExit = event.isShow) }
            }

            is ProcessingEvent.UpdateData -> {
                _state.update { state -> state.copy(isUpdate = event.isUpdate) }

            }

        }
    }

    /**
     * Runs the FMOD effect save on an IO scope. For a plain audio input it ends at a WAV in the
     * audio folder. For a video's extracted audio it continues into a longer chain and ends at an
     * MP4 in the video folder. Success or failure is reported only through progressUpdate.
     */
    private fun saveAudio(
        cutAudioModel: CutAudioModel,
        soundEffect: SoundEffect,
        voiceEffect: VoiceEffect
    ) {
        // Set inside the coroutine before the FMOD call and read later by the listener callbacks
        // to choose both the progress scale and what happens after the save.
        var isVideo = false
        Log.d("cccccccccccccccccccccccc", "ProcessingScreen: 2 $voiceEffect")
        progressUpdate.startUpdateProgress()
        // Any uncaught exception from a coroutine launched through this scope, including the
        // nested launches in the video chain, ends in progressUpdate.fail().
        val coroutineExceptionHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
            progressUpdate.fail()

        }
        // A separate IO scope, not viewModelScope. Every later launch in this method goes through
        // it, so they all share the exception handler.
        val scope = CoroutineScope(Dispatchers.IO + coroutineExceptionHandler)
        scope.launch {
            val startTime = System.currentTimeMillis();
            // Video mode is detected when the input path contains the temp video-audio path. Its
            // output then goes to tempAudio.wav in the parent of filesDir, instead of to the audio
            // folder under the cut's name.
            val pathSound = if (cutAudioModel.path.contains(
                    Constants.getTempVideoAudio(getApplication()).path
                )
            ) {
                isVideo = true
                getApplication<Application>().filesDir.parent + "/tempAudio.wav"
            } else {
                isVideo = false
                Constants.getFolderAudio().absolutePath + "/" + cutAudioModel.name + ".wav"
            }
            // Removes any earlier output at the same path before FMOD writes a new one.
            if (File(pathSound).exists()) {
                File(pathSound).delete()
            }
            FmodSound.saveFmodSoundChecked(
                cutAudioModel.path,
                soundEffect.path,
                pathSound,
                getApplication<Application>().filesDir.parent + "/temp.wav",
                object : OnSaveSoundListener {
                    // In video mode the FMOD save fills only the first 20% of the bar, so a
                    // reported 50 becomes 10; in audio mode the value passes through unchanged.
                    override fun onProgress(progress: Int) {
                        val progressUpdate =
                            if (isVideo) (progress * 0.20F).toInt() else progress
                        updateSmoothProgress(progressUpdate)
                    }

                    // path is the file FMOD reports as written. The video chain converts that
                    // file, while the audio branch reports pathSound.
                    override fun onSaved(path: String) {
                        if (!isVideo) {
                            progressUpdate.success(pathSound)
                            MediaScannerConnection.scanFile(
                                getApplication<Application>().applicationContext,
                                arrayOf(pathSound),
                                null,
                                null
                            );
                        } else {
                            // The video chain runs as a new launch on the same scope. Its steps
                            // are sequential: the speed-up runs first, and the merge starts only
                            // in its success callback.
                            scope.launch {
                                val tempConvertAudio =
                                    Constants.getTempVideoAudioChangeVoice(getApplication())
                                if (tempConvertAudio.exists()) {
                                    tempConvertAudio.delete()
                                }
                                // Clears the sped-up video target so the speed-up step writes into
                                // an empty path.
                                Constants.getTempVideo2(getApplication()).delete()
                                val outputVideo =
                                    Constants.getFolderVideo().absolutePath + "/" + cutAudioModel.name + ".mp4"
                                ConvertAudio().convert(
                                    path,
                                    tempConvertAudio.path
                                )
                                // Speeds up the silent video by the voice effect's speed so it
                                // stays in step with the effect audio. Progress is mapped onto 20
                                // to 85, so a reported 40 becomes 20 + 26 = 46.
                                FFmpegUtils.speedUpVideoNoAudio(
                                    getApplication(),
                                    inputPath = Constants.getTempVideo(getApplication()).path,
                                    outputPath = Constants.getTempVideo2(getApplication()).path,
                                    speedFactor = voiceEffect.speed,
                                    onProgress = {
                                        updateSmoothProgress((20 + (it * 0.65f)).toInt())
                                    }) { success, failureMessage ->
                                    if (success) {
                                        // Combines the sped-up video with the converted audio,
                                        // limited by endCut. Its progress fills 85 to 100, so 60
                                        // becomes 85 + 9 = 94.
                                        MergeAudioVideo().merge(
                                            videoPath = Constants.getTempVideo2(getApplication()).path,
                                            audioPath = tempConvertAudio.path,
                                            output = outputVideo,
                                            timeEnd = cutAudioModel.endCut
                                        ) {
                                            updateSmoothProgress((85 + (it * 0.15f)).toInt())
                                        }
                                        // Runs on the main thread, forces the bar to 100 and
                                        // reports success only from the media-scan callback, so
                                        // the state turns successful after the scanner has handled
                                        // the file.
                                        scope.launch(Dispatchers.Main) {
                                            progressUpdate.setProgress(100)
                                            MediaScannerConnection.scanFile(
                                                getApplication<Application>().applicationContext,
                                                arrayOf(outputVideo),
                                                null
                                            ) { _, _ ->
                                                progressUpdate.success(
                                                    outputVideo
                                                )
                                            }
                                        }
                                    } else {
                                        progressUpdate.fail()
                                    }
                                }
                            }
                        }
                        // Logged as soon as FMOD reports the save. In video mode the launched
                        // chain is still running at this point, so processing_duration counts only
                        // up to the save.
                        Tracking.logParams("hit_6_1") {
                            param("voice_effect", voiceEffectName)  // Hiệu ứng âm giọng được chọn
                            param("sound_effect", soundEffectName)                      // Hiệu ứng âm nền được chọn
                            param(
                                "voice_duration",
                                (cutAudioModel.endCut.toInt() - cutAudioModel.startCut.toInt()).toString()
                            )                                // Thời lượng âm đã cắt
                            param("status", "success")                                   // Trạng thái xử lý
                            param(
                                "processing_duration",
                                (System.currentTimeMillis() - startTime).toString()
                            )                        // Thời gian xử lý (ms)
                        }
                    }

                    // FMOD failure goes straight to fail, and the same analytics event is logged
                    // with status "fail".
                    override fun onFailed() {
                        progressUpdate
                            .fail()
                        Tracking.logParams("hit_6_1") {
                            param("voice_effect", voiceEffectName)  // Hiệu ứng âm giọng được chọn
                            param("sound_effect", soundEffectName)                      // Hiệu ứng âm nền được chọn
                            param(
                                "voice_duration",
                                (cutAudioModel.endCut.toInt() - cutAudioModel.startCut.toInt()).toString()
                            )                                // Thời lượng âm đã cắt
                            param("status", "fail")                                   // Trạng thái xử lý
                            param(
                                "processing_duration",
                                (System.currentTimeMillis() - startTime).toString()
                            )                        // Thời gian xử lý (ms)
                        }
                    }
                },
                voiceEffect.params,
                voiceEffect.speed,
                voiceEffect.volume,
                cutAudioModel.startCut.toInt(),
                cutAudioModel.endCut.toInt(),
            )
        }

    }

    fun exit() {
        emitEffect(ProcessingEffect.PopBackStack)
    }

    /**
     * Launched on viewModelScope, so the emit's suspension never blocks the caller.
     */
    private fun emitEffect(effect: ProcessingEffect) {
        viewModelScope.launch {
            _effect.emit(effect)
        }
    }

    /**
     * Raises the visible progress one step at a time towards target, clamped to 0..100. A target
     * at or below lastProgress is ignored. Steps are 5 ms apart when the jump exceeds 10 and 8 ms
     * otherwise: going from 30 to 55 takes 25 steps of 5 ms.
     */
    private fun updateSmoothProgress(target: Int) {
        val safeTarget = target.coerceIn(0, 100)

        if (safeTarget <= lastProgress) return

        viewModelScope.launch(Dispatchers.Main) {
            val delta = safeTarget - lastProgress
            val delayTime = if (delta > 10) 5L else 8L

            while (lastProgress < safeTarget) {
                lastProgress++
                progressUpdate.setProgress(lastProgress)
                delay(delayTime)
            }
        }
    }

    /**
     * Reverses the cut audio with FFmpeg into a WAV named after the cut, in the parent of
     * filesDir. Progress percentages go straight to progressUpdate without smoothing. On success
     * the bar is set to 100 before success is reported, and the caller's onComplete runs after
     * either outcome.
     */
    private fun saveAndReverseAudio(cut: CutAudioModel, onComplete: (Boolean, String?) -> Unit) {
        val inputPath = cut.path.replace("|", "/")
        val outputPath = getApplication<Application>().filesDir.parent + "/" + cut.name + ".wav"

        progressUpdate.startUpdateProgress()
        FFmpegUtils.reveresAudio(
            context = getApplication<Application>().applicationContext,
            input = inputPath,
            output = outputPath,
            onProgress = { percent -> progressUpdate.setProgress(percent) },
            onComplete = { success, msg ->
                if (success) {
                    progressUpdate.setProgress(100)
                    progressUpdate.success(outputPath)
                } else {
                    progressUpdate.fail()
                }
                onComplete(success, msg)
            }
        )
    }

    /**
     * Persists the processed file and then navigates. A reversed cut skips persistence. A file
     * inside the temp video folder is always added as a new record. Otherwise the existing record
     * is loaded by id first, and its pathSave chooses between updating and adding.
     */
    fun updateAudio(fileModel: FileModel, cutAudioModel: CutAudioModel): Job =
        viewModelScope.launch {
            if (cutAudioModel.isReveresAudio) {
                handleNavigation(
                    fileModel = fileModel,
                    cutAudioModel = cutAudioModel
                )
            } else {
                if (!fileModel.path.contains(Constants.getTempFolderVideo(getApplication()).path)) {
                    getAudioRecord.getAudioById(id = fileModel.id).collect { state ->
                        if (state is DataState.Success) {
                            (if (state.data?.pathSave.isNullOrEmpty()) {
                                getAudioRecord.updateAudioRecord(audioRecordModel = fileModel)
                            } else {
                                getAudioRecord.addAudioRecord(audioRecordModel = fileModel)
                            }).collect { data ->
                                if (data is DataState.Success) {
                                    // Navigation uses the model returned by the repository, not
                                    // the one passed in, so the effect carries the stored id.
                                    data.data?.let {
                                        handleNavigation(
                                            cutAudioModel = cutAudioModel,
                                            fileModel = it
                                        )
                                    }
                                }
                            }
                        }
                    }
                } else {
                    getAudioRecord.addAudioRecord(audioRecordModel = fileModel).collect() {
                        if (it is DataState.Success) {
                            handleNavigation(
                                cutAudioModel = cutAudioModel,
                                fileModel = it.data
                            )
                        }
                    }
                }


            }
        }

    /**
     * Reversed cuts open the reverse-voice screen with the file's path and saved path. Every other
     * cut opens the save-file screen, flagged as video when idCut equals Constants.ID_VIDEO and as
     * text-to-voice when the cut's path contains "text_to_voice".
     */
    private fun handleNavigation(fileModel: FileModel, cutAudioModel: CutAudioModel) {
        viewModelScope.launch {
            if (cutAudioModel.isReveresAudio) {

                _effect.emit(ProcessingEffect.NavigateToReverseVoice(fileModel.path,fileModel.pathSave))
                return@launch
            }
            _effect.emit(
                ProcessingEffect.NavigateToSaveFile(
                    id = fileModel.id, isVideo = cutAudioModel.idCut == Constants.ID_VIDEO,
                    isTextToVoice = cutAudioModel.path.contains("text_to_voice")
                )
            )

        }
    }
}
