/*
 * Holds the selected locale code, which is empty until one is set.
 */
package ralretia.tech.composevoice.framework.presentation.language

data class LanguageState(var currentLanguage: String = "")
