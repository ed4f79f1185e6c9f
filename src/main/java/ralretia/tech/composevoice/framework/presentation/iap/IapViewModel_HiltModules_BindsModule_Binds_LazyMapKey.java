/*
 * Pairs the IapViewModel class name, held as the string lazyClassKeyName, with a field of that
 * type for the binds entry's lazy key.
 */
package ralretia.tech.composevoice.framework.presentation.iap;

public final class IapViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static IapViewModel keepFieldType = null;

  public static String lazyClassKeyName = "ralretia.tech.composevoice.framework.presentation.iap.IapViewModel";
}
