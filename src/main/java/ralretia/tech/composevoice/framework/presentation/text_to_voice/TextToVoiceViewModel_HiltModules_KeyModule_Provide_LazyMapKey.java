/*
 * Names TextToVoiceViewModel as a string for the KeyModule lazy map key, with keepFieldType as a
 * typed static reference to the same class.
 */
package ralretia.tech.composevoice.framework.presentation.text_to_voice;

public final class TextToVoiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TextToVoiceViewModel keepFieldType;

  public static String lazyClassKeyName = "ralretia.tech.composevoice.framework.presentation.text_to_voice.TextToVoiceViewModel";
}
