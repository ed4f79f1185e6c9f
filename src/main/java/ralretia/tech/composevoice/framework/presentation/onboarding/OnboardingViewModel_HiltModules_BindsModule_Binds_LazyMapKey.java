/*
 * Ties the OnboardingViewModel class name, as the string lazyClassKeyName, to a field of that type
 * for the lazy key of the binds entry.
 */
package ralretia.tech.composevoice.framework.presentation.onboarding;

public final class OnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static OnboardingViewModel keepFieldType = null;

  public static String lazyClassKeyName = "ralretia.tech.composevoice.framework.presentation.onboarding.OnboardingViewModel";
}
