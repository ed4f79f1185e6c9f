/*
 * Each time it is invoked as a no-argument function, it navigates the held NavController to the
 * video recording route through navigateCheck.
 */
package ralretia.tech.composevoice.framework.presentation.home

import androidx.navigation.NavController
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.navigateCheck

internal class CameraRecordVideoNavigation(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        navController.navigateCheck(Screen.RecordVideoScreen.route)
    }
}
