package ralretia.tech.composevoice.framework.presentation.saved

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ralretia.tech.composevoice.business.domain.FileModel
import ralretia.tech.composevoice.framework.presentation.savefile.getNewPath

class RenameAudioSelectAction(
    private val name: String,
    private val state: SavedState,
    private val onUpdateName: (FileModel) -> Unit,
) {

    /**
     * Renames on disk on the caller's dispatcher, then, if that succeeded, hands the selected file
     * with its new name and path to onUpdateName on Main.
     */
    suspend operator fun invoke() {

        val newPath: String = getNewPath(
            name,
            state.audioSelect.pathSave,
        )

        if (!File(state.audioSelect.pathSave).renameTo(File(newPath))) return

        withContext(Dispatchers.Main) {
            // A copy: the shown list holds the selected model itself, and renaming it in place
            // left the reloaded list equal to the shown one, so the new name was never shown.
            onUpdateName.invoke(
                state.audioSelect.copy(name = name, pathSave = newPath),
            )
        }
    }
}

/**
 * Renames the selected file to name and, if that succeeded, hands the updated model to onUpdateName.
 */
suspend fun renameAudio(name: String, state: SavedState, onUpdateName: (FileModel) -> Unit) =
    RenameAudioSelectAction(name, state, onUpdateName)()
