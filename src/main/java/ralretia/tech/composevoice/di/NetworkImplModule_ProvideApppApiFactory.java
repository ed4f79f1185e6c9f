/*
 * Supplies the VoiceService to Dagger, built the same way as the ApiService factory in this
 * package. A client provider and a converter provider are read on each get(), and their values go
 * to NetworkImplModule.INSTANCE.provideApppApi.
 */
package ralretia.tech.composevoice.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

import ralretia.tech.composevoice.business.service.VoiceService;

public final class NetworkImplModule_ProvideApppApiFactory implements Factory<VoiceService> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  public NetworkImplModule_ProvideApppApiFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
  }

  @Override
  public VoiceService get() {
    // Both providers are queried on every call. Any sharing of the client or the converter
    // therefore comes from how those providers are bound, not from this class.
    return provideApppApi(okHttpClientProvider.get(), gsonConverterFactoryProvider.get());
  }

  public static NetworkImplModule_ProvideApppApiFactory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    return new NetworkImplModule_ProvideApppApiFactory(okHttpClientProvider, gsonConverterFactoryProvider);
  }

  public static VoiceService provideApppApi(OkHttpClient okHttpClient,
      GsonConverterFactory gsonConverterFactory) {
    // A null VoiceService from the module method is rejected here with a NullPointerException
    // instead of being returned.
    return Preconditions.checkNotNullFromProvides(NetworkImplModule.INSTANCE.provideApppApi(okHttpClient, gsonConverterFactory));
  }
}
