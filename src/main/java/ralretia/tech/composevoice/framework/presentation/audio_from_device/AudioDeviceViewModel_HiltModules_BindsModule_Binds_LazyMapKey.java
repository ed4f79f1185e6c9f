/*
 * Pairs the view model's fully qualified class name, used as the lazy map key string, with a
 * static field of that type.
 */
package ralretia.tech.composevoice.framework.presentation.audio_from_device;

public final class AudioDeviceViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AudioDeviceViewModel keepFieldType;

  public static String lazyClassKeyName = "ralretia.tech.composevoice.framework.presentation.audio_from_device.AudioDeviceViewModel";
}
