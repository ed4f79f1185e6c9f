/*
 * Screen effects: PopBackStack, or OpenReverseDone carrying a Long id.
 */
package ralretia.tech.composevoice.framework.presentation.reverse_voice

sealed class ReveresVoiceEffect {
    object PopBackStack : ReveresVoiceEffect()
    data class OpenReverseDone(val id: Long) : ReveresVoiceEffect()
}
