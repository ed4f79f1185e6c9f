/*
 * Supplies a CacheManager. On each get() it reads a Context from its provider and passes it to
 * NetworkImplModule.INSTANCE.provideHDNetworkServer.
 */
package ralretia.tech.composevoice.di;

import android.content.Context;

import androidx.network.hdteam.hd_network.cache.CacheManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkImplModule_ProvideHDNetworkServerFactory implements Factory<CacheManager> {
  private final Provider<Context> contextProvider;

  public NetworkImplModule_ProvideHDNetworkServerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CacheManager get() {
    return provideHDNetworkServer(contextProvider.get());
  }

  public static NetworkImplModule_ProvideHDNetworkServerFactory create(
      Provider<Context> contextProvider) {
    return new NetworkImplModule_ProvideHDNetworkServerFactory(contextProvider);
  }

  public static CacheManager provideHDNetworkServer(Context context) {
    // The Context is passed to the module method as it is. If the module returns null, this call
    // fails with a NullPointerException, so no null CacheManager is ever handed out.
    return Preconditions.checkNotNullFromProvides(NetworkImplModule.INSTANCE.provideHDNetworkServer(context));
  }
}
