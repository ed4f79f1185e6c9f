/*
 * Supplies an OkHttpClient built from a Context, an HttpLoggingInterceptor and a CacheManager. On
 * each get() the three providers are read in that order, and their values are handed to
 * NetworkImplModule.INSTANCE.provideOkHttp, which must not return null.
 */
package ralretia.tech.composevoice.di;

import android.content.Context;

import androidx.network.hdteam.hd_network.cache.CacheManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkImplModule_ProvideOkHttpFactory implements Factory<OkHttpClient> {
  private final Provider<Context> contextProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  /**
   * Named after the module parameter it feeds, but its type is CacheManager. It is filled from
   * whatever binding Dagger has for that type.
   */
  private final Provider<CacheManager> hdNetworkServerProvider;

  public NetworkImplModule_ProvideOkHttpFactory(Provider<Context> contextProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<CacheManager> hdNetworkServerProvider) {
    this.contextProvider = contextProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.hdNetworkServerProvider = hdNetworkServerProvider;
  }

  @Override
  public OkHttpClient get() {
    // The providers are read in the same order as the parameters of provideOkHttp. Because the
    // three types differ, passing them in the wrong order would not compile.
    return provideOkHttp(contextProvider.get(), loggingInterceptorProvider.get(), hdNetworkServerProvider.get());
  }

  public static NetworkImplModule_ProvideOkHttpFactory create(Provider<Context> contextProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<CacheManager> hdNetworkServerProvider) {
    return new NetworkImplModule_ProvideOkHttpFactory(contextProvider, loggingInterceptorProvider, hdNetworkServerProvider);
  }

  public static OkHttpClient provideOkHttp(Context context, HttpLoggingInterceptor loggingInterceptor,
      CacheManager hdNetworkServer) {
    // A null client from the module method throws a NullPointerException here instead of being
    // handed out.
    return Preconditions.checkNotNullFromProvides(NetworkImplModule.INSTANCE.provideOkHttp(context, loggingInterceptor, hdNetworkServer));
  }
}
