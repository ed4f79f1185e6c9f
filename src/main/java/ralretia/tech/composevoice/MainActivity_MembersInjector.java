/*
 * Field injector for MainActivity. It holds a PrefUtil provider, and injectMembers pulls one
 * PrefUtil from it and assigns it to the activity's prefUtil field. The static injectPrefUtil
 * performs that same assignment for callers that already hold a PrefUtil.
 */
package ralretia.tech.composevoice;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ralretia.tech.composevoice.util.PrefUtil;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<PrefUtil> prefUtilProvider;

  public MainActivity_MembersInjector(Provider<PrefUtil> prefUtilProvider) {
    this.prefUtilProvider = prefUtilProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<PrefUtil> prefUtilProvider) {
    return new MainActivity_MembersInjector(prefUtilProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectPrefUtil(instance, prefUtilProvider.get());
  }

  public static void injectPrefUtil(MainActivity instance, PrefUtil prefUtil) {
    instance.prefUtil = prefUtil;
  }
}
