/*
 * Navigates the held NavController to the same audio-from-device route as
 * AudioFromDeviceNavigation each time it is called as a function.
 */
package ralretia.tech.composevoice.framework.presentation.home

import androidx.navigation.NavController
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.navigateCheck

internal class MediaAudioFromDeviceNavigation(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        navController.navigateCheck(Screen.AudioFromDeviceScreen.route)
    }
}
