/*
 * Drives the screen shown after a file is saved. It loads a FileModel, builds an ExoPlayer for its
 * path, and publishes file details, playback state and position through a StateFlow, while
 * one-shot navigation requests go out through a SharedFlow. Events enter through onEvent. InitData
 * is posted to the main looper, where it stores the model, creates the player in setData and fills
 * the state. A polling coroutine copies the player position into state every 50 ms unless a drag
 * is in progress, and Release stops that loop and frees the player.
 */
package ralretia.tech.composevoice.framework.presentation.savefile

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.domain.FileModel
import ralretia.tech.composevoice.business.interactors.GetAudioRecord
import ralretia.tech.composevoice.util.FileUtils
import ralretia.tech.composevoice.util.PrefUtil

@HiltViewModel
class SaveFileViewModel @Inject constructor(
    application: Application,
    private val getAudioRecord: GetAudioRecord,
    private val prefUtil: PrefUtil
) : AndroidViewModel(application) {

    /**
     * Single source of UI state; every update goes through copy so observers always see a whole
     * new SaveFileState.
     */
    private val _state = MutableStateFlow(SaveFileState())
    val state: StateFlow<SaveFileState> = _state.asStateFlow()
    /**
     * Created with default settings (no replay, no extra buffer), so emit suspends until
     * collectors receive the value, and a value emitted while nothing collects is lost.
     */
    private val _effect = MutableSharedFlow<SaveFileEffect>()
    val effect: SharedFlow<SaveFileEffect> = _effect.asSharedFlow()
    private var jobUpdate: Job? = null
    /**
     * Set false while the user drags the seek bar so the polling loop does not overwrite the
     * dragged position with the player's position.
     */
    internal var isUpdateProgress = true
    var player: SimpleExoPlayer? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept so updateAudioRecord can change and persist the same record after a path change; it
     * stays null until InitData runs.
     */
    private var fileModel: FileModel? = null

    fun onEvent(event: SaveFileEvent) {
        when (event) {
            is SaveFileEvent.SetDuration -> {
            }
            is SaveFileEvent.InitData -> {
                // Runs on the main thread, so the player is built on the same thread that the
                // polling loop and the other player calls use.
                handler.post {
                    fileModel = event.fileModel
                    setData(event.fileModel.pathSave)
                    setProfileUi(event.fileModel)
                }
            }

            is SaveFileEvent.SetPlay -> {
                if (event.isPlay)
                    player?.play()
                else player?.pause()
            }

            is SaveFileEvent.SetProgress -> {
                // For example, a drag to 3000 ms sends isDrag true, which pauses polling and moves
                // only the state's progress; on release, isDrag false seeks to 3000 and polling
                // resumes.
                isUpdateProgress = event.isDrag.not()
                if (event.isDrag.not()) {
                    player?.seekTo(event.progress)
                } else updateProgressUi(event.progress)
            }

            is SaveFileEvent.ShowDialogRename -> {
                updateDialogRenameUi(event.isShow)
            }

            is SaveFileEvent.ShowDialogSetAs -> {
                updateDialogSetAsUi(event.isShow)
            }

            is SaveFileEvent.ChangFilePath -> {
                updateFilePathUi(event.path)
                // The position is read before the media item is replaced so playback continues at
                // the same spot in the new file; 0 is used when there is no player.
                val position = player?.currentPosition ?: 0L
                player?.setMediaItem(MediaItem.fromUri(event.path))
                player?.prepare()
                player?.seekTo(position)
                // Persists the new path on the stored record after the player has switched.
                updateAudioRecord(event.path)
            }

            is SaveFileEvent.Release -> {
                release()
            }

            is SaveFileEvent.RateOrFeedback -> {
                prefUtil.isRate = true
            }

            is SaveFileEvent.OpenStore -> {
                prefUtil.isFirstOpenStore = false
            }

            SaveFileEvent.OnClickHome -> {
                emitEffect(SaveFileEffect.NavigateToHome)
            }

            SaveFileEvent.OnClickReverseVoice -> {
                emitEffect(SaveFileEffect.NavigateToReverse)
            }

            SaveFileEvent.OnClickRecordAudio -> {
                emitEffect(SaveFileEffect.NavigateToRecordAudio)
            }

            SaveFileEvent.OnClickRecordVideo -> {
                emitEffect(SaveFileEffect.NavigateToRecordVideo)
            }

            SaveFileEvent.OnClickReveresAgain -> {
                emitEffect(SaveFileEffect.NavigateToReverse)
            }

            SaveFileEvent.OnClickTextToVoice -> {
                emitEffect(SaveFileEffect.NavigateToTextToVoice)
            }

            SaveFileEvent.OnClickVoiceAI -> {
                emitEffect(SaveFileEffect.NavigateToVoiceAI)
            }

            SaveFileEvent.OnClickGenerateAgain -> {
                emitEffect(SaveFileEffect.NavigateToOnGenerateVoice)
            }
        }
    }

    private fun setProfileUi(audioRecord: FileModel) {
        _state.update {
            it.copy(
                fileName = FileUtils.getFileName(audioRecord.pathSave),
                filePath = audioRecord.pathSave,
                duration = audioRecord.duration,
                timeCreated = audioRecord.timeCreated,
                fileExtension = FileUtils.getFileEx(audioRecord.pathSave),
                fileSize = audioRecord.size
            )

        }
    }

    /**
     * Every Success that carries non-null data re-runs InitData, which rebuilds the player; other
     * states and null data are ignored.
     */
    fun getAudioById(id: Long): Job {
        return viewModelScope.launch {
            getAudioRecord.getAudioById(id).collect { dataState ->
                if (dataState is DataState.Success) {
                    dataState.data?.let {
                        onEvent(SaveFileEvent.InitData(it))
                    }
                }
            }
        }
    }

    private fun updateDialogRenameUi(isShow: Boolean) {
        _state.update {
            it.copy(
                showDialogRename = isShow
            )
        }
    }

    private fun updateDialogSetAsUi(isShow: Boolean) {
        _state.update {
            it.copy(
                showDialogSetAs = isShow
            )
        }
    }

    private fun updateFilePathUi(path: String) {
        _state.update {
            it.copy(
                fileName = FileUtils.getFileName(path),
                filePath = path
            )
        }
    }

    private fun updatePlayerUi(isPlayer: Boolean) {
        _state.update {
            it.copy(
                isPlayer = isPlayer
            )
        }
    }

    internal fun updateProgressUi(progress: Long) {
        _state.update {
            it.copy(
                progress = progress
            )
        }
    }

    private fun updateDuration(duration: Long) {
        _state.update {
            it.copy(
                duration = duration
            )
        }
    }

    private fun setData(path: String) {
        Timber.d("setData $path")
        // Frees any earlier player, so a repeated InitData does not leave two players running.
        player?.release()
        player = SimpleExoPlayer.Builder(getApplication<Application>())
            .build()
        player?.setMediaItem(MediaItem.fromUri(path))
        player?.prepare()
        player?.playWhenReady = true
        // Loops the single item, so the position wraps back to the start instead of ending.
        player?.repeatMode = Player.REPEAT_MODE_ONE
        player?.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                updatePlayerUi(isPlaying)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // The length is taken only once the player is READY, replacing the duration copied
                // from the FileModel with the value the player reports.
                if (playbackState == Player.STATE_READY) {
                    player?.let {
                        updateDuration(it.duration)
                    }
                }
            }
        })
        startUpdateProgress()
    }

    private fun startUpdateProgress() {
        // Cancels any earlier loop so that only one poller writes progress.
        jobUpdate?.cancel()
        jobUpdate = viewModelScope.launch(Dispatchers.Default) {
            delay(50)
            while (true) {
                // Player access is switched to Main because the player was built on the main
                // thread; only the delays run on Default.
                withContext(Dispatchers.Main) {
                    if (player != null) {
                        if (isUpdateProgress)
                            updateProgressUi(player!!.currentPosition)
                    }
                }
                delay(50)
            }
        }
    }

    private fun updateAudioRecord(path: String) {
        fileModel?.let {
            // Changes the shared model in place before saving, so later reads of fileModel already
            // see the new path and name.
            it.pathSave = path
            it.name = FileUtils.getFileName(path)
            viewModelScope.launch {
                // The empty collect drains the flow so the update is carried out.
                getAudioRecord.updateAudioRecord(it).collect { }
            }
        }
    }
    /**
     * Stops the polling loop first so it does not read the player while it is being stopped and
     * released.
     */
    private fun release(){
        jobUpdate?.cancel()
        player?.stop()
        player?.release()
    }

    /**
     * Launched in a coroutine because emit can suspend until collectors take the effect.
     */
    fun emitEffect(effect: SaveFileEffect) {
        viewModelScope.launch {
            _effect.emit(effect)
        }
    }
}
