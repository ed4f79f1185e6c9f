package ralretia.tech.composevoice.framework.presentation.voice_ai

/**
 * One-shot side effects for Voice AI, delivered to the UI layer.
 */
sealed class VoiceAiEffect {

    /** Sample preview audio URL is ready; UI should load and play it. */
    data class PlayPreview(val url: String) : VoiceAiEffect()

    /** Stop any in-progress sample preview playback. */
    data object StopPreview : VoiceAiEffect()

    /** Navigate to the Processing screen for the given [fileName]. */
    data class NavigateToProcessing(val fileName: String) : VoiceAiEffect()

    /** Pop the Voice AI screen off the back stack. */
    data object NavigateBack : VoiceAiEffect()

    /** Show a short toast with the given [message]. */
    data class ShowToast(val message: String) : VoiceAiEffect()

    /** Open the in-app purchase screen, tagged with [screenName]. */
    data class ShowIap(val screenName: String) : VoiceAiEffect()

    /** Show a rewarded ad. */
    data object ShowRewardedAd : VoiceAiEffect()
}
