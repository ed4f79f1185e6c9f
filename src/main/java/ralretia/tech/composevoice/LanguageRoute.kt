/*
 * Renders the language destination. It needs no arguments, so it always records its route in
 * nameScreen and shows LanguageScreen with the shared controller and purchase view model.
 */
package ralretia.tech.composevoice

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.language.LanguageScreen
import ralretia.tech.composevoice.util.Screen

class LanguageRoute(
    private val navController: NavHostController,
    private val iapViewModel: IapViewModel,
    private val nameScreen: MutableState<String>,
) {
    /**
     * Neither parameter is read; the screen gets only the constructor's objects and the name
     * "open_screen_2".
     */
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        // Keyed on Unit, so this runs once when the destination enters composition. A write in the
        // composable body would repeat on every recomposition.
        LaunchedEffect(Unit) {
            nameScreen.value = Screen.LanguageScreen.route
        }
        LanguageScreen(
            navController,
            iapViewModel = iapViewModel,
            screenName = "open_screen_2"
        )
    }
}
