/*
 * Shows or hides the options for one file. The flag and this row's FileModel go to the view model
 * together in SavedEvent.ShowOpAudio.
 */
package ralretia.tech.composevoice.framework.presentation.saved

import ralretia.tech.composevoice.business.domain.FileModel

class ShowOpAudioAction(
    private val viewModel: AudioSavedViewModel,
    private val fileModel: FileModel,
) : (Boolean) -> Unit {

    override fun invoke(show: Boolean) {
        viewModel.onEvent(
            event = SavedEvent.ShowOpAudio(
                isShow = show,
                itemSelect = fileModel,
            ),
        )
    }
}
