/*
 * Renders a full-size, scrollable list of locales on a light grey background, with one
 * ItemLanguageVoice row per locale. The row whose index equals the shared MutableState value is
 * marked as selected. Tapping a row writes into that state, so whoever owns it sees the choice,
 * and the list recomposes with the new highlight.
 */
package ralretia.tech.composevoice.framework.presentation.text_to_voice

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import java.util.Locale

class LanguageListContent(private val languages: List<Locale>, private val state: MutableState<Int>) {
    @Composable
    operator fun invoke() {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0.94901961f, 0.94901961f, 0.94901961f, 1f))
        ) {
            // Leading item shown above the language entries
            item {
                Spacer(modifier = Modifier.height(8.dp))
            }
            items(languages.size, key = { it }) {
                val locale = languages[it]
                // Selection is compared by index, so a state value outside 0 until languages.size
                // leaves every row unselected.
                val selected = it == state.value
                ItemLanguageVoice(locale, selected) {
                    state.value = it
                }
            }
        }
    }
}
