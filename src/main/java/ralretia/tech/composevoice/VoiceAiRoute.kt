/*
 * Supplies the voice AI destination's content: a one-time effect writes the voice AI route into
 * the shared nameScreen state, and VoiceAiScreen is drawn with the injected controller and
 * purchase view model.
 */
package ralretia.tech.composevoice

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.voice_ai.VoiceAiScreen
import ralretia.tech.composevoice.util.Screen

class VoiceAiRoute(
    private val navController: NavHostController,
    private val iapViewModel: IapViewModel,
    private val nameScreen: MutableState<String>

) : Route {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        LaunchedEffect(Unit){
            nameScreen.value = Screen.VoiceAiScreen.route
        }
        // This screen takes its fixed name through a parameter called openScreenName, unlike the
        // screenName parameter used by the other routes.
        VoiceAiScreen(
            navController = navController,
            openScreenName = "open_screen_18",
            iapViewModel = iapViewModel
        )
    }
}
