/*
 * Builds HomeNewViewModel instances for the dependency graph: the factory stores a Provider of
 * PrefUtil, and each get() asks that provider for a PrefUtil and passes it to newInstance, which
 * calls the view-model constructor directly.
 */
package ralretia.tech.composevoice.framework.presentation.home.home_new;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ralretia.tech.composevoice.util.PrefUtil;

public final class HomeNewViewModel_Factory implements Factory<HomeNewViewModel> {
  private final Provider<PrefUtil> prefUtilProvider;

  public HomeNewViewModel_Factory(Provider<PrefUtil> prefUtilProvider) {
    this.prefUtilProvider = prefUtilProvider;
  }

  @Override
  public HomeNewViewModel get() {
    return newInstance(prefUtilProvider.get());
  }

  public static HomeNewViewModel_Factory create(Provider<PrefUtil> prefUtilProvider) {
    return new HomeNewViewModel_Factory(prefUtilProvider);
  }

  public static HomeNewViewModel newInstance(PrefUtil prefUtil) {
    return new HomeNewViewModel(prefUtil);
  }
}
