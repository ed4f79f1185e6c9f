/*
 * One-off actions for the UI to carry out once, such as a toast or navigation; NavigateToResult
 * carries the id of the result to open.
 */
package ralretia.tech.composevoice.framework.presentation.voice_ai.voice_processing

sealed class VoiceAiProcessingEffect {
    data class ShowToast(val message: String) : VoiceAiProcessingEffect()
    data class NavigateToResult(val id: Long) : VoiceAiProcessingEffect()
    data object NavigateToHome : VoiceAiProcessingEffect()
    data object NavigateBack : VoiceAiProcessingEffect()
}
