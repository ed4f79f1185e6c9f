/*
 * Shows a full-width modal dialog that hosts ShowDialogDiscardVideoContent and passes the onNo and
 * onYes callbacks through unchanged.
 */
package ralretia.tech.composevoice.framework.presentation.record_video

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog

@Composable
fun ShowDialogDiscardVideo(
    onNo: () -> Unit,
    onYes: () -> Unit,
) {
    // The empty onDismissRequest ignores back presses and outside taps, so the dialog stays open
    // until the caller stops composing it.
    Dialog(
        onDismissRequest = {},
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
        ) {
            ShowDialogDiscardVideoContent(onNo, onYes)
        }
    }
}
