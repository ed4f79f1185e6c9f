/*
 * Wraps the onboarding screen as a navigation destination. On entering composition it publishes
 * its route through the shared nameScreen state, then renders OnboardingScreen with the held
 * controller, view model and a fixed tag string.
 */
package ralretia.tech.composevoice

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.onboarding.OnboardingScreen
import ralretia.tech.composevoice.util.Screen

class OnboardingContent(
    private val navController: NavHostController,
    private val iapViewModel: IapViewModel,
    private val nameScreen: MutableState<String>
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The Unit key keeps this write from repeating on recomposition. It runs again only if the
        // destination leaves and re-enters composition.
        LaunchedEffect(Unit) {
            nameScreen.value = Screen.OnboardingScreen.route
        }
        OnboardingScreen(navController, iapViewModel, "open_screen_3")
    }
}
