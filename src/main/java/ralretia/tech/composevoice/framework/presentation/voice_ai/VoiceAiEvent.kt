/*
 * Defines the closed set of actions a voice AI screen can receive. Data objects mark clicks,
 * dismissals and initialization that need no payload. Data classes carry the entered text, the
 * chosen voice or language, a save file name or an ad-dialog flag. Being sealed, a when over these
 * events can be exhaustive without an else branch.
 */
package ralretia.tech.composevoice.framework.presentation.voice_ai

import ralretia.tech.composevoice.business.model.ItemCelebrityModel

sealed class VoiceAiEvent {
    data object InitData : VoiceAiEvent()
    data class OnTextChange(val text: String) : VoiceAiEvent()
    data class OnVoiceSelected(val voice: ItemCelebrityModel) : VoiceAiEvent()
    data object OnLanguageClick : VoiceAiEvent()
    data class OnLanguageSelected(val language: VoiceAiLanguage) : VoiceAiEvent()
    data object OnDismissLanguageDialog : VoiceAiEvent()
    data object OnGenerateClick : VoiceAiEvent()
    data object OnPlayPreviewClick : VoiceAiEvent()
    data object OnStopPreviewClick : VoiceAiEvent()
    data class OnSaveAsConfirm(val fileName: String) : VoiceAiEvent()
    data object OnDismissSaveAsDialog : VoiceAiEvent()
    data object OnUpgradeClick : VoiceAiEvent()
    data object OnWatchAdsClick : VoiceAiEvent()
    data object OnWatchAdsComplete : VoiceAiEvent()
    data object OnDismissUnlockDialog : VoiceAiEvent()
    data object OnBackClick : VoiceAiEvent()
    /**
     * One event both shows and hides the ads dialog, chosen by isShow.
     */
    data class ShowDialogAds(val isShow: Boolean): VoiceAiEvent()
}
