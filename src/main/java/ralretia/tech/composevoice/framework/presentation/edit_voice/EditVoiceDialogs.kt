/*
 * Composables for the edit-voice dialogs and spinner: a rotating progress ring, a success dialog
 * with a native ad slot, and a Save As dialog that checks the file name as it is typed. Both
 * dialogs ignore back presses and outside taps, so their buttons are the only way out. Both draw
 * their buttons through DialogButton, a styled Text that acts as the click target.
 */
package ralretia.tech.composevoice.framework.presentation.edit_voice

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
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
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ui.theme.Purple
import ralretia.tech.composevoice.ui.theme.TextStyle50014Black
import ralretia.tech.composevoice.ui.theme.TextStyle50014White
import ralretia.tech.composevoice.ui.theme.TextStyleSuccessful
import ralretia.tech.composevoice.util.isValidName
import ralretia.tech.composevoice.util.preventDoubleClickable
import unnamed.NativeAdsMedium

/**
 * A purple ring turning once a second.
 */
@Composable
fun RotationLoading() {
    // The angle runs linearly from 0 to 360 over 1000 ms and then restarts. Since 360 and 0 point
    // the same way, the restart is invisible; halfway through, after 500 ms, the ring sits at 180.
    val angle by rememberInfiniteTransition(label = "loading").animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(1000, easing = LinearEasing), RepeatMode.Restart),
        label = "angle"
    )
    // A fixed three-quarter arc turned by the animated angle, rather than the indicator's own
    // indeterminate animation.
    CircularProgressIndicator(
        progress = 0.75f,
        color = Purple,
        modifier = Modifier
            .size(48.dp)
            .rotate(angle)
    )
}

/**
 * Shown once a recording is stored; onClick moves on to editing it. Closes only through onClick.
 */
@Composable
fun ShowDialogDialogRecordSuccessful(onClick: () -> Unit) {
    Dialog(onDismissRequest = {}) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(8.dp))
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = stringResource(R.string.record_successfully), style = TextStyleSuccessful)
            Spacer(modifier = Modifier.size(12.dp))
            NativeAdsMedium("Native_Recording_Successful")
            Spacer(modifier = Modifier.size(12.dp))
            DialogButton(stringResource(R.string.next_2), true, Modifier.fillMaxWidth(), onClick)
        }
    }
}

/**
 * Asks for the name of the rendered file, starting from defaultName. A blank name or one that
 * isValidName rejects keeps Save disabled.
 */
@Composable
fun ShowDialogSaveAs(defaultName: String, onSaveClick: (String) -> Unit, onDismiss: () -> Unit) {
    // remember has no key, so defaultName seeds the field only on this dialog's first composition;
    // later values of defaultName are ignored while it stays open.
    val name = remember { mutableStateOf(defaultName) }
    // Recomputed on every keystroke. A blank name fails before isValidName is consulted, so three
    // spaces show the empty-name message, not the invalid-characters one.
    val isValid = name.value.isNotBlank() && isValidName(name.value)
    // The empty onDismissRequest keeps back presses and outside taps from closing the dialog, so
    // Cancel is the only way out without saving.
    Dialog(onDismissRequest = {}) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(8.dp))
                .padding(16.dp)
        ) {
            Text(text = stringResource(R.string.save_as), style = TextStyle50014Black)
            Spacer(modifier = Modifier.size(12.dp))
            OutlinedTextField(
                value = name.value,
                onValueChange = { name.value = it },
                singleLine = true,
                placeholder = { Text(stringResource(R.string.enter_file_name)) },
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("save_as_name")
            )
            if (!isValid) {
                Text(
                    text = stringResource(
                        if (name.value.isBlank()) R.string.file_name_cannot_be_empty
                        else R.string.file_name_has_invalid_characters
                    ),
                    color = Color.Red
                )
            }
            Spacer(modifier = Modifier.size(16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                DialogButton(stringResource(R.string.cancel), true, Modifier.weight(1f), onDismiss, primary = false)
                // Save stays disabled while the name is invalid, but the check runs on the
                // untrimmed text; trimming happens only when the name is handed to onSaveClick.
                DialogButton(stringResource(R.string.save), isValid, Modifier.weight(1f), {
                    onSaveClick(name.value.trim())
                })
            }
        }
    }
}

/**
 * A Text doubling as a button. It has a fixed 40 dp height and a rounded fill chosen from primary
 * and enabled, and it passes enabled on to preventDoubleClickable along with the click.
 */
@Composable
private fun DialogButton(
    text: String,
    enabled: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
    primary: Boolean = true
) {
    Text(
        text = text,
        textAlign = TextAlign.Center,
        style = if (primary) TextStyle50014White else TextStyle50014Black,
        modifier = modifier
            .height(40.dp)
            .background(
                when {
                    // Secondary buttons keep this fill whether enabled or not; only primary ones
                    // switch between Purple and a separate disabled fill.
                    !primary -> Color(0xFFF0F0F0)
                    enabled -> Purple
                    else -> Color(0xFFBDB0EE)
                },
                RoundedCornerShape(8.dp)
            )
            .padding(top = 10.dp)
            .preventDoubleClickable(enabled = enabled) { onClick() }
    )
}
