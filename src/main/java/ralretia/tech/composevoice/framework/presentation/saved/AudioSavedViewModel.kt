/*
 * Backs a screen of saved recordings: it loads them through GetAudioRecord into a StateFlow of
 * SavedState and plays one at a time with a lazily built ExoPlayer. UI actions arrive as
 * SavedEvent values through onEvent, which drives the player and rewrites the state. While audio
 * plays, updateTime runs a loop that reads the player position every 200 ms and feeds it back
 * through onEvent. The fields job and player are shared by every branch, so pausing, dragging and
 * releasing must cancel job to stop that loop. A successful update or delete reloads the list
 * through getAllAudio.
 */
package ralretia.tech.composevoice.framework.presentation.saved

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSourceFactory
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.domain.FileModel
import ralretia.tech.composevoice.business.interactors.GetAudioRecord

@HiltViewModel
class AudioSavedViewModel @Inject constructor(
    application: Application,
    private val getAudioRecord: GetAudioRecord
) : AndroidViewModel(application) {
    val context: Context = getApplication<Application>().applicationContext

    /**
     * Extension renderers are turned off, so playback uses only the decoders built into ExoPlayer.
     */
    private val renderersFactory: RenderersFactory by lazy {
        DefaultRenderersFactory(application.applicationContext).apply {
            setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)
        }
    }
    private val mediaSourceFactory: MediaSourceFactory by lazy {
        DefaultMediaSourceFactory(application.applicationContext)
    }

    /**
     * Built on first access, whether from a play, pause, seek or release event or from onCleared.
     */
    val player: SimpleExoPlayer by lazy {
        SimpleExoPlayer.Builder(context, renderersFactory)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
    }

    private val _state: MutableStateFlow<SavedState> = MutableStateFlow(SavedState())
    val state: StateFlow<SavedState> = _state

    /**
     * Parent of the position polling coroutine; updateTime replaces it each time it starts a new
     * loop.
     */
    var job: Job? = null
    var idDrag = false

    fun onEvent(event: SavedEvent) {
        when (event) {
            is SavedEvent.PlayAudio -> {
                // isReset loads the given file and starts it from the beginning; otherwise the
                // item already loaded in the player resumes.
                if (event.isReset) {
                    val file = File(event.file.pathSave)
                    // A missing file shows a toast on the main looper and returns before the state
                    // changes, so audioPlaying keeps its previous value.
                    if (file.exists()) {
                        player.apply {
                            setAudioAttributes(AudioAttributes.DEFAULT, true)
                            setMediaItem(MediaItem.fromUri(event.file.pathSave))
                            // Loops the single item, so playback never reaches an end state on its
                            // own.
                            repeatMode = Player.REPEAT_MODE_ONE
                            // A playback error is turned into PauseAudio(true), which clears the
                            // playing id and stops polling.
                            addListener(object : Player.Listener {
                                override fun onPlayerError(error: PlaybackException) {
                                    super.onPlayerError(error)
                                    onEvent(SavedEvent.PauseAudio(true))
                                }
                            })
                            prepare()
                            play()
                        }
                    } else {
                        Handler(Looper.getMainLooper()).post {
                            Toast.makeText(
                                context,
                                context.getString(R.string.file_has_been_deleted),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        return
                    }
                } else {
                    player.play()
                }
                // A reset starts at 0, because prepare has not advanced yet; a resume paused at
                // 4200 ms starts at 4200.
                val playAudio = AudioPlaying(
                    idPlaying = event.file.id,
                    isPlaying = true,
                    durationCurrent = if (event.isReset) 0 else player.currentPosition,
                    durationFull = event.file.duration
                )
                _state.update {
                    it.copy(
                        audioPlaying = playAudio
                    )
                }
                updateTime(playAudio)
            }
            is SavedEvent.UpdatePlayAudio -> {
                _state.update {
                    it.copy(
                        audioPlaying = event.file
                    )
                }
            }
            is SavedEvent.PauseAudio -> {
                player.pause()
                _state.update {
                    // A reset pause sets idPlaying to -1L, so no item stays marked as playing; a
                    // plain pause keeps the id and the position for resuming.
                    val playAudio = AudioPlaying(
                        idPlaying = if (event.isReset) -1L else it.audioPlaying.idPlaying,
                        isPlaying = false,
                        durationCurrent = player.currentPosition,
                        durationFull = it.audioPlaying.durationFull
                    )
                    it.copy(
                        audioPlaying = playAudio
                    )
                }
                // Without this cancel, the loop would publish its captured isPlaying = true again
                // within 200 ms and overwrite the paused state.
                job?.cancel()
            }
            is SavedEvent.DragPlayAudio -> {
                _state.update {
                    it.copy(
                        audioPlaying = event.file
                    )
                }
                // While the thumb is dragged, polling stops so the player position does not
                // overwrite the value from the UI. On release the player seeks there and polling
                // restarts with the id and isPlaying from that event.
                if (event.file.isDrag) job?.cancel()
                else {
                    player.seekTo(event.file.durationCurrent)
                    updateTime(event.file)
                }
            }

            is SavedEvent.ShowOpAudio -> {
                // Hiding the menu keeps audioSelect, so the selected item survives into the dialog
                // that follows.
                if (event.isShow) _state.update { it.copy(isShowOp = event.isShow, audioSelect = event.itemSelect) }
                else _state.update { it.copy(isShowOp = event.isShow) }
            }

            is SavedEvent.ShowDialogItemOp -> {
                // A dialog number of -1 closes the dialog and resets the selection to
                // FileModel.audioDefault(); any other number opens that dialog and keeps the
                // selection.
                if (event.numberDialog != -1) _state.update {
                    it.copy(
                        isShowOp = false,
                        showDialogOp = event.numberDialog
                    )
                }
                else _state.update {
                    it.copy(
                        isShowOp = false,
                        audioSelect = FileModel.audioDefault(),
                        showDialogOp = event.numberDialog
                    )
                }
            }
            is SavedEvent.Release -> {
                // Stops playback and polling but leaves the player allocated; it is released only
                // in onCleared.
                release()
            }

            is SavedEvent.ShowToast -> {
                _state.update { it.copy(isShowToastDelete = event.isShow) }
            }
        }
    }

    /**
     * Cancels any previous loop, then runs a new one on the Main dispatcher every 200 ms. Each
     * pass copies the id, isPlaying and full duration from the argument and takes the position
     * from the player, so the position is the only value that changes.
     */
    private fun updateTime(audioPlaying: AudioPlaying) {
        job?.cancel()
        job = Job()
        // This scope is not tied to viewModelScope; only cancelling job ends the loop.
        CoroutineScope(job!! + Dispatchers.Main).launch {
            while (true) {
                onEvent(
                    SavedEvent.UpdatePlayAudio(
                        AudioPlaying(
                            idPlaying = audioPlaying.idPlaying,
                            isPlaying = audioPlaying.isPlaying,
                            durationCurrent = player.currentPosition,
                            durationFull = audioPlaying.durationFull
                        )
                    )
                )
                delay(200)
            }
        }
    }

    /**
     * Each call starts a new collection. Success replaces listAudio with the emitted list, while
     * Loading and Error are only logged.
     */
    fun getAllAudio() = viewModelScope.launch {
        getAudioRecord().collect { dataState: DataState<List<FileModel>> ->
            when (dataState) {
                is DataState.Loading -> {
                    Timber.e("getAllAudio")
                }
                is DataState.Success -> {
                    _state.update { it.copy(listAudio = dataState.data) }
                }
                is DataState.Error -> {
                    Timber.e("getAllAudio ${dataState.error}+MMMMM")
                }
            }
        }
    }

    fun updateAudio(fileModel: FileModel) = viewModelScope.launch {
        getAudioRecord.updateAudioRecord(fileModel).collect {
            when (it) {
                is DataState.Loading -> {}
                is DataState.Success -> {
                    // Any non-null result reloads the whole list, so the screen shows the stored
                    // record rather than the local fileModel.
                    if (it.data != null) getAllAudio()
                }
                is DataState.Error -> {}
            }
        }
    }

    fun deleteAudio(fileModel: FileModel) = viewModelScope.launch {
        getAudioRecord.deleteAudioRecord(fileModel).collect {
            when (it) {
                is DataState.Loading -> {}
                is DataState.Success -> {
                    if (it.data != null) {
                        // Raises the delete toast flag; it stays true until a ShowToast event
                        // carries false.
                        onEvent(SavedEvent.ShowToast(true))
                        getAllAudio()
                    }
                }
                is DataState.Error -> {}
            }
        }
    }

    private fun release() {
        job?.cancel()
        player.stop()
    }

    /**
     * Releases the player's codecs and resources when the ViewModel is destroyed, after which the
     * player cannot be used again.
     */
    override fun onCleared() {
        player.release()
        super.onCleared()
    }
}
