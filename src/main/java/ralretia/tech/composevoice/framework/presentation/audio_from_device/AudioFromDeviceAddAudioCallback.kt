package ralretia.tech.composevoice.framework.presentation.audio_from_device

import androidx.navigation.NavController
import ralretia.tech.composevoice.business.domain.FileModel
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.navigateCheck

/**
 * Resets the cut range to the whole added audio and opens the editor for it,
 * as long as the device audio screen is still shown.
 */
internal class AudioFromDeviceAddAudioCallback(
    private val navController: NavController
) : (FileModel) -> Unit {

    override fun invoke(fileModel: FileModel) {
        // The cut range is reset before navigating, so the editor opens on the full length, from 0
        // to duration.
        Constants.END_CUT = fileModel.duration
        Constants.START_CUT = 0L
        val currentDestination = navController.currentDestination
        // A missing destination or route means no navigation, but the cut range has still been
        // reset.
        if (currentDestination != null) {
            val route = currentDestination.route
            // The add may finish after the user has left this screen. Navigation happens only
            // while the current route still contains this screen's route, for example to
            // "EditVoiceScreen-route/42" for id 42.
            if (route != null && route.contains(Screen.AudioFromDeviceScreen.route)) {
                navController.navigateCheck(Screen.EditVoiceScreen.route + "/" + fileModel.id)
            }
        }
    }
}
