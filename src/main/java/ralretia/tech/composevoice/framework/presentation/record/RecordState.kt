/*
 * Immutable snapshot of the record screen, changed through copy(). The isRecord field holds one of
 * the companion codes, NO_RECORD 0, PLAY_RECORD 1 or PAUSE_RECORD 2, rather than a Boolean.
 */
package ralretia.tech.composevoice.framework.presentation.record

import ralretia.tech.composevoice.business.domain.FileModel

data class RecordState(
    val isRecord: Int = NO_RECORD,
    val isSave: Boolean = false,
    val timeRecord: Long = 0L,
    val showDialog: Boolean = false,
    val fileModel: FileModel = FileModel.audioDefault(),
    val isNextToEdit : Boolean = false,
    val isShowTip : Boolean = false,
    val isShowDialogSuccessful : Boolean = false
) {
    companion object {
        const val PLAY_RECORD = 1
        const val NO_RECORD = 0
        const val PAUSE_RECORD = 2
    }
}
