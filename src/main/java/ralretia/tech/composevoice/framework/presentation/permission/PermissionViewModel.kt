/*
 * Holds the permission screen's camera and microphone flags in a StateFlow and changes them only
 * through onEvent. InitData overwrites both flags at once, while each update event touches only
 * its own flag and leaves the other as it was.
 */
package ralretia.tech.composevoice.framework.presentation.permission

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class PermissionViewModel @Inject constructor() : ViewModel() {
    /**
     * Starts with both flags false until an InitData event arrives, and the public state exposes
     * this flow read-only.
     */
    private val _state = MutableStateFlow(PermissionState())
    val state: StateFlow<PermissionState> = _state

    fun onEvent(event: PermissionEvent) {
        when (event) {
            is PermissionEvent.InitData -> _state.update {
                it.copy(
                    isPermissionCamera = event.isCameraPermission,
                    isPermissionMicro = event.isMicroPermission
                )
            }

            is PermissionEvent.UpdateCameraPermission -> _state.update {
                it.copy(
                    isPermissionCamera = !it.isPermissionCamera
                )
            }

            is PermissionEvent.UpdateMicroPermission -> _state.update {
                it.copy(
                    isPermissionMicro = !it.isPermissionMicro
                )
            }
        }
    }
}
