/*
 * Each time it is called as a function, it navigates the held NavController to the saved-audio
 * route, the same target as AudioSavedNavigation.
 */
package ralretia.tech.composevoice.framework.presentation.home

import androidx.navigation.NavController
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.navigateCheck

internal class MediaReaderAudioSavedNavigation(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        navController.navigateCheck(Screen.AudioSavedScreen.route)
    }
}
