/*
 * UI state for the reverse-voice screen; defaults mean no file loaded, stopped, at progress 0.
 */
package ralretia.tech.composevoice.framework.presentation.reverse_voice

data class ReveresVoiceSate(
    val showDialogRename: Boolean = false,
    val fileName: String = "no",
    val filePath: String = "sdcard/Music/no.mp3",
    val isPlayer: Boolean = false,
    val progress: Long = 0L,
    val duration: Long = 20000L,
)
