/*
 * Defines the closed set of events for the saved-audio screen. Because the class is sealed, a
 * `when` over SavedEvent can cover every subtype without an else branch.
 */
package ralretia.tech.composevoice.framework.presentation.saved

import ralretia.tech.composevoice.business.domain.FileModel

sealed class SavedEvent {
    data class PlayAudio(val file: FileModel,val isReset : Boolean) : SavedEvent()
    data class PauseAudio(val isReset : Boolean):SavedEvent()
    data class ShowOpAudio(val isShow : Boolean,val itemSelect: FileModel) : SavedEvent()
    data class ShowDialogItemOp(val numberDialog : Int) : SavedEvent()
    data class ShowToast(val isShow : Boolean) : SavedEvent()
    data class DragPlayAudio(val file: AudioPlaying) : SavedEvent()
    data class UpdatePlayAudio(val file: AudioPlaying) : SavedEvent()
    /**
     * Declared as a single object because this event carries no data, so every use refers to the
     * same instance.
     */
    object Release : SavedEvent()
}
