/*
 * Supplies HomeViewModel for dependency injection: get pulls a PrefUtil from the stored provider
 * and hands it to newInstance, which calls the constructor.
 */
package ralretia.tech.composevoice.framework.presentation.home;

import dagger.internal.Factory;

import javax.inject.Provider;

import ralretia.tech.composevoice.util.PrefUtil;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<PrefUtil> prefUtilProvider;

  public HomeViewModel_Factory(Provider<PrefUtil> prefUtilProvider) {
    this.prefUtilProvider = prefUtilProvider;
  }

  @Override
  public HomeViewModel get() {
    // The provider is asked on every call, so each HomeViewModel gets whatever PrefUtil instance
    // its binding yields.
    return newInstance(prefUtilProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<PrefUtil> prefUtilProvider) {
    return new HomeViewModel_Factory(prefUtilProvider);
  }

  public static HomeViewModel newInstance(PrefUtil prefUtil) {
    return new HomeViewModel(prefUtil);
  }
}
