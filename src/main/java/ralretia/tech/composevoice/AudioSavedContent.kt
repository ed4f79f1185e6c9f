/*
 * Wraps the saved-audio screen as a navigation destination. Each invocation records this screen's
 * route in the shared nameScreen state, then draws AudioSavedScreen with the held controller, view
 * model and a fixed tag string.
 */
package ralretia.tech.composevoice

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.saved.AudioSavedScreen
import ralretia.tech.composevoice.util.Screen

/**
 * All three constructor values are kept for the object's lifetime, so every invocation writes to
 * the same nameScreen state.
 */
class AudioSavedContent(
    private val navController: NavHostController,
    private val iapViewModel: IapViewModel,
    private val nameScreen: MutableState<String>
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Keyed on Unit, so this runs once when the destination enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) { nameScreen.value = Screen.AudioSavedScreen.route }
        AudioSavedScreen(navController, iapViewModel, "open_screen_12")
    }
}
