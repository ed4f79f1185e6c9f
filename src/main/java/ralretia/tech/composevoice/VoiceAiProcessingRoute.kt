/*
 * Renders the voice AI processing destination. It records its route in nameScreen once on entry,
 * then shows VoiceAiProcessingScreen, passing it the raw back-stack entry.
 */
package ralretia.tech.composevoice

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.voice_ai.voice_processing.VoiceAiProcessingScreen
import ralretia.tech.composevoice.util.Screen

/**
 * Holds the navigation controller, the purchase view model and the shared nameScreen state that is
 * written on entry.
 */
class VoiceAiProcessingRoute(
    private val navController: NavHostController,
    private val iapViewModel: IapViewModel,
    private val nameScreen: MutableState<String>,
) {
    /**
     * animatedContentScope is not read. The screen takes the name "open_screen_17" before the view
     * model, an argument order unlike the other routes.
     */
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Keyed on Unit, so the current route is set once on entry and not on each recomposition.
        LaunchedEffect(Unit) {
            nameScreen.value = Screen.VoiceAiProcessingScreen.route
        }
        // Unlike the other destinations, this passes the whole back stack entry rather than parsed
        // arguments.
        VoiceAiProcessingScreen(
            navController,
            backStackEntry,
            "open_screen_17",
            iapViewModel
        )
    }
}
