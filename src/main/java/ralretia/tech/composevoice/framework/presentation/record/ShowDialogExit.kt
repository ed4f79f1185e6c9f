/*
 * Two exit confirmations share one dialog: ShowDialogExit and CancelAndGoBack differ only in the
 * message resource they pass to ConfirmExitDialog. That dialog wraps ConfirmExitContent in a
 * Dialog with a white rounded background. The content puts the message above a row of Cancel and
 * OK, and each button only calls its own callback, so the caller must stop composing the dialog to
 * close it.
 */
package ralretia.tech.composevoice.framework.presentation.record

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

/**
 * Asks before leaving unsaved work; onConfirm drops it. Closes only through the two
 * callbacks.
 */
@Composable
fun ShowDialogExit(onCancel: () -> Unit, onConfirm: () -> Unit) {
    // The message is resolved here during composition, so the shared dialog receives plain text
    // rather than a resource id.
    ConfirmExitDialog(stringResource(R.string.exit_discard_message), onCancel, onConfirm)
}

/**
 * Asks before leaving the processing screen; onConfirmExit stops the rendering and goes back.
 */
@Composable
fun CancelAndGoBack(onDismissDialog: () -> Unit, onConfirmExit: () -> Unit) {
    ConfirmExitDialog(stringResource(R.string.exit_processing_message), onDismissDialog, onConfirmExit)
}

/**
 * Its onDismissRequest does nothing, so back presses and taps outside leave the dialog open; it
 * goes away only when the caller stops composing it.
 */
@Composable
private fun ConfirmExitDialog(message: String, onCancel: () -> Unit, onConfirm: () -> Unit) {
    Dialog(onDismissRequest = {}) {
        // The white rounded background is passed in as the modifier, so ConfirmExitContent can
        // also be shown without it; the content chains full width and 16dp padding after it, so
        // the background covers that padding too.
        ConfirmExitContent(message, onCancel, onConfirm, Modifier.background(Color.White, RoundedCornerShape(8.dp)))
    }
}

/**
 * The message over Cancel (onCancel) and OK (onConfirm), as the exit dialogs show it.
 */
@Composable
fun ConfirmExitContent(message: String, onCancel: () -> Unit, onConfirm: () -> Unit, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = message, textAlign = TextAlign.Center, style = TextStyle50014Black)
        // Fixed 16dp gap between the message and the button row.
        Spacer(modifier = Modifier.size(16.dp))
        // spacedBy puts 8dp between the buttons and weight(1f) on each splits the rest equally: in
        // a 300dp row each button is (300 - 8) / 2 = 146dp wide.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The background is drawn before the 10dp top padding, so the grey fill covers the
            // whole 40dp box while the label sits 10dp down inside it.
            Text(
                text = stringResource(R.string.cancel),
                textAlign = TextAlign.Center,
                style = TextStyle50014Black,
                modifier = Modifier
                    .weight(1f)
                    .height(40.dp)
                    .background(Color(0xFFF0F0F0), RoundedCornerShape(8.dp))
                    .padding(top = 10.dp)
                    .preventDoubleClickable { onCancel() }
            )
            // Laid out exactly like Cancel; only the purple fill, white text style and callback
            // differ.
            Text(
                text = stringResource(R.string.ok),
                textAlign = TextAlign.Center,
                style = TextStyle50014White,
                modifier = Modifier
                    .weight(1f)
                    .height(40.dp)
                    .background(Purple, RoundedCornerShape(8.dp))
                    .padding(top = 10.dp)
                    .preventDoubleClickable { onConfirm() }
            )
        }
    }
}
