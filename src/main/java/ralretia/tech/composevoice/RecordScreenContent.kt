/*
 * Renders the record destination. It publishes the record route into the shared nameScreen state
 * once on entry, then reads an isReverseAudio flag from the back-stack arguments and passes it to
 * RecordScreen as isReverse.
 */
package ralretia.tech.composevoice

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.record.RecordScreen
import ralretia.tech.composevoice.util.Screen

class RecordScreenContent(
    private val navController: NavHostController,
    private val iapViewModel: IapViewModel,
    private val nameScreen: MutableState<String>,
) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        LaunchedEffect(Unit) {
            nameScreen.value = Screen.RecordScreen.route
        }
        // A null arguments bundle falls back to false, and Bundle.getBoolean also returns false
        // for an absent key, so a route without the flag opens RecordScreen with isReverse false.
        val isReverseAudio = backStackEntry.arguments?.getBoolean("isReverseAudio") ?: false
        RecordScreen(navController, iapViewModel, screenName = "open_screen_5", isReverse = isReverseAudio)
    }
}
