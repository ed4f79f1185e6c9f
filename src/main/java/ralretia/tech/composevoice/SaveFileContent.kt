/*
 * Wraps the save-file screen as a navigation destination. It reads an id and four flags from the
 * back-stack arguments, records this route in the shared nameScreen state, and passes them all to
 * SaveFileScreen.
 */
package ralretia.tech.composevoice

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.savefile.SaveFileScreen
import ralretia.tech.composevoice.util.Screen

class SaveFileContent(
    private val navController: NavHostController,
    private val iapViewModel: IapViewModel,
    private val nameScreen: MutableState<String>
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // When the entry has no arguments, nothing is drawn and nameScreen keeps its previous
        // value. The edit destination differs here, falling back to id 0.
        backStackEntry.arguments?.let {
            // Bundle getters return 0L or false for missing keys, so an incomplete argument set
            // still renders using those defaults.
            val id = it.getLong("id")
            LaunchedEffect(Unit) { nameScreen.value = Screen.SaveFileScreen.route }
            SaveFileScreen(
                navController,
                iapViewModel,
                "open_screen_9",
                id,
                isVideo = it.getBoolean("isVideo"),
                isEdit = it.getBoolean("isTextToVoice"),
                isReverse = it.getBoolean("isReverseAudio"),
                isVoiceAi = it.getBoolean("isVoiceAiGen")
            )
        }
    }
}
