/*
 * Runs the state and one-shot effects for a screen where the user types text, picks a voice from a
 * fetched list, previews it and starts generation. UI events come in through onEvent, which
 * changes the single VoiceAiState held in _state and emits VoiceAiEffect values for the UI to act
 * on. Previews can also play through a lazily built ExoPlayer that streams through a disk cache.
 * Generation is gated on the Remote Config flag and host URL, network, premium status or a
 * finished rewarded ad, and ends in a save-as dialog whose confirm navigates to processing.
 */
package ralretia.tech.composevoice.framework.presentation.voice_ai

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.data.repository.ItemCelebrityRepository
import ralretia.tech.composevoice.business.data.repository.VoiceRepository
import ralretia.tech.composevoice.framework.presentation.voice_ai.voice_processing.VoiceAiProcessingViewModel
import ralretia.tech.composevoice.iap.IapBridge
import ralretia.tech.composevoice.tracking.Tracking
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.ExoPlayerCache
import ralretia.tech.composevoice.util.PrefUtil
import ralretia.tech.composevoice.util.isInternetAvailable

@HiltViewModel
class VoiceAiViewModel @Inject constructor(
    private val application: Application,
    private val prefUtil: PrefUtil,
    private val voiceRepository: VoiceRepository,
    private val itemCelebrityRepository: ItemCelebrityRepository
) : ViewModel() {

    /**
     * Every change goes through update with copy, so each field not named in a branch keeps its
     * previous value.
     */
    private val _state = MutableStateFlow(VoiceAiState())
    val state: StateFlow<VoiceAiState> = _state

    /**
     * Extension renderers are turned off, so only the built-in decoders are used.
     */
    private val renderersFactory: RenderersFactory by lazy {
        DefaultRenderersFactory(application.applicationContext)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)
    }

    // Previews are streamed through the shared disk cache
    private val mediaSourceFactory: MediaSourceFactory by lazy {
        // FLAG_IGNORE_CACHE_ON_ERROR makes a failing cache read fall back to the upstream source
        // instead of failing playback.
        DefaultMediaSourceFactory(
            CacheDataSource.Factory()
                .setCache(ExoPlayerCache.getInstance(application.applicationContext))
                .setUpstreamDataSourceFactory(
                    DefaultDataSource.Factory(application.applicationContext)
                )
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        )
    }

    /**
     * Built on first access; destroyExoPlayer and onCleared both release this same instance.
     */
    val player: SimpleExoPlayer by lazy {
        SimpleExoPlayer.Builder(application.applicationContext, renderersFactory)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
    }

    private val _effect = MutableSharedFlow<VoiceAiEffect>()
    val effect: SharedFlow<VoiceAiEffect> = _effect

    /**
     * Any exception from the player is swallowed by runCatching, so a bad URI or player error
     * leaves playback stopped without telling the caller.
     */
    fun playAudio(pathAudio: String) {
        runCatching {
            if (player.isPlaying) player.stop()
            // Passing true lets the player handle audio focus itself.
            player.setAudioAttributes(AudioAttributes.DEFAULT, true)
            player.setMediaItem(MediaItem.fromUri(pathAudio))
            // REPEAT_MODE_ONE loops the preview until pauseAudio, stop or release is called.
            player.repeatMode = Player.REPEAT_MODE_ONE
            player.prepare()
            player.play()
        }
    }

    fun pauseAudio() {
        if (player.isPlaying) player.pause()
    }

    fun checkConditionAllowGenAIVoice(): Boolean {
        val disableFeature = Firebase.remoteConfig.getBoolean("DisableVoiceAiFeature")
        if (disableFeature) return false
        val hostUrl = Firebase.remoteConfig.getString(Constants.keyHostVoiceAi)
        return hostUrl.startsWith("http")
    }

    fun destroyExoPlayer() {
        player.pause()
        player.stop()
        player.release()
    }

    override fun onCleared() {
        player.release()
        super.onCleared()
    }

    /**
     * All branches run on the caller's thread and return right away; effects are sent from
     * coroutines.
     */
    fun onEvent(event: VoiceAiEvent) {
        when (event) {
            is VoiceAiEvent.InitData -> {
                // The server-error dialog shows at start if an earlier processing run in this
                // session failed, shown by a flag on VoiceAiProcessingViewModel, or if the feature
                // is currently blocked.
                _state.update {
                    it.copy(
                        isPremium = IapBridge.isPremium(),
                        isShowDialogServerError = VoiceAiProcessingViewModel.errorVoiceAiInThisSession || !checkConditionAllowGenAIVoice()
                    )
                }
                // Each InitData starts another collection of the voice list.
                getAllCelebrate()
            }

            is VoiceAiEvent.OnTextChange -> _state.update {
                // Input is cut to its first 99 characters, so pasting 120 characters keeps 99.
                it.copy(inputText = event.text.take(99))
            }

            is VoiceAiEvent.OnVoiceSelected -> {
                // Tapping the already selected voice toggles its preview; tapping a different one
                // selects it and restarts preview with that voice.
                if (_state.value.selectedVoice?.id == event.voice.id) {
                    if (_state.value.isPlayingPreview) {
                        _state.update { it.copy(isPlayingPreview = false) }
                        emitEffect(VoiceAiEffect.StopPreview)
                    } else {
                        Tracking.logParams("hit_18_2") {
                            param("voice_id", event.voice.id)
                            param("voice_name", event.voice.rawName)
                        }
                        _state.update { it.copy(isPlayingPreview = true) }
                        emitEffect(VoiceAiEffect.PlayPreview(event.voice.previewUrl))
                    }
                } else {
                    Tracking.logParams("hit_18_1") {
                        param("voice_id", event.voice.id)
                        param("voice_name", event.voice.rawName)
                    }
                    // StopPreview is launched before PlayPreview, and isPlayingPreview goes false
                    // then true, so the collector can halt the old voice before the new URL plays.
                    _state.update { it.copy(selectedVoice = event.voice, isPlayingPreview = false) }
                    emitEffect(VoiceAiEffect.StopPreview)
                    _state.update { it.copy(isPlayingPreview = true) }
                    emitEffect(VoiceAiEffect.PlayPreview(event.voice.previewUrl))
                }
            }

            is VoiceAiEvent.OnPlayPreviewClick -> {
                // With no voice selected the click is ignored and no state changes.
                val voice = _state.value.selectedVoice ?: return
                _state.update { it.copy(isPlayingPreview = true) }
                emitEffect(VoiceAiEffect.PlayPreview(voice.previewUrl))
            }

            is VoiceAiEvent.OnStopPreviewClick -> {
                _state.update { it.copy(isPlayingPreview = false) }
                emitEffect(VoiceAiEffect.StopPreview)
            }

            is VoiceAiEvent.OnGenerateClick -> {
                Tracking.logEvent("hit_17_5", Bundle.EMPTY)
                // Trimming strips surrounding spaces, so "  hi  " becomes "hi" and input of only
                // spaces counts as empty.
                val text = _state.value.inputText.trim().take(150)
                val voice = _state.value.selectedVoice

                // The checks run in order and only the first failing one acts; empty text with no
                // voice shows only the enter-text toast, and a non-premium user sees the unlock
                // dialog before the server check is made.
                when {
                    text.isEmpty() -> emitEffect(
                        VoiceAiEffect.ShowToast(application.getString(R.string.please_enter_text_first))
                    )

                    voice == null -> emitEffect(
                        VoiceAiEffect.ShowToast(application.getString(R.string.please_select_a_voice))
                    )

                    application.isInternetAvailable().not() -> emitEffect(
                        VoiceAiEffect.ShowToast(application.getString(R.string.check_internet))
                    )

                    IapBridge.isPremium().not() -> {
                        Tracking.logEvent("hit_17_6", Bundle.EMPTY)
                        _state.update { it.copy(isShowUnlockDialog = true) }
                    }

                    !checkConditionAllowGenAIVoice() -> {
                        Tracking.logParams("hit_18_7") {
                            param(
                                "err",
                                Firebase.remoteConfig.getString(Constants.keyHostVoiceAi).takeLast(7)
                            )
                        }
                        _state.update { it.copy(isShowDialogServerError = true) }
                    }

                    else -> {
                        Tracking.logParams("hit_18_3") {
                            param("voice_id", voice.id)
                            param("language", _state.value.selectedLanguage.languageCode)
                        }
                        // The player's preview is paused before the save-as dialog appears.
                        pauseAudio()
                        _state.update { it.copy(isPlayingPreview = false, isShowSaveAsDialog = true) }
                    }
                }
            }

            is VoiceAiEvent.OnLanguageClick -> _state.update { it.copy(isShowLanguageDialog = true) }
            is VoiceAiEvent.OnLanguageSelected -> {
                Tracking.logParams("hit_18_6") {
                    param("language", event.language.languageCode)
                }
                // Choosing a language also closes the language dialog.
                _state.update { it.copy(selectedLanguage = event.language, isShowLanguageDialog = false) }
            }
            is VoiceAiEvent.OnDismissLanguageDialog -> _state.update { it.copy(isShowLanguageDialog = false) }

            is VoiceAiEvent.OnBackClick -> emitEffect(VoiceAiEffect.NavigateBack)

            is VoiceAiEvent.OnDismissUnlockDialog -> _state.update { it.copy(isShowUnlockDialog = false) }

            is VoiceAiEvent.OnUpgradeClick -> {
                Tracking.logEvent("hit_18_4", Bundle.EMPTY)
                _state.update { it.copy(isShowUnlockDialog = false) }
                emitEffect(VoiceAiEffect.ShowIap("voice_ai"))
            }

            is VoiceAiEvent.OnWatchAdsClick -> {
                // The unlock dialog stays open when there is no network, so the user can try
                // again.
                if (application.isInternetAvailable()) {
                    Tracking.logEvent("hit_18_5", Bundle.EMPTY)
                    _state.update { it.copy(isShowUnlockDialog = false) }
                    emitEffect(VoiceAiEffect.ShowRewardedAd)
                } else {
                    emitEffect(VoiceAiEffect.ShowToast(application.getString(R.string.check_internet)))
                }
            }

            is VoiceAiEvent.OnWatchAdsComplete -> {
                // A finished rewarded ad opens the same save-as dialog as the success branch of
                // OnGenerateClick without running its text, voice, network or server checks again.
                pauseAudio()
                _state.update { it.copy(isPlayingPreview = false, isShowSaveAsDialog = true) }
            }

            is VoiceAiEvent.OnDismissSaveAsDialog -> _state.update { it.copy(isShowSaveAsDialog = false) }

            is VoiceAiEvent.OnSaveAsConfirm -> {
                // The dialog closes before navigation and carries the chosen file name to
                // processing.
                _state.update { it.copy(isShowSaveAsDialog = false) }
                emitEffect(VoiceAiEffect.NavigateToProcessing(event.fileName))
            }

            is VoiceAiEvent.ShowDialogAds -> _state.update { it.copy(isShowDialogAds = event.isShow) }
        }
    }

    /**
     * _effect has no replay, so an effect emitted while nothing collects is lost; each effect gets
     * its own coroutine.
     */
    private fun emitEffect(effect: VoiceAiEffect) {
        viewModelScope.launch { _effect.emit(effect) }
    }

    /**
     * Each DataState from the repository, loading, success or error, replaces voiceList, so the UI
     * always shows the latest stage.
     */
    fun getAllCelebrate() {
        viewModelScope.launch {
            itemCelebrityRepository
                .getListItemCelebrityByIdCategory("e6e56df9-5252-4db0-9def-75825edd41c2", 0, 0)
                .collect { dataState ->
                    _state.update { it.copy(voiceList = dataState) }
                    // Errors still reach state; logging only adds a report with the error text cut
                    // to 100 characters.
                    if (dataState is DataState.Error) {
                        Tracking.logParams("hit_18_8") {
                            param("err", dataState.error.toString().take(100))
                        }
                    }
                }
        }
    }
}
