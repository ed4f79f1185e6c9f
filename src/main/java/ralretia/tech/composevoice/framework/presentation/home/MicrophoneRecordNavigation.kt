/*
 * Navigates the held NavController to the record route through navigateCheck each time it is
 * invoked as a no-argument function.
 */
package ralretia.tech.composevoice.framework.presentation.home

import androidx.navigation.NavController
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.navigateCheck

internal class MicrophoneRecordNavigation(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        navController.navigateCheck(Screen.RecordScreen.route)
    }
}
