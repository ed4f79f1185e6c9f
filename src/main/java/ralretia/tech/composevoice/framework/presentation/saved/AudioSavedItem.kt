/*
 * Builds one saved-file row by mapping a SavedState and the view model onto ItemAudioSaved. Each
 * action object is created inside remember, keyed by the file and view model, so it survives
 * recompositions. Only the back action needs the latest state, which it reads through a
 * rememberUpdatedState holder.
 */
package ralretia.tech.composevoice.framework.presentation.saved

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import ralretia.tech.composevoice.business.domain.FileModel

/**
 * One row of the saved list: its callbacks are remembered per file and view model, and the
 * options menu shows only on the selected file while the options flag is on.
 */
@Composable
fun AudioSavedItem(fileItem: FileModel, state: SavedState, viewModel: AudioSavedViewModel) {
    val currentState = rememberUpdatedState(state)
    // showMenu example: with a selected id of 7 and isShowOp true, only the row whose file id is 7
    // gets true and every other row gets false.
    ItemAudioSaved(
        fileModel = fileItem,
        audioPlaying = state.audioPlaying,
        showMenu = fileItem.id == state.audioSelect.id && state.isShowOp,
        onBack = remember(fileItem, viewModel) { PlayPauseAudioAction(fileItem, viewModel, currentState) },
        onPlayOrPause = remember(fileItem, viewModel) { PlaySwitchAudioAction(viewModel, fileItem) },
        onDrag = remember(fileItem, viewModel) { DragPlayAudioAction(viewModel, fileItem) },
        onShowOp = remember(fileItem, viewModel) { ShowOpAudioAction(viewModel, fileItem) },
        onShowItemOp = remember(viewModel) { ShowDialogItemOpAction(viewModel) },
    )
}
