/*
 * Renames the current recording file and updates the view model only if the rename succeeds: it
 * sets the new file path and closes the rename dialog. The top-level renameFile function builds an
 * action from the name, state and view model, then runs it once.
 */
package ralretia.tech.composevoice.framework.presentation.reverse_voice

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ralretia.tech.composevoice.framework.presentation.savefile.getNewPath

internal class ReveresVoiceRenameAction(
    private val newName: String,
    private val state: ReveresVoiceSate,
    private val viewModel: ReveresVoiceViewModel,
) {
    suspend operator fun invoke() {
        val newPath = getNewPath(newName, state.filePath)

        // renameTo returns false on failure, and the early return then leaves the view model's
        // path and dialog as they were.
        if (!File(state.filePath).renameTo(File(newPath))) return
        // View model events are sent on the main dispatcher because the caller may run this on a
        // background dispatcher.
        withContext(Dispatchers.Main) {

            viewModel.onEvent(ReveresVoiceEvent.ChangFilePath(newPath))
            viewModel.onEvent(ReveresVoiceEvent.ShowDialogRename(false))
        }
    }
}

internal suspend fun renameFile(newName: String, state: ReveresVoiceSate, viewModel: ReveresVoiceViewModel) =
    ReveresVoiceRenameAction(newName, state, viewModel)()
