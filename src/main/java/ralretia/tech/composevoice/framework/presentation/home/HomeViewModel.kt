/*
 * Turns home screen events into Compose state updates and preference writes through the injected
 * PrefUtil. The UI reads state and passes events to onEvent. Until InitData arrives,
 * isFirstOpenStore keeps its default of false.
 */
package ralretia.tech.composevoice.framework.presentation.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.PrefUtil

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val prefUtil: PrefUtil,
) : ViewModel() {

    private val _state: MutableState<HomeState> = mutableStateOf(HomeState())
    val state: State<HomeState> = _state

    fun onEvent(event: HomeEvent) {
        when (event) {
            is HomeEvent.InitData -> {
                // copy builds a new snapshot, so observers of state see a changed value.
                _state.value = _state.value.copy(
                    isFirstOpenStore = prefUtil.isFirstOpenStore
                )
            }
            is HomeEvent.RateOrFeedback -> {
                prefUtil.isRate = true
            }
            is HomeEvent.ShowDialogRate -> {
                Constants.showRate = false
            }
            is HomeEvent.OpenStore -> {
                // Clearing both the preference and the state keeps the flag false after a restart.
                prefUtil.isFirstOpenStore = false
                _state.value = _state.value.copy(
                    isFirstOpenStore = false
                )
            }
        }
    }

}
