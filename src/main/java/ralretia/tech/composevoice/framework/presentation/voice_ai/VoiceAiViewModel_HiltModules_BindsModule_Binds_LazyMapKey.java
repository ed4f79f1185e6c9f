/*
 * Names VoiceAiViewModel as a string for the BindsModule lazy map key; keepFieldType is a typed
 * static reference to that class.
 */
package ralretia.tech.composevoice.framework.presentation.voice_ai;

public final class VoiceAiViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static VoiceAiViewModel keepFieldType;

  public static String lazyClassKeyName = "ralretia.tech.composevoice.framework.presentation.voice_ai.VoiceAiViewModel";
}
