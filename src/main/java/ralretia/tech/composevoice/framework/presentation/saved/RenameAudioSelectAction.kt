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
     * Renames on disk on the caller's dispatcher, then updates the selected file's name and path
     * and notifies on Main, so the in-memory change happens on the main thread.
     */
    suspend operator fun invoke() {

        val newPath: String = getNewPath(
            name,
            state.audioSelect.pathSave,
        )

        File(state.audioSelect.pathSave).renameTo(File(newPath))

        withContext(Dispatchers.Main) {
            state.audioSelect.apply {
                this.name = this@RenameAudioSelectAction.name
                this.pathSave = newPath
            }

            onUpdateName.invoke(
                state.audioSelect,
            )
        }
    }
}

/**
 * Renames the selected file to name and hands the updated model to onUpdateName.
 */
suspend fun renameAudio(name: String, state: SavedState, onUpdateName: (FileModel) -> Unit) =
    RenameAudioSelectAction(name, state, onUpdateName)()
