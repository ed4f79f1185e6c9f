/*
 * Collects the save screen's effects from a flow and turns each one into a navigator call.
 * Recording audio and recording video are gated by their permission states. When not every
 * permission is granted, a permission request is launched instead of navigating. The effect must
 * then be emitted again after the user grants access.
 */
package ralretia.tech.composevoice.framework.presentation.savefile

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState

import kotlinx.coroutines.flow.FlowCollector

@OptIn(ExperimentalPermissionsApi::class)
public class SaveFileScreenCollector<T>(
  private val navigator: SaveFileNavigator,
  private val id: Long,
  private val microphonePermission: MultiplePermissionsState,
  private val cameraPermission: MultiplePermissionsState,
) : FlowCollector<SaveFileEffect> {
  public override suspend fun emit(effect: SaveFileEffect) {
    when (effect) {
      SaveFileEffect.PopBackStack -> navigator.popBackStack()
      SaveFileEffect.NavigateToHome -> navigator.popToHome()
      // The id given at construction is used only here, as the target of the edit screen.
      SaveFileEffect.NavigateToEdit -> navigator.popToEdit(id)
      SaveFileEffect.NavigateToRecordAudio -> {
        // Recording needs the microphone permission; ask for it first if missing.
        if (microphonePermission.allPermissionsGranted) {
          navigator.navigateToRecordAudio()
        } else {
          microphonePermission.launchMultiplePermissionRequest()
        }
      }
      SaveFileEffect.NavigateToRecordVideo -> {
        // This uses the same gating as audio, but with the camera permission state. A denied or
        // pending camera permission only starts a request.
        if (cameraPermission.allPermissionsGranted) {
          navigator.navigateToRecordVideo()
        } else {
          cameraPermission.launchMultiplePermissionRequest()
        }
      }
      SaveFileEffect.NavigateToTextToVoice -> navigator.navigateToTextToVoice()
      SaveFileEffect.NavigateToReverse -> navigator.popToRecordReverse()
      SaveFileEffect.NavigateToOnGenerateVoice -> navigator.popToVoiceAi()
      SaveFileEffect.NavigateToVoiceAI -> navigator.navigateToVoiceAI()
    }
  }
}
