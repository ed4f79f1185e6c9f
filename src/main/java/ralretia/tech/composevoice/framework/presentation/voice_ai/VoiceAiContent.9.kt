package ralretia.tech.composevoice.framework.presentation.voice_ai

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

// Preview composables that render the voice AI screens inside MaterialTheme for the design tools.
@Preview(showBackground = true, name = "Voice AI - Default")
@Composable
private fun VoiceAiPreview() {
    MaterialTheme {
        // All VoiceAiState fields keep their defaults here.
        VoiceAiContent(state = VoiceAiState())
    }
}

@Preview(showBackground = true, name = "Voice AI - With Selection")
@Composable
private fun VoiceAiWithSelectionPreview() {
    MaterialTheme {
        // Only selectedLanguage is overridden, so this differs from the default preview just by
        // the selection.
        VoiceAiContent(
            state = VoiceAiState(
                selectedLanguage = VoiceAiLanguage(
                    language = "Arabic",
                    countryCode = "AE",
                    locale = "ar-AE",
                    gender = "Male"
                )
            )
        )
    }
}

@Preview(showBackground = true, name = "Language Dialog")
@Composable
private fun VoiceAiLanguageDialogPreview() {
    MaterialTheme {
        // Empty callbacks mean picking or dismissing in the preview changes nothing.
        LanguageDialog(
            selectedLanguage = VoiceAiLanguage("English", "US", "en-US", "Male"),
            onLanguageSelected = {},
            onDismiss = {}
        )
    }
}
