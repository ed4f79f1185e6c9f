/*
 * Shows the voice-language list of the text-to-voice card through a TextToVoiceLanguageListContent
 * object, plus ItemTitleVoice, the heading row above those languages.
 */
package ralretia.tech.composevoice.framework.presentation.text_to_voice

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ui.theme.TextStyleTextToVoiceTitle

/**
 * Body of the text-to-voice card: the list of voice languages, a tap picks and saves one.
 */
@Composable
fun TextToVoiceCardContent(
    state: TextToVoiceState,
    keyboardController: SoftwareKeyboardController?,
    viewModel: TextToVoiceViewModel
) {
    // The holder receives each new state while the remembered list object keeps its identity; that
    // object is rebuilt only when the keyboard controller or view model changes, and it reads
    // state through this holder.
    val stateDelegate = rememberUpdatedState(state)
    remember(keyboardController, viewModel) {
        TextToVoiceLanguageListContent(stateDelegate, keyboardController, viewModel)
    }.Content()
}

/**
 * Title row above the voice languages.
 */
@Composable
fun ItemTitleVoice() {
    // Full width, with 12dp on the sides and 8dp above and below.
    Text(
        text = stringResource(id = R.string.language),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        style = TextStyleTextToVoiceTitle
    )
}
