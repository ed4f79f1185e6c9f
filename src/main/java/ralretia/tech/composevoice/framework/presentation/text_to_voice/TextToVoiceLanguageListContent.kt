/*
 * Builds the scrolling language list from a State of TextToVoiceState, so reading
 * stateDelegate.value during composition recomposes the list when the state changes. A title row
 * comes first, then one ItemLanguageVoice per supported locale. A tap hides the keyboard, logs the
 * locale, then passes it to the view model's setLanguage.
 */
package ralretia.tech.composevoice.framework.presentation.text_to_voice

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController

import ralretia.tech.composevoice.tracking.Tracking

internal class TextToVoiceLanguageListContent(
    private val stateDelegate: State<TextToVoiceState>,
    private val keyboardController: SoftwareKeyboardController?,
    private val viewModel: TextToVoiceViewModel
){
    @Composable
    fun Content() {

        LazyColumn(
            Modifier
                .fillMaxSize()
                .background(Color.White)
        ) {

            item { ItemTitleVoice() }

            // Keys are list positions, so each row's key stays with its index, not its locale,
            // when the list changes.
            items(
                count = stateDelegate.value.listLanguagesSupport.size,
                key = { index -> index },
                contentType = { "language_item" }
            ) { index ->
                val locale = stateDelegate.value.listLanguagesSupport[index]
                // A row is selected only when both its country and its language match; for
                // example, "en"/"US" is not selected while the current pair is "en"/"GB".
                val selected =
                    (locale.country == stateDelegate.value.currentCountry)
                            && (locale.language == stateDelegate.value.currentLanguage)

                ItemLanguageVoice(locale, selected) {
                    keyboardController?.hide()
                    Tracking.logParams("hit_11_2") {
                        param("language", locale.language)
                        param("country", locale.country)
                    }
                    // The list is read again at click time, not taken from the composed item.
                    viewModel.setLanguage(
                        stateDelegate.value.listLanguagesSupport[index]
                    )
                }

            }
        }

    }
}
