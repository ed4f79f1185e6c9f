/*
 * Lays out the language picker as a title, a list area and a button row that fill the space it is
 * given. The chosen index lives in the caller's MutableState, which LanguageListContent shares, so
 * a tap in the list changes the value that OK later reads. Nothing is reported until OK, and
 * Cancel leaves the index as it is.
 */
package ralretia.tech.composevoice.framework.presentation.text_to_voice

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.util.Locale
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ui.theme.Purple
import ralretia.tech.composevoice.ui.theme.TextStyleTextToVoiceTitle
import ralretia.tech.composevoice.util.preventDoubleClickable

/**
 * Content of the language dialog: a tap in the list moves the pending index held in state, OK
 * hands the locale at that index to onSelect and Cancel calls onCancel.
 */
@Composable
fun ShowDialogSelectLanguageSurface(
    languages: List<Locale>,
    state: MutableState<Int>,
    onCancel: () -> Unit,
    onSelect: (Locale) -> Unit
) {
    Column(modifier = Modifier.fillMaxSize()) {
        Text(
            text = stringResource(id = R.string.select_your_language),
            modifier = Modifier.padding(16.dp),
            style = TextStyleTextToVoiceTitle
        )
        // weight(1f) gives the list all the height left after the title and buttons, so the button
        // row stays on screen however many languages there are.
        Box(modifier = Modifier.weight(1f)) {
            // The list object is rebuilt only when the languages or the state holder change, and
            // it is invoked at once to emit the list into this box.
            remember(languages, state) { LanguageListContent(languages, state) }()
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.End
        ) {
            Text(
                text = stringResource(id = R.string.cancel),
                modifier = Modifier
                    .preventDoubleClickable { onCancel() }
                    .padding(horizontal = 24.dp, vertical = 8.dp)
            )
            Text(
                text = stringResource(id = R.string.ok),
                color = Color.White,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(Purple)
                    .preventDoubleClickable {
                        // getOrNull guards the index: with three languages, an index of 3 or -1
                        // gives null and OK does nothing, as does any index on an empty list.
                        languages.getOrNull(state.value)?.let { onSelect(it) }
                    }
                    .padding(horizontal = 24.dp, vertical = 8.dp)
            )
        }
    }
}
