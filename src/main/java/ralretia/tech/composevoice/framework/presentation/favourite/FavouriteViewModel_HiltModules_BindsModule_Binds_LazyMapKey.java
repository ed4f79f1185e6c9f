/*
 * Holds the view model's fully qualified class name, the string that stands for the BindsModule
 * map key.
 */
package ralretia.tech.composevoice.framework.presentation.favourite;

public final class FavouriteViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static FavouriteViewModel keepFieldType;

  public static String lazyClassKeyName = "ralretia.tech.composevoice.framework.presentation.favourite.FavouriteViewModel";
}
