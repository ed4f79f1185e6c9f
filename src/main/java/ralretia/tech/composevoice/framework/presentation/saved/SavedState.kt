/*
 * Immutable snapshot of the saved-audio screen. Every field has a default, so SavedState() gives
 * the starting state and updates are made with copy().
 */
package ralretia.tech.composevoice.framework.presentation.saved

import ralretia.tech.composevoice.business.domain.FileModel

data class SavedState(
    val listAudio : List<FileModel> = emptyList(),
    val isShowOp : Boolean = false,
    val isShowToastDelete : Boolean = false,
    val audioSelect : FileModel = FileModel.audioDefault(),
    val audioPlaying : AudioPlaying = AudioPlaying(),
    val showDialogOp : Int = -1,
)
