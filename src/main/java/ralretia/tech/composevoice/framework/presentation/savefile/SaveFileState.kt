/*
 * Holds the save screen's UI state: the dialog and rating flags, the file's name, extension, size,
 * creation time and path, and the playback flag, progress and duration.
 */
package ralretia.tech.composevoice.framework.presentation.savefile

public data class SaveFileState(
  public val showDialogRename: Boolean = false,
  public val showDialogSetAs: Boolean = false,
  public val showRate: Boolean = false,
  public val fileName: String = "no",
  public val fileExtension: String = "mp3",
  public val fileSize: Float = 0.0f,
  public val timeCreated: Long = 0L,
  public val filePath: String = "sdcard/Music/no.mp3",
  public val isPlayer: Boolean = false,
  public val progress: Long = 0L,
  public val duration: Long = 20000L,
)
