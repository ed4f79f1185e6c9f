/*
 * Plays a reversed recording and its original, keeps the play state, position and duration in a
 * StateFlow, and saves the reversed file into the audio library. Every UI action enters through
 * onEvent. Each path passed to setData gets a newly built ExoPlayer plus a coroutine that copies
 * the playback position into state every 50 ms. One-off navigation goes out as effects on a
 * SharedFlow. InitData should arrive first, because it records the two paths that
 * OnPlayOriginalClick, OnPlayReverseClick and OnSaveClick later reuse.
 */
package ralretia.tech.composevoice.framework.presentation.reverse_voice

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import java.io.File
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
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
import kotlinx.coroutines.withContext
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.domain.FileModel
import ralretia.tech.composevoice.business.interactors.GetAudioRecord
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.PrefUtil
import ralretia.tech.composevoice.util.TimeUtils

@HiltViewModel
class ReveresVoiceViewModel @Inject constructor(
    application: Application,
    private val getAudioRecord: GetAudioRecord,
    private val prefUtil: PrefUtil,
) : AndroidViewModel(application) {

    /**
     * Holds the polling coroutine so that each new setData or a release can cancel the running
     * loop before another one starts.
     */
    private var jobUpdate: Job? = null

    /**
     * Null until the first setData call; after that, each setData call replaces it with a new
     * instance.
     */
    var player: SimpleExoPlayer? = null

    private val _state: MutableStateFlow<ReveresVoiceSate> = MutableStateFlow(
        ReveresVoiceSate()
    )
    val state: StateFlow<ReveresVoiceSate> = _state.asStateFlow()

    private val _effect: MutableSharedFlow<ReveresVoiceEffect> = MutableSharedFlow()
    val effect: SharedFlow<ReveresVoiceEffect> = _effect.asSharedFlow()

    /**
     * Set to false while the seek bar is being dragged, so polling does not overwrite the position
     * the user is dragging to.
     */
    var isUpdateProgress: Boolean = true

    /**
     * pathOrigin is written only by InitData. pathReveres is written by InitData and
     * ChangFilePath, and it is the file that saveReverseVoice copies.
     */
    private var pathOrigin: String = ""
    private var pathReveres: String = ""

    fun onEvent(event: ReveresVoiceEvent) {
        when (event) {
            is ReveresVoiceEvent.InitData -> {
                // For example, an idReverse of "/cache/rec_rev.wav" produces a fileName of
                // "rec_rev" and keeps the full path in filePath.
                _state.update {
                    it.copy(
                        fileName = File(event.idReverse).nameWithoutExtension,
                        filePath = event.idReverse
                    )
                }
                pathOrigin = event.origin
                pathReveres = event.idReverse
                setData(event.idReverse)
            }
            is ReveresVoiceEvent.SetPlay -> {
                if (event.isPlay)
                    player?.play()
                else player?.pause()
            }
            is ReveresVoiceEvent.SetProgress -> {
                // While dragging, only the displayed progress moves. When the drag ends (isDrag
                // false), the player seeks to the final position and polling resumes.
                isUpdateProgress = !event.isDrag
                if (!event.isDrag)
                    player?.seekTo(event.progress)
                else updateProgressUi(event.progress)

            }
            is ReveresVoiceEvent.ShowDialogRename ->
                updateDialogRenameUi(event.isShow)
            ReveresVoiceEvent.OnBackClick -> {
                emitEffect(ReveresVoiceEffect.PopBackStack)
            }
            ReveresVoiceEvent.OnSaveClick -> {
                // saveReverseVoice only launches a coroutine, so this block handles failures that
                // happen while launching. Errors during the copy are handled by the coroutine's
                // own catch.
                runCatching {
                    saveReverseVoice()
                }.onFailure {
                    Toast.makeText(
                        getApplication(),
                        getApplication<Application>().getString(R.string.an_error_occurred),
                        Toast.LENGTH_LONG,
                    ).show()
                }
            }
            ReveresVoiceEvent.Release, ReveresVoiceEvent.OnDestroy -> {
                release()

            }
            // Switching source rebuilds the player and starts playback automatically, because
            // setData sets playWhenReady to true.
            ReveresVoiceEvent.OnPlayOriginalClick -> setData(pathOrigin)
            ReveresVoiceEvent.OnPlayReverseClick -> setData(pathReveres)
            is ReveresVoiceEvent.ChangFilePath -> {
                _state.update {
                    it.copy(
                        fileName = File(event.path).nameWithoutExtension,
                        filePath = event.path
                    )
                }
                pathReveres = event.path
                setData(pathReveres)
            }
        }

    }

    /**
     * Runs on IO and works in this order: check the source, make sure the folder exists, copy the
     * file, read its duration, build a FileModel that uses the current time for both time fields,
     * and insert it. Only a Success result emits OpenReverseDone with the new record's id. Every
     * other DataState is ignored.
     */
    private fun saveReverseVoice() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val fileReverse = File(pathReveres)
                // A missing or zero-length source stops the save with a toast, so an empty
                // recording is never stored.
                if (!fileReverse.exists() || fileReverse.length() == 0L) {
                    // Toasts must be shown on the main thread, but this coroutine runs on IO.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            getApplication<Application>().applicationContext,
                            getApplication<Application>().getString(R.string.an_error_occurred),
                            Toast.LENGTH_LONG,
                        ).show()
                    }
                    return@launch
                }
                val path = Constants.getFolderAudio()
                if (!path.exists()) {
                    if (!path.mkdirs()) {
                        withContext(Dispatchers.Main) {
                            Toast.makeText(
                                getApplication<Application>().applicationContext,
                                getApplication<Application>().getString(R.string.an_error_occurred),
                                Toast.LENGTH_LONG,
                            ).show()
                        }
                        return@launch
                    }
                }
                // For example, a source of "/cache/a.m4a" becomes "<audio folder>/a.wav". Only the
                // name changes, and the bytes are copied as they are. Because overwrite is true,
                // an existing file with the same name is replaced.
                val file = File(path, "${fileReverse.nameWithoutExtension}.wav")
                fileReverse.copyTo(file, true)
                val duration =
                    TimeUtils.getDuration(getApplication<Application>().applicationContext, file.absolutePath)
                val model = FileModel(
                    System.currentTimeMillis(),
                    file.nameWithoutExtension,
                    file.absolutePath,
                    file.absolutePath,
                    System.currentTimeMillis(),
                    duration,
                    file.length().toFloat(),
                    file.absolutePath,
                    path.absolutePath
                )
                // collect suspends until the flow returned by addAudioRecord completes.
                getAudioRecord.addAudioRecord(model).collect { dataState ->
                    when (dataState) {
                        is DataState.Success -> {
                            emitEffect(ReveresVoiceEffect.OpenReverseDone(dataState.data.id))
                        }
                        else -> {}
                    }
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        getApplication<Application>().applicationContext,
                        getApplication<Application>().getString(R.string.an_error_occurred),
                        Toast.LENGTH_LONG,
                    ).show()
                }
            }
        }
    }

    private fun updateDialogRenameUi(isShow: Boolean) {
        _state.update { state ->
            state.copy(showDialogRename = isShow)
        }
    }

    private fun updatePlayerUi(isPlayer: Boolean) {
        _state.update { state ->
            state.copy(isPlayer = isPlayer)
        }
    }

    fun updateProgressUi(progress: Long) {
        _state.update { state ->
            state.copy(progress = progress)
        }
    }

    private fun updateDuration(duration: Long) {
        _state.update { state ->
            state.copy(duration = duration)
        }
    }

    private fun setData(path: String) {
        // The previous instance is released before a new one is built, so switching paths does not
        // leave two players holding decoders.
        player?.release()
        player =
            SimpleExoPlayer.Builder(getApplication())
                .build()
        player?.setMediaItem(MediaItem.fromUri(path))
        player?.prepare()
        // REPEAT_MODE_ONE loops the current item, so playback never stops at the end by itself.
        player?.repeatMode = Player.REPEAT_MODE_ONE
        player?.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                updatePlayerUi(isPlaying)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // The duration is read only at STATE_READY, because ExoPlayer does not know it
                // before the media has been prepared.
                if (playbackState == Player.STATE_READY) {
                    player?.let { updateDuration(it.duration) }
                }
            }
        })
        player?.playWhenReady = true

        startUpdateProgress()
    }

    // Polls the player position every 50 ms until the job is cancelled.
    private fun startUpdateProgress() {
        jobUpdate?.cancel()
        // The loop itself waits on Default, but it reads the player on Main, the thread that event
        // handling and player setup run on.
        jobUpdate = viewModelScope.launch(Dispatchers.Default) {
            delay(50L)
            while (true) {
                withContext(Dispatchers.Main) {
                    player?.let {
                        // Polling is skipped while the user drags, so the dragged value stays
                        // visible.
                        if (isUpdateProgress)
                            updateProgressUi(it.currentPosition)
                    }
                }
                delay(50)
            }
        }
    }

    /**
     * Cancels polling before stopping the player, so no further position reads reach the released
     * instance.
     */
    private fun release() {
        jobUpdate?.cancel()
        player?.stop()
        player?.release()
    }

    /**
     * Emitting inside a launched coroutine lets callers stay non-suspending. A MutableSharedFlow
     * with no replay drops the effect if nothing is collecting at that moment.
     */
    fun emitEffect(effect: ReveresVoiceEffect) {
        viewModelScope.launch {
            _effect.emit(effect)
        }
    }
}
