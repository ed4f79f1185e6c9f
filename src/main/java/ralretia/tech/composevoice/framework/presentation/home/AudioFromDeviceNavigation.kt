/*
 * Holds a NavController and, each time it is called as a no-argument function, navigates to the
 * audio-from-device route through navigateCheck.
 */
package ralretia.tech.composevoice.framework.presentation.home

import androidx.navigation.NavController
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.navigateCheck

internal class AudioFromDeviceNavigation(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        navController.navigateCheck(Screen.AudioFromDeviceScreen.route)
    }
}
