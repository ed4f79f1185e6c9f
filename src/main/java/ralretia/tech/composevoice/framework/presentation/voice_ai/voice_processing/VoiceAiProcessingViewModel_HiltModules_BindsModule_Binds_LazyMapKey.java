package ralretia.tech.composevoice.framework.presentation.voice_ai.voice_processing;

public final class VoiceAiProcessingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps the view model type referenced so the class name below stays valid after shrinking.
  static VoiceAiProcessingViewModel viewModelField;

  /**
   * Must equal the view model's fully qualified name, so a rename or move must update this string.
   */
  public static String lazyClassKeyName = "ralretia.tech.composevoice.framework.presentation.voice_ai.voice_processing.VoiceAiProcessingViewModel";
}
