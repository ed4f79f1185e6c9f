/*
 * Supplies the text-to-voice destination's content: on entering composition a one-time effect
 * records the text-to-voice route in the shared nameScreen state, then TextToVoiceScreen is drawn
 * with the injected controller, purchase view model and fixed screen name.
 */
package ralretia.tech.composevoice

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.text_to_voice.TextToVoiceScreen
import ralretia.tech.composevoice.util.Screen

class TextToVoiceRoute(
    private val navController: NavHostController,
    private val iapViewModel: IapViewModel,
    private val nameScreen: MutableState<String>

) : Route {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Because the key never changes, recompositions of this route do not rewrite the state,
        // and a later write made elsewhere is not overwritten.
        LaunchedEffect(Unit){
           nameScreen.value = Screen.TextToVoiceScreen.route
        }
        TextToVoiceScreen(
            navController = navController,
            iapViewModel = iapViewModel,
            screenName = "open_screen_11"
        )
    }
}
