/*
 * Immutable UI state for the voice generation screen: each Boolean drives a dialog, preview or
 * progress flag, and updates are made by copying with new values. Defaults start premium, in
 * English, with no voice selected and no list loaded.
 */
package ralretia.tech.composevoice.framework.presentation.voice_ai

import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.model.ItemCelebrityModel
import ralretia.tech.composevoice.business.model.ListItemCelebrityModel

data class VoiceAiState(
    val isPremium: Boolean = true,
    val inputText: String = "",
    val selectedLanguage: VoiceAiLanguage = VoiceAiLanguage.English,
    val selectedVoice: ItemCelebrityModel? = null,
    val isPlayingPreview: Boolean = false,
    val isShowLanguageDialog: Boolean = false,
    val isShowDialogServerError: Boolean = false,
    val voiceList: DataState<ListItemCelebrityModel>? = null,
    val isGenerating: Boolean = false,
    val isShowUnlockDialog: Boolean = false,
    val isShowSaveAsDialog: Boolean = false,
    val isShowDialogAds: Boolean = false,
) {
    companion object {
        /**
         * Preview sample with googleVoice selected and a loaded list of eleven voices.
         */
        val mockData = VoiceAiState(
            selectedVoice = ItemCelebrityModel.googleVoice,
            voiceList = DataState.Success(
                ListItemCelebrityModel(
                    null,
                    List(10) {
                        // Copies whose first constructor property is "1" through "10", followed by
                        // the unchanged googleVoice last.
                        ItemCelebrityModel.googleVoice.copy((it + 1).toString())
                    } + ItemCelebrityModel.googleVoice,
                )
            )
        )
    }
}
