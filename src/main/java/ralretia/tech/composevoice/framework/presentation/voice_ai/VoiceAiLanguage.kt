/*
 * Lists the selectable languages, pairing each with a name written in its own script, a lowercase
 * language code and a flag image.
 */
package ralretia.tech.composevoice.framework.presentation.voice_ai

import ralretia.tech.composevoice.R

enum class VoiceAiLanguage(
    val displayName: String,
    val languageCode: String,
    val flagEmoji: Int
) {
    English("English", "en", R.drawable.flag_united_kingdom),
    Arabic("العربية", "ar", R.drawable.flag_united_arab_emirates),
    Portuguese("Português", "pt", R.drawable.flag_portugal),
    /**
     * Chinese alone adds a region to its code, giving zh-cn for Simplified Chinese where the
     * others use two letters.
     */
    Chinese("中文 (简体)", "zh-cn", R.drawable.flag_china),
    Czech("Čeština", "cs", R.drawable.flag_czech_republic),
    French("Français", "fr", R.drawable.flag_france),
    German("Deutsch", "de", R.drawable.flag_germany),
    Italian("Italiano", "it", R.drawable.flag_italy),
    Polish("Polski", "pl", R.drawable.flag_republic_of_poland),
    Russian("Русский", "ru", R.drawable.flag_russia),
    Spanish("Español", "es", R.drawable.flag_spain),
    Turkish("Türkçe", "tr", R.drawable.flag_turkey),
    Japanese("日本語", "ja", R.drawable.flag_japan),
    Korean("한국어", "ko", R.drawable.flag_south_korea),
    Hungarian("Magyar", "hu", R.drawable.flag_hungary)
}
