package ralretia.tech.composevoice.framework.presentation.savefile

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import ralretia.tech.composevoice.ui.theme.ComposeVoiceTheme

/**
 * Takes no parameters, as the tooling requires to render a preview.
 */
@Composable
@Preview
fun SaveFileScreenPreview() {
    ComposeVoiceTheme {
    }
}
