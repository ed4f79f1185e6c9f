/*
 * Holds the view model's fully qualified class name, the string that stands for the BindsModule
 * map key.
 */
package ralretia.tech.composevoice.framework.presentation.cut_voice;

public final class CutVoiceViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CutVoiceViewModel keepFieldType;

  public static String lazyClassKeyName = "ralretia.tech.composevoice.framework.presentation.cut_voice.CutVoiceViewModel";
}
