/*
 * Renders the audio-from-device destination. When the entry enters composition, it writes the
 * destination's route into the shared nameScreen state, then draws AudioFromDeviceScreen with the
 * shared navigation controller and IapViewModel. The backStackEntry parameter is never read.
 */
package ralretia.tech.composevoice

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ralretia.tech.composevoice.framework.presentation.audio_from_device.AudioFromDeviceScreen
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.util.Screen

class AudioFromDeviceScreenContent(
    private val navController: NavHostController,
    private val iapViewModel: IapViewModel,
    private val nameScreen: MutableState<String>,
) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Keyed on Unit, the effect runs once per entry into composition rather than on every
        // recomposition, so the route is written only once.
        LaunchedEffect(Unit) {
            nameScreen.value = Screen.AudioFromDeviceScreen.route
        }
        AudioFromDeviceScreen(navController, iapViewModel, screenName = "open_screen_10")
    }
}
