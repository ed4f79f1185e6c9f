/*
 * Renames the file at the state's path to the path that getNewPath builds from the new name. On
 * success it sends the new path to onEvent and closes the rename dialog.
 */
package ralretia.tech.composevoice.framework.presentation.savefile

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class SaveFileRenameAction(
  private val newName: String,
  private val state: SaveFileState,
  private val onEvent: (SaveFileEvent) -> Unit,
) {
  public suspend operator fun invoke() {
    val newPath = getNewPath(newName, state.filePath)
    // renameTo returns false on failure, and then nothing is sent, so the state keeps the old path
    // and the dialog stays open.
    if (!File(state.filePath).renameTo(File(newPath))) return
    // UI state updates happen on the main thread.
    withContext(Dispatchers.Main) {
      onEvent(SaveFileEvent.ChangFilePath(newPath))
      onEvent(SaveFileEvent.ShowDialogRename(false))
    }
  }
}
