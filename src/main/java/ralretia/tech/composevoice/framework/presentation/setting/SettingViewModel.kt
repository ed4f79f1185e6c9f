/*
 * Holds the settings screen state in a StateFlow and changes it only through onEvent, whose single
 * event sets whether the feedback dialog shows.
 */
package ralretia.tech.composevoice.framework.presentation.setting

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class SettingViewModel @Inject constructor() : ViewModel() {
    private val _state = MutableStateFlow(SettingState())
    val state: StateFlow<SettingState> = _state

    fun onEvent(event: SettingEvent) {
        when (event) {
            is SettingEvent.ShowDialogFeedback -> _state.update {
                // update applies the change atomically, and copy keeps every other field
                // unchanged.
                it.copy(isShowDialogFeedback = event.isShow)
            }
        }
    }
}
