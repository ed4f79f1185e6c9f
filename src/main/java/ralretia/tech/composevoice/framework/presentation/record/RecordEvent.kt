/*
 * Closed set of events for the record screen: recording controls, dialog visibility flags, a
 * recording-time update and a request to edit a given FileModel. Being sealed, it lets a when over
 * it be exhaustive.
 */
package ralretia.tech.composevoice.framework.presentation.record

import ralretia.tech.composevoice.business.domain.FileModel

sealed class RecordEvent {
    object StartRecord : RecordEvent()
    object PauseRecord : RecordEvent()
    object ResumeRecord : RecordEvent()
    object SaveRecord : RecordEvent()
    object CancelRecord : RecordEvent()
    object NULL : RecordEvent()
    data class ShowDialog(val isShow: Boolean) : RecordEvent()
    data class ShowDialogSuccessful(val isShow: Boolean) : RecordEvent()
    object UpDateTimeRecord : RecordEvent()
    data class NextToEdit(val fileModel: FileModel) : RecordEvent()
}
