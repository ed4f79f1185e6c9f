/*
 * Names SettingViewModel as a string for the KeyModule lazy map key; keepFieldType is a typed
 * static reference to that class.
 */
package ralretia.tech.composevoice.framework.presentation.setting;

public final class SettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SettingViewModel keepFieldType;

  public static String lazyClassKeyName = "ralretia.tech.composevoice.framework.presentation.setting.SettingViewModel";
}
