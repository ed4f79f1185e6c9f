/*
 * Renders the splash destination. It records its route in the shared nameScreen state once on
 * entry, then draws SplashScreen with the navigation controller and IapViewModel; here the label
 * is passed as analyticName rather than screenName as in the other destinations.
 */
package ralretia.tech.composevoice

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.splash.SplashScreen
import ralretia.tech.composevoice.util.Screen

class SplashScreenContent(
    private val navController: NavHostController,
    private val iapViewModel: IapViewModel,
    private val nameScreen: MutableState<String>,
) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // The Unit key never changes, so the route is written once per entry into composition, not
        // on recomposition.
        LaunchedEffect(Unit) {
            nameScreen.value = Screen.SplashScreen.route
        }
        SplashScreen(navController, iapViewModel, analyticName = "open_screen_1")
    }
}
