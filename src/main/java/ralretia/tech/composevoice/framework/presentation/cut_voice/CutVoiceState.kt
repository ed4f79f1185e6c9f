/*
 * Immutable cut-voice screen state: audio model plus add and dialog flags, all defaulted.
 */
package ralretia.tech.composevoice.framework.presentation.cut_voice

data class CutVoiceState(
    val cutAudioModel: CutAudioModel = CutAudioModel(),
    val isAddStart: Boolean = false,
    val isAddEnd: Boolean = false,
    val isAdd: Boolean = false,
    val isShowDialog: Boolean = false
) {
    companion object
}
