/*
 * Declares an empty event type, taken by LanguageViewModel.onEvent.
 */
package ralretia.tech.composevoice.framework.presentation.language

class LanguageEvent
