/*
 * Shows the shared two-button confirmation inside a Dialog and a rounded full-width Surface to
 * confirm deleting a file.
 */
package ralretia.tech.composevoice.framework.presentation.saved

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.framework.presentation.record_video.ShowDialogDiscardVideoContent

/**
 * Asks before deleting the selected file: Cancel or dismiss calls onClose, Delete calls deleteFile.
 */
@Composable
fun DialogDelete(onClose: () -> Unit, deleteFile: () -> Unit) {
    // Back presses and taps outside count as Cancel and call onClose.
    Dialog(onDismissRequest = { onClose() }) {
        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(8.dp)) {
            // The content_delete resource is passed as both the message and the confirm label;
            // onClose goes to Cancel and deleteFile to the confirm button.
            ShowDialogDiscardVideoContent(onClose, deleteFile, R.string.content_delete, R.string.content_delete)
        }
    }
}
