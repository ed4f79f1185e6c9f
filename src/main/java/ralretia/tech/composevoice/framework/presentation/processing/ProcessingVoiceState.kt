/*
 * Immutable voice-processing screen state; defaults mean zero progress, no outcome, dialog hidden,
 * speed 1.0.
 */
package ralretia.tech.composevoice.framework.presentation.processing

data class ProcessingVoiceState(
    val progress: Int = 0,
    val isSuccess: Boolean = false,
    val isUpdate: Boolean = false,
    val isFail: Boolean = false,
    val pathSave: String = "",
    val isShowDialogExit: Boolean = false,
    val speed: Float = 1.0f
)
