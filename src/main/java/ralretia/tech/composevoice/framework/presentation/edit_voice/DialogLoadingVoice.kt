/*
 * Shows RotationLoading in a dialog whose empty dismiss handler keeps it open until it leaves
 * composition.
 */
package ralretia.tech.composevoice.framework.presentation.edit_voice

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog

@Composable
fun ShowDialogLoading() {
    Dialog(
        onDismissRequest = { },
    ) {
        RotationLoading()
    }
}
