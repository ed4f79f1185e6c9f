/*
 * Renders one row of a language picker: a selection icon, then the locale's name in English, both
 * styled by isSelected. The rounded 40dp box is the click target and passes taps to the caller's
 * onClick through preventDoubleClickable. The row keeps no state of its own, so what it shows as
 * selected comes only from the caller's isSelected argument.
 */
package ralretia.tech.composevoice.framework.presentation.text_to_voice

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import java.util.Locale

import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ui.theme.TextStyleVoiceLanguage
import ralretia.tech.composevoice.ui.theme.TextStyleVoiceLanguageSelect
import ralretia.tech.composevoice.util.preventDoubleClickable

@Composable
fun ItemLanguageVoice(
    locale: Locale,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .padding(horizontal = 4.dp, vertical = 0.dp)
            .clip(RoundedCornerShape(8.dp))
            .preventDoubleClickable {
                onClick.invoke()
            }
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(1f)
                .padding(8.dp)
        ) {
            // The filled or empty selection icon is picked from isSelected, so it always agrees
            // with the text style chosen below.
            Image(
                painter = painterResource(if (isSelected) R.drawable.ic_select_dialog else R.drawable.ic_select_un_dialog),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .align(alignment = Alignment.CenterVertically)
            )
            Spacer(modifier = Modifier.width(4.dp))
            // The name is always given in English, whatever the device language; for example, a
            // locale with language "fr" and country "FR" shows as "French (France)".
            val voiceName = locale.getDisplayName(Locale.ENGLISH)
            // maxLines = 1 keeps every row to one line so long names fit the fixed 40dp height.
            Text(
                text = voiceName, maxLines = 1, style = when {
                    isSelected -> {
                        TextStyleVoiceLanguageSelect
                    }

                    else -> {
                        TextStyleVoiceLanguage
                    }
                }
            )
        }
    }
}
