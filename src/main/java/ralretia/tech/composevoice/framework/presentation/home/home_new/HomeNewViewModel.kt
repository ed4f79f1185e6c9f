/*
 * Turns each HomeEvent from the home screen into either a state change or a one-off HomeEffect.
 * InitData copies the premium flag from IapBridge into the StateFlow. Every other event launches a
 * coroutine that emits one effect on the SharedFlow. The effect names match HomeNavigator's open
 * methods one for one, plus ShowToastAndOpenAppSetting, which carries the denial message.
 */
package ralretia.tech.composevoice.framework.presentation.home.home_new

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

import ralretia.tech.composevoice.iap.IapBridge
import ralretia.tech.composevoice.util.PrefUtil

@HiltViewModel
class HomeNewViewModel @Inject constructor(
    private val prefUtil: PrefUtil
) : ViewModel() {

    private val _state = MutableStateFlow(HomeNewState())
    val state: StateFlow<HomeNewState> = _state

    /**
     * With default settings (no replay, no buffer), an effect emitted while nothing collects is
     * dropped, and emit suspends until every current collector has received it.
     */
    private val _effect = MutableSharedFlow<HomeEffect>()
    val effect: SharedFlow<HomeEffect> = _effect

    fun onEvent(event: HomeEvent) {
        when (event) {
            is HomeEvent.InitData -> {
                _state.update {
                    // The positional argument sets isPremium. It is read only when InitData
                    // arrives, so later premium changes show only after InitData is sent again.
                    it.copy(IapBridge.isPremium())
                }
            }

            is HomeEvent.OnRecordVideoClick -> {
                emitEffect(HomeEffect.OpenRecordVideo)
            }

            is HomeEvent.OnRecordAudioClick -> {
                emitEffect(HomeEffect.OpenRecordAudio)
            }

            is HomeEvent.OnUploadClick -> {
                emitEffect(HomeEffect.OpenUploadFromDevice)
            }

            is HomeEvent.OnReverseAudioClick -> {
                emitEffect(HomeEffect.OpenReveresAudio)
            }

            is HomeEvent.OnSavedAudioClick -> {
                emitEffect(HomeEffect.OpenSavedAudio)
            }

            is HomeEvent.OnTextToVoiceClick -> {
                emitEffect(HomeEffect.OpenTextToVoice)
            }

            is HomeEvent.OnSettingClick -> {
                emitEffect(HomeEffect.OpenSetting)
            }

            is HomeEvent.OnVoiceAIClick -> {
                emitEffect(HomeEffect.OpenVoiceAi)
            }

            is HomeEvent.OnPermissionDenied -> {
                emitEffect(HomeEffect.ShowToastAndOpenAppSetting(event.message))
            }
        }
    }

    private fun emitEffect(homeEffect: HomeEffect) {
        // Launching lets onEvent return without suspending. The emission is cancelled if
        // viewModelScope is cleared first.
        viewModelScope.launch {
            _effect.emit(homeEffect)
        }
    }
}
