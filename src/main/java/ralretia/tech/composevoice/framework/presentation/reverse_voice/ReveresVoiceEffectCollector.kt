/*
 * Collects one-off reverse-voice effects and turns each into navigation: opening the done screen
 * by id goes through the navigator, while back navigation goes straight through the NavController.
 */
package ralretia.tech.composevoice.framework.presentation.reverse_voice

import androidx.navigation.NavController
import kotlinx.coroutines.flow.FlowCollector
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.navigateCheck

internal class ReveresVoiceEffectCollector(
    private val navigator: ReveresVoiceNavigator,
    private val navController: NavController,
) : FlowCollector<ReveresVoiceEffect> {
    override suspend fun emit(value: ReveresVoiceEffect) {
        when (value) {
            is ReveresVoiceEffect.OpenReverseDone -> navigator.navigateToReverseDone(value.id)
            ReveresVoiceEffect.PopBackStack -> {
                // Despite its name, PopBackStack does not pop the stack; it navigates through
                // navigateCheck to the record screen route with "/true" appended.
                navController.navigateCheck(
                    "${Screen.RecordScreen.route}/true"
                )
            }
        }
    }
}
