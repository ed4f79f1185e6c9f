/*
 * Names SplashViewModel as a string for the KeyModule lazy map key; keepFieldType is a typed
 * static reference to that class.
 */
package ralretia.tech.composevoice.framework.presentation.splash;

public final class SplashViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SplashViewModel keepFieldType;

  public static String lazyClassKeyName = "ralretia.tech.composevoice.framework.presentation.splash.SplashViewModel";
}
