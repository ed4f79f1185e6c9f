/*
 * Holds the view model's fully qualified class name, the string that stands for the KeyModule map
 * key.
 */
package ralretia.tech.composevoice.framework.presentation.favourite;

public final class FavouriteViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FavouriteViewModel keepFieldType;

  public static String lazyClassKeyName = "ralretia.tech.composevoice.framework.presentation.favourite.FavouriteViewModel";
}
