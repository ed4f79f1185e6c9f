/*
 * Keeps the LanguageViewModel class name in lazyClassKeyName, next to a field of that type, as the
 * lazy key for the entry of KeyModule.provide.
 */
package ralretia.tech.composevoice.framework.presentation.language;

public final class LanguageViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LanguageViewModel keepFieldType = null;

  public static String lazyClassKeyName = "ralretia.tech.composevoice.framework.presentation.language.LanguageViewModel";
}
