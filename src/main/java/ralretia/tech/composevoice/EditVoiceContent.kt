/*
 * Wraps the voice-editing screen as a navigation destination. Each invocation reads the record id
 * from the back-stack arguments, records this route in the shared nameScreen state, and draws
 * EditVoiceScreen with that id.
 */
package ralretia.tech.composevoice

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ralretia.tech.composevoice.framework.presentation.edit_voice.EditVoiceScreen
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.util.Screen

class EditVoiceContent(
    private val navController: NavHostController,
    private val iapViewModel: IapViewModel,
    private val nameScreen: MutableState<String>
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // With no arguments the id falls back to 0L. Bundle.getLong also returns 0 when the "id"
        // key is absent, so the screen gets 0 in both cases.
        val id = backStackEntry.arguments?.getLong("id") ?: 0L
        // The Unit key limits this write to one run per entry into composition.
        LaunchedEffect(Unit) { nameScreen.value = Screen.EditVoiceScreen.route }
        EditVoiceScreen(navController, iapViewModel, "open_screen_6", id)
    }
}
