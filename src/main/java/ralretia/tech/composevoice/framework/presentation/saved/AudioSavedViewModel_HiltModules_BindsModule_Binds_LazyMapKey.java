/*
 * Provides the BindsModule map key as a class name string. keepFieldType only keeps a typed
 * reference to AudioSavedViewModel.
 */
package ralretia.tech.composevoice.framework.presentation.saved;

public final class AudioSavedViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ralretia.tech.composevoice.framework.presentation.saved.AudioSavedViewModel";

  @SuppressWarnings("unused")
  static AudioSavedViewModel keepFieldType;
}
