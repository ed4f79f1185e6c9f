/*
 * Holds the view model's fully qualified class name, the string that stands for the KeyModule map
 * key; it must match the real class.
 */
package ralretia.tech.composevoice.framework.presentation.home.home_new;

public final class HomeNewViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static HomeNewViewModel keepFieldType;

  public static String lazyClassKeyName = "ralretia.tech.composevoice.framework.presentation.home.home_new.HomeNewViewModel";
}
