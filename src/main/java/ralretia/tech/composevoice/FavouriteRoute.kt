/*
 * Supplies the content of the favourite navigation destination: when it enters composition a
 * one-time effect writes the favourite route into the caller's shared nameScreen state, and
 * FavouriteScreen is drawn with the controller, purchase view model and a fixed screen name given
 * here.
 */
package ralretia.tech.composevoice

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ralretia.tech.composevoice.framework.presentation.favourite.FavouriteScreen
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.util.Screen

class FavouriteRoute(
    private val navController: NavHostController,
    private val iapViewModel: IapViewModel,
    private val nameScreen: MutableState<String>

) : Route {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Keyed on Unit, so the write runs once per entry into composition and not again on
        // recomposition.
        LaunchedEffect(Unit){
           favouriteNameEffect( nameScreen = nameScreen)
        }
        FavouriteScreen(
            navController = navController, iapViewModel = iapViewModel,
            screenName = "open_screen_16"
        )
    }
}

/**
 * A plain setter, not composable, so it can be called from the effect's coroutine.
 */
fun favouriteNameEffect(nameScreen: MutableState<String> ) {
    nameScreen.value = Screen.FavouriteScreen.route
}
