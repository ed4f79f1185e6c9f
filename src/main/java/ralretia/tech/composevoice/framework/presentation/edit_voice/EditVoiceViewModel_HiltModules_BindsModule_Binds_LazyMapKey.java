/*
 * Holds the view model's fully qualified class name, the string that stands for the BindsModule
 * map key; it must match the class's real package and name.
 */
package ralretia.tech.composevoice.framework.presentation.edit_voice;

public final class EditVoiceViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static EditVoiceViewModel keepFieldType;

  public static String lazyClassKeyName = "ralretia.tech.composevoice.framework.presentation.edit_voice.EditVoiceViewModel";
}
