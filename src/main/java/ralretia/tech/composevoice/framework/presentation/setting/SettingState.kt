package ralretia.tech.composevoice.framework.presentation.setting

/**
 * The feedback dialog starts hidden.
 */
data class SettingState(
    val isShowDialogFeedback: Boolean = false
)
