package ralretia.tech.composevoice.framework.presentation.cut_voice

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog

/**
 * Callers must stop showing this in onNo or onYes, because back presses and outside taps never
 * close it.
 */
@Composable
fun ShowDialogCutBack(onNo: () -> Unit, onYes: () -> Unit) {
    Dialog(
        onDismissRequest = {
            // Dismiss requests are ignored; the dialog closes only through onNo or onYes.
        },
    ) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            ShowDialogCutBackContent(onNo, onYes)
        }
    }
}
