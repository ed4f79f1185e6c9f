/*
 * Closed set of processing screen inputs, so a when over it needs no else branch; no case carries
 * data.
 */
package ralretia.tech.composevoice.framework.presentation.voice_ai.voice_processing

sealed class VoiceAiProcessingEvent {
    data object OnBackClick : VoiceAiProcessingEvent()
    data object OnCancelConfirm : VoiceAiProcessingEvent()
    data object OnDismissCancelDialog : VoiceAiProcessingEvent()
    data object OnRetry : VoiceAiProcessingEvent()
    data object StartGenerate : VoiceAiProcessingEvent()
}
