package ralretia.tech.composevoice.framework.presentation.audio_from_device

import androidx.navigation.NavController
import ralretia.tech.composevoice.business.domain.FileModel

/**
 * Adds the clicked audio, or shows a toast when it is shorter than five seconds.
 */
internal class AudioFromDeviceItemClick(
    private val message: FileModel,
    private val viewModel: AudioDeviceViewModel,
    private val navController: NavController
) : () -> Unit {

    override fun invoke() {
        // Exactly 5000 is accepted. Only shorter audio shows the toast, and it is never added.
        if (message.duration < 5000L) {
            viewModel.onEvent(AudioDeviceEvent.ShowToast(true))
        } else {
            viewModel.addAudio(message, AudioFromDeviceAddAudioCallback(navController))
        }
    }
}
