/*
 * Keeps IapState in a StateFlow and applies each IapEvent through onEvent by copying the current
 * state with the event's values. SetPremium writes the premium flag to MMKVUtils and Init reads it
 * back, so state.isPremium starts false and only matches the stored flag after Init or SetPremium
 * runs.
 */
package ralretia.tech.composevoice.framework.presentation.iap

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import ralretia.tech.composevoice.util.MMKVUtils

@HiltViewModel
open class IapViewModel @Inject constructor() : ViewModel() {
    private val _state = MutableStateFlow(IapState())
    /**
     * Read-only view of _state, so only onEvent can change it.
     */
    val state: StateFlow<IapState> = _state
    fun onEvent(event: IapEvent) {
        when (event) {
            is IapEvent.ShowDialogIap -> {
                // update retries the copy if another update races it, so no field change is lost.
                _state.update { currentState ->
                    currentState.copy(isShow = event.isShow, nameTracking = event.nameTracking)
                }
            }

            is IapEvent.ShowDialogFeedback -> {
                _state.update { currentState ->
                    currentState.copy(isShowFeedback = event.isShow)
                }
            }

            is IapEvent.ShowDialogPayment -> {
                _state.update { currentState ->
                    currentState.copy(isShowFeedbackPayment = event.isShow)
                }
            }

            is IapEvent.SetPremium -> {
                // Stored before the flow update, so a later Init restores the same value.
                MMKVUtils.setPremium(event.isPremium)
                _state.update { currentState ->
                    currentState.copy(isPremium = event.isPremium)
                }
            }

            is IapEvent.Init -> {
                _state.update { currentState ->
                    currentState.copy(isPremium = MMKVUtils.isPremium())
                }
            }

        }
    }
}
