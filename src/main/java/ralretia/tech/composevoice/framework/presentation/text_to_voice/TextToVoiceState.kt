/*
 * Holds the text-to-voice screen state in one data class, with a default for every field.
 */
package ralretia.tech.composevoice.framework.presentation.text_to_voice

import java.util.Locale

/**
 * The list of supported locales starts empty and currentLocate starts null, while language and
 * country default to en and us.
 */
data class TextToVoiceState(
    val listLanguagesSupport: List<Locale> = emptyList(),
    val currentLanguage: String = "en",
    val currentCountry: String = "us",
    val currentLocate: Locale? = null,
    val currentIndex: Int = 0,
    var isShowDialog: Boolean = false,
    var isShowDialogLanguage: Boolean = false,
    var progress: Float = 0f,
    val isTtsReady: Boolean = false,
)
