/*
 * When invoked as a no-argument function, navigates the held NavController to the saved-audio
 * route via navigateCheck.
 */
package ralretia.tech.composevoice.framework.presentation.home

import androidx.navigation.NavController
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.navigateCheck

internal class AudioSavedNavigation(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        navController.navigateCheck(Screen.AudioSavedScreen.route)
    }
}
