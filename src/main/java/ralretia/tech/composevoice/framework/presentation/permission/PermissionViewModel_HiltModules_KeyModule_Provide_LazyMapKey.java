/*
 * Couples the PermissionViewModel class name, stored as lazyClassKeyName, with a field of that
 * type as the lazy key of the KeyModule.provide entry.
 */
package ralretia.tech.composevoice.framework.presentation.permission;

public final class PermissionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PermissionViewModel keepFieldType = null;

  public static String lazyClassKeyName = "ralretia.tech.composevoice.framework.presentation.permission.PermissionViewModel";
}
