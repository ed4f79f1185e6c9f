/*
 * Links the ProcessingViewModel class name, stored in lazyClassKeyName, to a field of that type as
 * the lazy key of the binds entry.
 */
package ralretia.tech.composevoice.framework.presentation.processing;

public final class ProcessingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ProcessingViewModel keepFieldType = null;

  public static String lazyClassKeyName = "ralretia.tech.composevoice.framework.presentation.processing.ProcessingViewModel";
}
