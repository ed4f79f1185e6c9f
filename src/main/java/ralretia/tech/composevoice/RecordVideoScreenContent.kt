/*
 * Renders the video recording destination. It sets the shared nameScreen state to its route once
 * on entry, then draws RecordVideoScreen with the navigation controller and a screen name; unlike
 * the other destinations, it takes no IapViewModel.
 */
package ralretia.tech.composevoice

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ralretia.tech.composevoice.framework.presentation.record_video.RecordVideoScreen
import ralretia.tech.composevoice.util.Screen

class RecordVideoScreenContent(
    private val navController: NavHostController,
    private val nameScreen: MutableState<String>,
) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // The Unit key never changes, so this write runs once per entry into composition.
        LaunchedEffect(Unit) {
            nameScreen.value = Screen.RecordVideoScreen.route
        }
        RecordVideoScreen(navController, screenName = "open_screen_14")
    }
}
