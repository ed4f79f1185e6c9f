/*
 * Shows a modal dialog whose 600dp-high rounded surface hosts ShowDialogSelectLanguageSurface. The
 * dialog hands that surface a locally remembered index state, seeded from selectedIndex, together
 * with the cancel and select callbacks.
 */
package ralretia.tech.composevoice.framework.presentation.text_to_voice

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import java.util.Locale

@Composable
fun ShowDialogSelectLanguage(
    languages: List<Locale>,
    selectedIndex: Int,
    onCancel: () -> Unit,
    onSelect: (Locale) -> Unit
) {
    // remember has no key, so a new selectedIndex passed on recomposition does not reset the state
    // while this dialog stays composed.
    val state = remember { mutableStateOf(selectedIndex) }

    // The empty lambda ignores back presses and outside taps, so the dialog stays until the caller
    // removes it from composition.
    Dialog(onDismissRequest = {}) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(600.dp),
            shape = RoundedCornerShape(16.dp)
        ) {
            ShowDialogSelectLanguageSurface(
                languages = languages,
                state = state,
                onCancel = onCancel,
                onSelect = onSelect
            )
        }
    }
}
