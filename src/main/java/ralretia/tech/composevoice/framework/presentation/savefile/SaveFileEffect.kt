/*
 * Lists the one-shot navigation outcomes for the save-file screen. Each case is a singleton
 * object, so a `when` over them can be exhaustive and matched by identity.
 */
package ralretia.tech.composevoice.framework.presentation.savefile

sealed class SaveFileEffect {
    object PopBackStack : SaveFileEffect()
    object NavigateToHome : SaveFileEffect()
    object NavigateToRecordVideo : SaveFileEffect()
    object NavigateToOnGenerateVoice : SaveFileEffect()
    object NavigateToReverse : SaveFileEffect()
    object NavigateToTextToVoice : SaveFileEffect()
    object NavigateToVoiceAI : SaveFileEffect()
    object NavigateToRecordAudio : SaveFileEffect()
    object NavigateToEdit : SaveFileEffect()
}
