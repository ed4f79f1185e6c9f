/*
 * Draws a progress dialog with a title and a purple linear bar. The caller supplies the value on
 * each recomposition, so the bar moves only as the caller passes new numbers.
 */
package ralretia.tech.composevoice.framework.presentation.text_to_voice

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ui.theme.Purple
import ralretia.tech.composevoice.ui.theme.TextStyleTextToVoiceTitle

/**
 * Shown while the text is being spoken into the file; progress runs from 0 to 1. It cannot be
 * dismissed: the screen stops composing it when the conversion ends.
 */
@Composable
fun DialogProgress(progress: Float) {
    Dialog(onDismissRequest = {}) {
        // clip comes before background so the white card gets rounded 10dp corners; the padding
        // after them keeps the content inside the card.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(Color.White)
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title text is fixed, and no percentage is printed; progress shows only through
            // the bar.
            Text(text = stringResource(id = R.string.processing), style = TextStyleTextToVoiceTitle)
            // coerceIn keeps the bar in range whatever the caller sends: 1.3 shows as full, -0.2
            // as empty and 0.45 is drawn unchanged.
            LinearProgressIndicator(
                progress = progress.coerceIn(0f, 1f),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                color = Purple
            )
        }
    }
}
