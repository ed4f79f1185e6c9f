package ralretia.tech.composevoice.framework.presentation.voice_ai

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

private val PurpleMain = Color(0xFF6C4FF8)


/* ---------------------------------------------------------------------------
   Dialogs
   --------------------------------------------------------------------------- */

@Composable
private fun LanguageDialog(
    selectedLanguage: VoiceAiLanguage,
    onLanguageSelected: (VoiceAiLanguage) -> Unit,
    onDismiss: () -> Unit
) {
    // Tapping outside or pressing back calls onDismiss, and no language is passed with it.
    Dialog(onDismissRequest = onDismiss) {
        Card(
            shape = RoundedCornerShape((16 * screenScale()).dp),
            elevation = 8.dp
        ) {
            LanguageDialogContent(
                onDismiss = onDismiss,
                selectedLanguage = selectedLanguage,
                onLanguageSelected = onLanguageSelected
            )
        }
    }
}

@Composable
private fun ServerErrorDialog(onOke: () -> Unit) {
    // The dialog can only be closed through its own button.
    Dialog(onDismissRequest = {}) {
        Card(
            elevation = 8.dp
        ) {
            ServerErrorDialogContent(onOke)
        }
    }
}


/* ---------------------------------------------------------------------------
   Language item used by the dialog
   --------------------------------------------------------------------------- */

@Composable
private fun LanguageItem(
    language: VoiceAiLanguage,
    selected: Boolean,
    isDefault: Boolean,
    onClick: () -> Unit
) {
    // Every size in this row is multiplied by screenScale(). For example, a scale of 1.5 gives a
    // 72dp row with 24dp padding on each side.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .preventDoubleClickable { onClick() }
            .height((48 * screenScale()).dp)
            .padding(horizontal = (16 * screenScale()).dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // flagEmoji is used as a drawable resource id, not as text. The image has no content
        // description, so the name beside it is the only label.
        Image(
            painter = painterResource(id = language.flagEmoji),
            contentDescription = null,
            modifier = Modifier
                .height((24 * screenScale()).dp)
                .width((24 * screenScale()).dp)
        )

        Spacer(modifier = Modifier.width((12 * screenScale()).dp))

        // weight(1f) makes the name fill the leftover width, which pushes the default label and
        // radio button to the row's end.
        Text(
            text = language.displayName,
            style = TextStyle(
                fontSize = 14.sp,
                color = Color.Black
            ),
            modifier = Modifier.weight(1f)
        )

        // The default label does not depend on selected, so the default language can show it while
        // unselected.
        if (isDefault) {
            Text(
                text = stringResource(R.string._default),
                style = TextStyle(
                    fontSize = 12.sp,
                    color = Color(android.graphics.Color.parseColor("#A0A7A9"))
                ),
                modifier = Modifier.padding(end = (8 * screenScale()).dp)
            )
        }

        // The radio button calls the same onClick as the row, so tapping the button or anywhere
        // else on the row selects this language. Only the row's click goes through
        // preventDoubleClickable.
        RadioButton(
            selected = selected,
            onClick = { onClick() },
            colors = RadioButtonDefaults.colors(
                selectedColor = PurpleMain,
                unselectedColor = Color(0xFFDDDDDD)
            )
        )
    }
}
