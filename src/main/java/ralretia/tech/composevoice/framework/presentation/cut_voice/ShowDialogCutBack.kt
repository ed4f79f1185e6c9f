/*
 * Shows a modal dialog that confirms leaving the trim without keeping it. ShowDialogCutBack hosts
 * a Dialog, puts a full-width Surface inside it and fills that with ShowDialogCutBackContent,
 * which hands a message and both callbacks to ConfirmExitContent. The dialog keeps no visibility
 * state of its own, so the caller must stop composing it from inside onNo or onYes.
 */
package ralretia.tech.composevoice.framework.presentation.cut_voice

import ralretia.tech.composevoice.framework.presentation.record.ConfirmExitContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ui.theme.Purple
import ralretia.tech.composevoice.ui.theme.TextStyle50014Black
import ralretia.tech.composevoice.ui.theme.TextStyle50014White
import ralretia.tech.composevoice.util.preventDoubleClickable

@Composable
fun ShowDialogCutBack(onNo: () -> Unit, onYes: () -> Unit) {
    Dialog(
        onDismissRequest = {
            // Dismiss requests are ignored; the dialog closes only through onNo or onYes.
        },
    ) {
        // The Surface gives the content a background; fillMaxWidth stretches it across the width
        // the Dialog window allows.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // Both callbacks pass through unchanged, so button handling stays with the caller.
            ShowDialogCutBackContent(onNo, onYes)
        }
    }
}

/**
 * Asks whether to leave the trim without keeping it: onNo stays, onYes leaves.
 */
@Composable
fun ShowDialogCutBackContent(onNo: () -> Unit, onYes: () -> Unit) {
    // stringResource resolves the message during composition, using the current configuration's
    // locale.
    ConfirmExitContent(stringResource(R.string.exit_discard_message), onNo, onYes)
}
