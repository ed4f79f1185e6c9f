/*
 * Supplies the class name string for the KeyModule map key. keepFieldType only keeps a typed
 * reference to RecordViewModel.
 */
package ralretia.tech.composevoice.framework.presentation.record;

public final class RecordViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ralretia.tech.composevoice.framework.presentation.record.RecordViewModel";

  @SuppressWarnings("unused")
  static RecordViewModel keepFieldType;
}
