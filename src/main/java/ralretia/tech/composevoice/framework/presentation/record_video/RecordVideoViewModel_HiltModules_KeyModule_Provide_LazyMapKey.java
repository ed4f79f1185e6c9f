/*
 * Gives the KeyModule map key as a class name string. keepFieldType only holds a typed reference
 * to RecordVideoViewModel.
 */
package ralretia.tech.composevoice.framework.presentation.record_video;

public final class RecordVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ralretia.tech.composevoice.framework.presentation.record_video.RecordVideoViewModel";

  @SuppressWarnings("unused")
  static RecordVideoViewModel keepFieldType;
}
