/*
 * Drives a looping audio or video preview for a cut editor. setDefault loads a source into a
 * lazily built ExoPlayer and starts playback, and onEvent turns UI events into seeks, play or
 * pause calls and fresh copies of the state. updateTime runs a polling loop on the main thread
 * that keeps playback inside startCut to endCut and republishes the position every 60 ms. All
 * changes go through _state, which the UI reads through state. setDefault must run before the
 * other calls so the player has a media item, and destroyExoPlayer ends the loop and releases the
 * player.
 */
package ralretia.tech.composevoice.framework.presentation.cut_voice

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import ralretia.tech.composevoice.util.Constants

@HiltViewModel
class CutVoiceViewModel @Inject constructor(
    application: Application
) : AndroidViewModel(application) {

    /**
     * Holds the cut model plus the dialog and add-start/add-end flags; every handler replaces it
     * through update with a new copy.
     */
    private val _state = MutableStateFlow(CutVoiceState())
    val state = _state.asStateFlow()
    /**
     * Extension renderers are switched off, so only the built-in renderers decode the media.
     */
    private val renderersFactory by lazy {
        DefaultRenderersFactory(application.applicationContext)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)
    }

    private val mediaSourceFactory by lazy {
        DefaultMediaSourceFactory(application.applicationContext)
    }

    /**
     * Built on first access, normally in setDefault, and shared by every handler and the polling
     * loop.
     */
    val player by lazy {
        SimpleExoPlayer.Builder(application.applicationContext, renderersFactory)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
    }
    /**
     * Handle of the running polling loop; each updateTime call cancels the previous one, so at
     * most one loop runs.
     */
    var job: Job? = null

    /**
     * Set once the loop has sent a seek back to startCut, so it does not seek again on every tick
     * while the player catches up.
     */
    private var hasPendingSeek = false
    /**
     * Ticks counted while a seek is pending; on the sixth tick, about 360 ms at 60 ms per tick,
     * another seek is allowed.
     */
    private var seekWaitCount = 0
    fun setDefault(cutAudioModel: CutAudioModel) {
        _state.update {
            it.copy(
                cutAudioModel = cutAudioModel
            )
        }
        // Passing true lets the player handle audio focus for these attributes.
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);

        Log.d(
            "kskskektc",
            "setDefault:" + cutAudioModel.idCut + " " + Constants.getTempVideo(getApplication<Application>()).path
        )
        // For the video id the model's path is not used, and the temporary video file from
        // Constants is played instead.
        if (cutAudioModel.idCut == Constants.ID_VIDEO) {
            player.setMediaItem(MediaItem.fromUri(Constants.getTempVideo(getApplication<Application>()).path))
        } else {
            player.setMediaItem(MediaItem.fromUri(cutAudioModel.path))
        }
        player.repeatMode = Player.REPEAT_MODE_ONE
        player.prepare()
        player.play()
        updateTime()
    }

    /**
     * Only the drag and play/pause branches touch the player; the AddTime and dialog branches only
     * change flags.
     */
    fun onEvent(event: CutVoiceEvent) {
        // Sent by the polling loop on each tick and swaps in the whole model, so constructor
        // fields the loop does not pass, such as idCut, take their defaults.
        if (event is CutVoiceEvent.UpDatePlay) {
            _state.update {
                it.copy(cutAudioModel = event.cutAudioModel)
            }
        } else if (event is CutVoiceEvent.PauseOrPlayAudio) {
            // Copies first so the stored model is not changed in place; update then publishes the
            // new instance.
            val newCutAudioModel = _state.value.cutAudioModel.copy()
            newCutAudioModel.isPlaying = event.isPlay

            Timber.d("JIJIJIJ ${event.isPlay}")

            if (event.isPlay) {
                player.play()
                _state.update {
                    it.copy(cutAudioModel = newCutAudioModel)
                }
                updateTime()
            } else {
                // The loop is stopped before pausing so it cannot seek or publish positions while
                // paused.
                job?.cancel()
                player.pause()
                _state.update {
                    it.copy(cutAudioModel = newCutAudioModel)
                }
            }
        } else if (event is CutVoiceEvent.UpdateEndDrag) {
            // If playback is at or past the new end, it jumps back to startCut; e.g. start 1000,
            // end dragged to 5000, position 6000 gives seekTo(1000).
            val cutAudioModel = _state.value
            if (cutAudioModel.cutAudioModel.currentPosition >= event.endTime) {
                player.seekTo(cutAudioModel.cutAudioModel.startCut)
            }
            val newEndCut = event.endTime
            _state.update {
                it.copy(
                    cutAudioModel = CutAudioModel(
                        isPlaying = it.cutAudioModel.isPlaying,
                        currentPosition = if (player.contentPosition >= newEndCut) it.cutAudioModel.startCut else it.cutAudioModel.currentPosition,
                        startCut = it.cutAudioModel.startCut,
                        endCut = newEndCut,
                        timeFull = it.cutAudioModel.timeFull,
                        path = it.cutAudioModel.path
                    ),
                    isAddEnd = false
                )
            }
            // Dragging always resumes playback and restarts the loop so it uses the new endCut.
            player.play()
            updateTime()
        } else if (event is CutVoiceEvent.UpdateStartDrag) {
            val currentPosition = player.contentPosition
            val newStartCut = event.startTime
            // Only a position at or before the new start is moved; e.g. start dragged to 3000 with
            // position 2000 gives seekTo(3000), while position 4000 keeps playing.
            if (currentPosition <= newStartCut) {
                player.seekTo(newStartCut)
            }
            _state.update {
                it.copy(
                    cutAudioModel = CutAudioModel(
                        isPlaying = it.cutAudioModel.isPlaying,
                        currentPosition = if (player.contentPosition <= newStartCut) newStartCut else it.cutAudioModel.currentPosition,
                        startCut = newStartCut,
                        endCut = it.cutAudioModel.endCut,
                        timeFull = it.cutAudioModel.timeFull,
                        path = it.cutAudioModel.path
                    ),
                    isAddStart = false
                )
            }
            player.play()
            updateTime()
        } else if (event is CutVoiceEvent.UpdateCurrentTimeDrag) {
            val newCurrentPosition = event.currentTime
            // The seek is not limited to the cut range; if it lands outside, the restarted loop
            // sends it back to startCut on its first tick.
            player.seekTo(newCurrentPosition)
            player.play()
            _state.update {
                it.copy(
                    cutAudioModel = CutAudioModel(
                        isPlaying = true,
                        currentPosition = newCurrentPosition,
                        startCut = it.cutAudioModel.startCut,
                        endCut = it.cutAudioModel.endCut,
                        timeFull = it.cutAudioModel.timeFull,
                        path = it.cutAudioModel.path
                    )
                )
            }
            updateTime()
        } else if (event is CutVoiceEvent.AddTimeStart) {
            // isAdd is true only for a positive currentTime; the cut model itself is kept
            // unchanged.
            _state.update {
                it.copy(
                    cutAudioModel = it.cutAudioModel,
                    isAddStart = true,
                    isAdd = event.currentTime > 0
                )
            }
        } else if (event is CutVoiceEvent.AddTimeEnd) {
            _state.update {
                it.copy(
                    cutAudioModel = it.cutAudioModel,
                    isAddEnd = true,
                    isAdd = event.currentTime > 0
                )
            }
        } else if (event is CutVoiceEvent.ShowDialog) {
            _state.update { it.copy(isShowDialog = true) }
        } else if(event is CutVoiceEvent.DismissDialog) {
            _state.update { it.copy(isShowDialog = false) }
        }


    }

    /**
     * Polls the player on a timer to enforce the cut range and drive the UI position.
     */
    private fun updateTime() {
        job?.cancel()
        job = Job()
        // Clears the seek bookkeeping so the new loop may seek right away.
        hasPendingSeek = false
        seekWaitCount = 0

        // The scope holds only job, so cancelling job ends the loop at its next delay; the Main
        // dispatcher keeps every player call on the main thread.
        CoroutineScope(job!! + Dispatchers.Main).launch {
            while (true) {
                val cutAudioModel = _state.value.cutAudioModel
                val currentPosition = player.currentPosition
                val startCut = cutAudioModel.startCut
                val endCut = cutAudioModel.endCut

                if (!hasPendingSeek) {
                    // Nếu đang phát đến đoạn ngoài range, gửi lệnh seek
                    if (currentPosition >= endCut || currentPosition < startCut) {
                        // E.g. start 2000, end 8000, position 8010 gives seekTo(2000); a position
                        // equal to endCut also counts as outside here.
                        player.seekTo(startCut)
                        hasPendingSeek = true
                        seekWaitCount = 0
                    }
                } else {
                    // Đã seek, đếm số lần cập nhật sau seek
                    seekWaitCount++

                    // Nếu currentPosition đã nằm trong đúng đoạn → seek xong
                    if (currentPosition >= startCut && currentPosition <= endCut) {
                        hasPendingSeek = false
                        seekWaitCount = 0
                    }

                    // Nếu đã chờ hơn 5 lần mà vẫn chưa về đúng vùng
                    // → cho phép seek lại ở lần cập nhật sau
                    else if (seekWaitCount > 5) {
                        hasPendingSeek = false // cho phép thử lại seek
                        seekWaitCount = 0
                    }
                }

                // Cập nhật UI
                onEvent(
                    CutVoiceEvent.UpDatePlay(
                        cutAudioModel = CutAudioModel(
                            isPlaying = true,
                            startCut = startCut,
                            endCut = endCut,
                            currentPosition = currentPosition,
                            timeFull = cutAudioModel.timeFull,
                            path = cutAudioModel.path,
                        )
                    )
                )

                // The loop always reports isPlaying as true, since pausing cancels it rather than
                // publishing false.
                delay(60)
            }
        }
    }


    /**
     * Cancels the loop before releasing so no later tick reaches a released player; the lazy
     * player is not rebuilt afterwards.
     */
    fun destroyExoPlayer() {
        job?.cancel()
        player.pause()
        player.stop()
        player.release()
    }
}
