/*
 * Drives the voice-editing screen by turning UI events into FmodSound player calls and into
 * updates of a single EditVoiceState flow. Audio arrives through getAudioById, either from the
 * record repository or from a temporary cache file, and both paths end in InitDataAudio.
 * InitDataAudio loads the player, applies the cut range from Constants and starts playback. Effect
 * choices and pro unlocks are kept in state and re-sent to the player after each load.
 * Constants.START_CUT, END_CUT and listUnlockPro are shared through Constants, and the job field
 * tracks one background loop that pause, drag and release cancel.
 */
package ralretia.tech.composevoice.framework.presentation.edit_voice

import android.app.Application
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.dortaza.fmodsound.FmodSound
import com.dortaza.fmodsound.PlayCallback
import com.dortaza.fmodsound.SoundEffect
import com.dortaza.fmodsound.VoiceEffect
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.domain.FileModel
import ralretia.tech.composevoice.business.interactors.GetAudioRecord
import ralretia.tech.composevoice.framework.presentation.effects.EffectList
import ralretia.tech.composevoice.framework.presentation.effects.SoundList
import ralretia.tech.composevoice.framework.presentation.saved.AudioPlaying
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.MetaTracker
import ralretia.tech.composevoice.util.delay

@HiltViewModel
class EditVoiceViewModel @Inject constructor(
    application: Application,
    private val getAudioRecord: GetAudioRecord
) : AndroidViewModel( application) {

    /**
     * Holds the loop started by updateTime. It is replaced on each updateTime call and cancelled
     * by PauseAudio, by a drag in progress and by release.
     */
    var job: Job? = null
    val context: Context = application.applicationContext
    /**
     * Starts with the pro list already stored in Constants, so items unlocked earlier in the
     * process stay unlocked when a new instance is created.
     */
    private val _state = MutableStateFlow(
        value = EditVoiceState(
            listPro = Constants.listUnlockPro
        )
    )
    val state: StateFlow<EditVoiceState> = _state.asStateFlow()

    /**
     * Each call launches its own coroutine on the main dispatcher, so the nested onEvent calls
     * below are queued and run after the current branch finishes, not inline. runCatching wraps
     * only the launch call; the when block runs later inside the coroutine.
     */
    fun onEvent(event: EditVoiceEvent) {
        runCatching {
            viewModelScope.launch(Dispatchers.Main) {
                when (event) {
                    is EditVoiceEvent.SelectVoiceEffect -> {
                        // The analytics event is sent only while MetaTracker's flag is unset, and
                        // never for the "original" effect.
                        if (event.voiceEffectSelect.nameEffect != "original" && !MetaTracker.isPushEventEffectApplied) {
                            MetaTracker.logEvent(
                                "voice_effect_applied"
                            )
                            MetaTracker.isPushEventEffectApplied = true
                        }
                        Log.e("ABC", "onEvent:xx ${event.voiceEffectSelect}", )
                        // isLoading is raised here. SelectSoundEffect sets it to false, and
                        // InitDataAudio fires that event right after this one.
                        _state.update {
                            it.copy(
                                isLoading = true,
                                voiceEffectSelect = event.voiceEffectSelect
                            )
                        }
                        setEffect(event.voiceEffectSelect)

                    }

                    is EditVoiceEvent.SelectSoundEffect -> {
                        _state.update {
                            it.copy(
                                isLoading = false,
                                soundEffectSelect = event.soundEffect
                            )
                        }
                        setSoundEffect(event.soundEffect)
                    }

                    is EditVoiceEvent.InitDataAudio -> {
                        // Any previously loaded audio is dropped before new data is set. A retry
                        // from the duration check below passes through here again.
                        FmodSound.release()
                        FmodSound.setCallbackPlayer(object : PlayCallback {
                            override fun playError() {
                            }
                        })
                        // A failure to load is only logged. The duration check that follows then
                        // decides whether to retry.
                        runCatching {
                            setData(event.file.path)
                        }.onFailure {
                            it.printStackTrace()
                            Log.d("sksksahc", "onEvent: ${it.message}")
                        }

                        // Uses the player's own duration rather than file.duration, which can be 0
                        // for the cache file built in getAudioById.
                        val duration = getDuration().toLong()
                        if (duration <= 0){
                            // The player has not reported a duration yet, retry shortly
                            delay(300){
                                runCatching {
                                    onEvent(EditVoiceEvent.InitDataAudio(event.file))
                                }
                            }
                            // The current coroutine ends here. The delayed onEvent call runs this
                            // whole branch again, starting from release and setData.
                            return@launch
                        }

                        // Keeps END_CUT inside the loaded audio. For example, a duration of 5000
                        // with END_CUT 8000 gives END_CUT 5000, and END_CUT 0 also becomes 5000.
                        // START_CUT is not checked here.
                        if (Constants.END_CUT == 0L || Constants.END_CUT > duration || event.file.duration  <= 0) {
                            Constants.END_CUT = duration
                        }

                        // The cut range is set before seeking to its start, so playback begins at
                        // START_CUT, not at 0.
                        setTimeCut(Constants.START_CUT.toInt(), Constants.END_CUT.toInt())
                        seekTo(Constants.START_CUT.toInt())
                        play()

                        // durationCurrent starts at 0 because positions in AudioPlaying are
                        // counted from START_CUT, as the seek in DragPlayAudio shows. durationFull
                        // comes from the file model, not from the player.
                        _state.update {
                            it.copy(
                                isInit = false,
                                audioPlaying = AudioPlaying(
                                    idPlaying = event.file.id,
                                    isPlaying = true,
                                    isDrag = false,
                                    startCut = Constants.START_CUT,
                                    endCut = Constants.END_CUT,
                                    durationCurrent = 0L,
                                    durationFull = event.file.duration
                                ),
                                path = event.file.path,
                                name = event.file.name
                            )
                        }
                        // Re-sends the effects already held in state so the newly loaded data
                        // plays with them. Both run as separate queued coroutines after this one.
                        onEvent(EditVoiceEvent.SelectVoiceEffect(state.value.voiceEffectSelect))
                        onEvent(EditVoiceEvent.SelectSoundEffect(state.value.soundEffectSelect))

                    }

                    is EditVoiceEvent.UpdatePlayAudio -> {

                    }

                    is EditVoiceEvent.ReloadData ->{
                        // Only marks the screen for re-initialisation; no player call is made.
                        _state.update {
                            it.copy(
                                isInit = true
                            )
                        }

                        Timber.d("Hoenonihohoah " + state.value.isInit + " dfwfw")
                    }


                    is EditVoiceEvent.PlayAudio -> {
                        play()

                        // Only these four fields carry over. startCut, endCut and isDrag
                        // fall back to AudioPlaying's defaults.
                        _state.update {
                            it.copy(
                                audioPlaying = AudioPlaying(
                                    idPlaying = it.audioPlaying.idPlaying,
                                    isPlaying = true,
                                    durationCurrent = it.audioPlaying.durationCurrent,
                                    durationFull = it.audioPlaying.durationFull
                                )
                            )
                        }


                    }

                    is EditVoiceEvent.PauseAudio -> {
                        // Pausing also cancels the updateTime loop, and PlayAudio does not restart
                        // it.
                        pause()
                        _state.update {
                            it.copy(
                                audioPlaying = AudioPlaying(
                                    idPlaying = it.audioPlaying.idPlaying,
                                    isPlaying = false,
                                    durationCurrent = it.audioPlaying.durationCurrent,
                                    durationFull = it.audioPlaying.durationFull
                                )
                            )
                        }

                        job?.cancel()
                    }

                    is EditVoiceEvent.DragPlayAudio -> {
                        Timber.d("HUIHHUYG " + event.file.durationCurrent)
                        // The dragged AudioPlaying replaces the stored one exactly as given,
                        // including its cut values.
                        _state.update {
                            it.copy(
                                audioPlaying = event.file
                            )
                        }

                        // While the drag is in progress nothing is sought. On release the
                        // position, counted from the cut start, is shifted by START_CUT:
                        // durationCurrent 1500 with START_CUT 2000 seeks to 3500.
                        if (event.file.isDrag) {
                            job?.cancel()
                        } else {
                            seekTo((event.file.durationCurrent + Constants.START_CUT).toInt())
                        }
                    }

                    is EditVoiceEvent.ShowDialogSaveAs -> {
                        _state.update {
                            it.copy(
                                isShowDialogSaveAs = event.isShow,
                            )
                        }
                    }

                    is EditVoiceEvent.ShowDialogExit -> {
                        _state.update {
                            it.copy(
                                isShowDialogExit = event.isShow,
                            )
                        }
                    }

                    is EditVoiceEvent.ShowDialogUpgrade -> {
                        // An empty name keeps the previously stored nameUnlockPro.
                        _state.update {
                            it.copy(
                                isShowDialogUpgrade = event.isShow,
                                nameUnlockPro = event.name.ifEmpty { it.nameUnlockPro }
                            )
                        }
                    }

                    is EditVoiceEvent.ShowDialogAds -> {
                        _state.update {
                            it.copy(
                                isShowDialogAds = event.isShow,
                            )
                        }
                    }

                    is EditVoiceEvent.UnlockPro -> {
                        // Does nothing when no item name is pending. Otherwise the name is
                        // appended to listPro, cleared, and mirrored into Constants so later
                        // instances start with it.
                        _state.value.nameUnlockPro.let {
                            if (it.isNotEmpty()) {
                                _state.update { state ->
                                    state.copy(
                                        listPro = state.listPro + it,
                                        nameUnlockPro = ""
                                    )
                                }
                                Constants.listUnlockPro = _state.value.listPro
                                // The same name is looked up in both effect lists. A match in
                                // either list, or in both, is selected at once through queued
                                // SelectVoiceEffect or SelectSoundEffect events.
                                val voiceEffect = EffectList.effects.find { effect ->
                                    effect.nameEffect == it
                                }
                                voiceEffect?.let { effect ->
                                    onEvent(EditVoiceEvent.SelectVoiceEffect(effect))
                                }

                                val soundEffect = SoundList.sounds.find { sound ->
                                    sound.nameSound == it
                                }
                                soundEffect?.let { sound ->
                                    onEvent(EditVoiceEvent.SelectSoundEffect(sound))
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    private fun setData(path: String) {
        Log.d("kskskekc", "setData: $path")
        FmodSound.setData(path, "")
    }

    private fun setTimeCut(start: Int, end: Int) {
        FmodSound.setTimeCut(start, end)
    }

    /**
     * Sends the effect's params, speed and volume to the player in one call.
     */
    private fun setEffect(voiceEffect: VoiceEffect) {
        FmodSound.setVoiceEffect(voiceEffect.params, voiceEffect.speed, voiceEffect.volume)
    }

    /**
     * Only the effect's path is handed to the player.
     */
    private fun setSoundEffect(soundEffect: SoundEffect) {
        val lastUse = System.currentTimeMillis()
        FmodSound.setSoundData(soundEffect.path)
    }

    private fun play() {
        FmodSound.play()
    }

    fun pause() {
        FmodSound.pause()
    }

    fun seekTo(timeMs: Int) {
        FmodSound.seekTo(timeMs)
    }

    /**
     * Reads straight from the player on each call; nothing is cached here.
     */
    fun getPositionTime(): Int {
        return FmodSound.getCurrentPosition()
    }

    /**
     * InitDataAudio treats a result of 0 or below as not yet loaded and schedules a retry.
     */
    fun getDuration(): Int {
        return FmodSound.getDuration()
    }


    /**
     * Stops the updateTime loop before releasing the player.
     */
    fun release() {
        job?.cancel()

        FmodSound.release()
    }

    /**
     * The loop runs in its own CoroutineScope, not viewModelScope, so clearing the ViewModel does
     * not stop it. Only cancelling job does, through PauseAudio, a drag, release or the next
     * updateTime call.
     */
    fun updateTime(audioPlaying: AudioPlaying) {
        job?.cancel()
        job = Job()
        // job is non-null here because it was assigned on the line above.
        CoroutineScope(Dispatchers.Default + job!!).launch {
            while (true) {
                delay(200)
            }
        }
    }

    /**
     * Reads the duration from the file's metadata on the IO dispatcher. A missing key gives "0"
     * and any exception gives 0L, so callers see 0 for an unreadable file.
     */
    private suspend fun getDuration(file: File): Long {
        return withContext(Dispatchers.IO) {
            kotlin.runCatching {
                val retriever = MediaMetadataRetriever()
                retriever.setDataSource(file.absolutePath)
                val duration =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                val timeMills = duration ?: "0"

                retriever.release()
                timeMills.toLong()
            }.getOrDefault(0L)
        }
    }


    /**
     * Both branches end in InitDataAudio. For a stored record, every Success emission with
     * non-null data re-initialises the player, and all other states are ignored.
     */
    fun getAudioById(context: Context, id: Long) {
        viewModelScope.launch {
            if (id != Constants.ID_VIDEO) {
                getAudioRecord.getAudioById(id).collect {
                    when (it) {
                        is DataState.Success -> {
                            it.data?.let { file ->
                                onEvent(EditVoiceEvent.InitDataAudio(file))

                            }
                        }

                        else -> {}
                    }
                }
            } else {
                // For the video id, the audio comes from a cache file wrapped in a FileModel with
                // id -1 and name "temp". The two trailing fields are passed positionally as empty
                // strings.
                val cacheFile = Constants.getTempVideoAudio(context)

                val uri = Uri.fromFile(cacheFile).toString()
                val path = cacheFile.path
                val date = System.currentTimeMillis()
                // A 0 here makes InitDataAudio reset END_CUT to the player's duration, since
                // file.duration <= 0 is one of its reset conditions.
                val duration = getDuration(cacheFile)
                val size = cacheFile.length().toFloat()
                val file =
                    FileModel(
                        id = -1,
                        name = "temp",
                        uri = uri,
                        path = path,
                        timeCreated = date,
                        duration = duration,
                        size = size,
                        "",
                        ""
                    )
                Log.d("dkdkaget", "getAudioById: " + cacheFile.path)

                onEvent(EditVoiceEvent.InitDataAudio(file))
            }
        }
    }
}
