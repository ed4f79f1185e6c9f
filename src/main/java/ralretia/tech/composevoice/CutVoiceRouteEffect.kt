/*
 * Marks the cut-voice screen as current by writing its route into the shared nameScreen state.
 */
package ralretia.tech.composevoice

import androidx.compose.runtime.MutableState
import ralretia.tech.composevoice.util.Screen

suspend fun cutVoiceRouteEffect(
    nameScreen: MutableState<String>
) {
    nameScreen.value = Screen.CutVoiceScreen.route
}
