/*
 * Supplies the home destination's content: a one-time effect stores the home route in the shared
 * nameScreen state, and HomeScreenNew is drawn on every composition with the injected controller,
 * purchase view model and a fixed screen name.
 */
package ralretia.tech.composevoice

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ralretia.tech.composevoice.framework.presentation.home.home_new.HomeScreenNew
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.util.Screen

class HomeRoute(
    private val navController: NavHostController,
    private val iapViewModel: IapViewModel,
    private val nameScreen: MutableState<String>
) : Route {
    /**
     * The animation scope and back stack entry are accepted to satisfy Route but are not read
     * here.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        LaunchedEffect(Unit){
            nameScreen.value = Screen.HomeScreen.route
        }
        // navController is passed by position, so it must stay HomeScreenNew's first parameter.
        HomeScreenNew(
            navController,
            screenName = "open_screen_4",
            iapViewModel  = iapViewModel
        )
    }
}
