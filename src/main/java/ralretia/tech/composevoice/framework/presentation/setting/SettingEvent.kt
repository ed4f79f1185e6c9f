/*
 * Events for SettingViewModel; ShowDialogFeedback sets whether the feedback dialog is shown.
 */
package ralretia.tech.composevoice.framework.presentation.setting

/**
 * Inputs to SettingViewModel.onEvent.
 */
sealed class SettingEvent {
    data class ShowDialogFeedback(val isShow: Boolean) : SettingEvent()
}
