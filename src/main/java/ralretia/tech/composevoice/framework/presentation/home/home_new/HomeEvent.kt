/*
 * Lists every input the home screen sends to HomeNewViewModel.onEvent: InitData to load state, a
 * permission denial that carries a message, and one object for each feature button.
 */
package ralretia.tech.composevoice.framework.presentation.home.home_new

sealed class HomeEvent {

    object InitData : HomeEvent()

    data class OnPermissionDenied(val message: String) : HomeEvent()

    data object OnRecordAudioClick : HomeEvent()

    data object OnUploadClick : HomeEvent()

    data object OnReverseAudioClick : HomeEvent()

    data object OnSavedAudioClick : HomeEvent()

    data object OnTextToVoiceClick : HomeEvent()

    data object OnSettingClick : HomeEvent()

    data object OnVoiceAIClick : HomeEvent()

    data object OnRecordVideoClick : HomeEvent()
}
