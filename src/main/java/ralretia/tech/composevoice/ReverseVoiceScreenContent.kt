/*
 * Renders the reverse-voice destination. After publishing its route into nameScreen, it reads two
 * string arguments, original and reverse, from the back-stack entry, decodes each through
 * Base64Util and passes them to ReveresVoiceScreen as origin and idReverse.
 */
package ralretia.tech.composevoice

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.reverse_voice.ReveresVoiceScreen
import ralretia.tech.composevoice.util.Base64Util
import ralretia.tech.composevoice.util.Screen

class ReverseVoiceScreenContent(
    private val navController: NavHostController,
    private val iapViewModel: IapViewModel,
    private val nameScreen: MutableState<String>,
) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        LaunchedEffect(Unit) {
            nameScreen.value = Screen.ReversVoiceScreen.route
        }

        // The argument arrives Base64-encoded and is decoded here; if the bundle or the key is
        // missing, the let block is skipped and the value falls back to an empty string instead of
        // null.
        val original = backStackEntry.arguments?.getString("original")?.let {
            with(Base64Util) { it.decodeFromBase64() }
        } ?: ""
        // This uses the same decoding and empty-string fallback as original, applied
        // independently, so one argument can be present while the other ends up empty.
        val reverse = backStackEntry.arguments?.getString("reverse")?.let {
            with(Base64Util) { it.decodeFromBase64() }
        } ?: ""

        ReveresVoiceScreen(
            navController = navController,
            origin = original,
            idReverse = reverse,
            screenName = "open_screen_19",
            iapViewModel = iapViewModel
        )
    }
}
