/*
 * Supplies the ApiService to Dagger. On each get() the factory reads an OkHttpClient and then a
 * GsonConverterFactory from their providers and passes both to
 * NetworkImplModule.INSTANCE.provideAppApi. The result is checked for null before it is returned.
 */
package ralretia.tech.composevoice.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

import ralretia.tech.composevoice.business.service.ApiService;

public final class NetworkImplModule_ProvideAppApiFactory implements Factory<ApiService> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  public NetworkImplModule_ProvideAppApiFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
  }

  @Override
  public ApiService get() {
    // The factory caches nothing, so the module method runs again on every get().
    return provideAppApi(okHttpClientProvider.get(), gsonConverterFactoryProvider.get());
  }

  public static NetworkImplModule_ProvideAppApiFactory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    return new NetworkImplModule_ProvideAppApiFactory(okHttpClientProvider, gsonConverterFactoryProvider);
  }

  public static ApiService provideAppApi(OkHttpClient okHttpClient,
      GsonConverterFactory gsonConverterFactory) {
    // A static entry point that needs no factory instance, so code that already holds a client and
    // a converter factory can build the service directly. A null return from the module method
    // ends in a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(NetworkImplModule.INSTANCE.provideAppApi(okHttpClient, gsonConverterFactory));
  }
}
