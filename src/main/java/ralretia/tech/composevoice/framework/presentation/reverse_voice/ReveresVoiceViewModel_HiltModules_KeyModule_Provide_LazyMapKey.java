/*
 * Holds the class name string used as the KeyModule map key. keepFieldType just keeps a typed
 * reference to ReveresVoiceViewModel.
 */
package ralretia.tech.composevoice.framework.presentation.reverse_voice;

public final class ReveresVoiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ralretia.tech.composevoice.framework.presentation.reverse_voice.ReveresVoiceViewModel";

  @SuppressWarnings("unused")
  static ReveresVoiceViewModel keepFieldType;
}
