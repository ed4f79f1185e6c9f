/*
 * Supplies another OkHttpClient binding, made from a Context, a plain okhttp3 Interceptor and an
 * HttpLoggingInterceptor through NetworkImplModule.INSTANCE.provideOkHttpVoice. Each get() reads
 * the three providers and passes their values straight on. The result is checked for null before
 * it is returned.
 */
package ralretia.tech.composevoice.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkImplModule_ProvideOkHttpVoiceFactory implements Factory<OkHttpClient> {
  private final Provider<Context> contextProvider;

  /**
   * Typed as the general Interceptor interface, unlike loggingInterceptorProvider, so any
   * interceptor bound to that type reaches the module method here.
   */
  private final Provider<Interceptor> loggingInterceptor2Provider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public NetworkImplModule_ProvideOkHttpVoiceFactory(Provider<Context> contextProvider,
      Provider<Interceptor> loggingInterceptor2Provider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.contextProvider = contextProvider;
    this.loggingInterceptor2Provider = loggingInterceptor2Provider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The arguments follow the parameter order of provideOkHttpVoice: context,
    // loggingInterceptor2, then loggingInterceptor.
    return provideOkHttpVoice(contextProvider.get(), loggingInterceptor2Provider.get(), loggingInterceptorProvider.get());
  }

  public static NetworkImplModule_ProvideOkHttpVoiceFactory create(Provider<Context> contextProvider,
      Provider<Interceptor> loggingInterceptor2Provider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new NetworkImplModule_ProvideOkHttpVoiceFactory(contextProvider, loggingInterceptor2Provider, loggingInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpVoice(Context context, Interceptor loggingInterceptor2,
      HttpLoggingInterceptor loggingInterceptor) {
    // checkNotNullFromProvides turns a null client from the module method into a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkImplModule.INSTANCE.provideOkHttpVoice(context, loggingInterceptor2, loggingInterceptor));
  }
}
