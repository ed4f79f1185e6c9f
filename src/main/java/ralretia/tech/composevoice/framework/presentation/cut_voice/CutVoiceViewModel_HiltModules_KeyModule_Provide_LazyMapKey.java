/*
 * Holds the view model's fully qualified class name, the string that stands for the KeyModule map
 * key.
 */
package ralretia.tech.composevoice.framework.presentation.cut_voice;

public final class CutVoiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CutVoiceViewModel keepFieldType;

  public static String lazyClassKeyName = "ralretia.tech.composevoice.framework.presentation.cut_voice.CutVoiceViewModel";
}
