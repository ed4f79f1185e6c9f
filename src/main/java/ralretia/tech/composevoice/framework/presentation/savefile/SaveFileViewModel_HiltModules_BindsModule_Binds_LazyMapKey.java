/*
 * Names SaveFileViewModel as a string for the BindsModule lazy map key, and keepFieldType gives a
 * typed static reference to the same class.
 */
package ralretia.tech.composevoice.framework.presentation.savefile;

public final class SaveFileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SaveFileViewModel keepFieldType;

  public static String lazyClassKeyName = "ralretia.tech.composevoice.framework.presentation.savefile.SaveFileViewModel";
}
