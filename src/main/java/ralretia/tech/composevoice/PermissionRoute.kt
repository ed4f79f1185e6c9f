/*
 * Supplies the permission destination's content: a Unit-keyed effect writes
 * Screen.Permission.route into the shared name state once per entry into composition, and
 * PermissionScreen is drawn with the injected navigation controller and purchase view model.
 */
package ralretia.tech.composevoice

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.permission.PermissionScreen
import ralretia.tech.composevoice.util.Screen

class PermissionRoute(
    private val navController: NavHostController,
    private val iapViewModel: IapViewModel,
    private val nameScreen: MutableState<String>

) : Route {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The effect runs after the first composition is applied, so PermissionScreen has already
        // composed once before the name changes.
        LaunchedEffect(Unit){
            nameScreen.value = Screen.Permission.route
        }
        // screenName is passed through unchanged.
        PermissionScreen(
            navController = navController, iapViewModel = iapViewModel,
            screenName = "open_screen_15"
        )
    }
}
