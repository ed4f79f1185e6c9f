/*
 * Supplies an HttpLoggingInterceptor from NetworkImplModule.INSTANCE.provideLoggingInterceptor. It
 * has no dependencies, so one stateless factory instance, kept in InstanceHolder, serves every
 * create() call.
 */
package ralretia.tech.composevoice.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkImplModule_ProvideLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  @Override
  public HttpLoggingInterceptor get() {
    // Nothing is cached, so each get() calls the module method again.
    return provideLoggingInterceptor();
  }

  public static NetworkImplModule_ProvideLoggingInterceptorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HttpLoggingInterceptor provideLoggingInterceptor() {
    return Preconditions.checkNotNullFromProvides(NetworkImplModule.INSTANCE.provideLoggingInterceptor());
  }

  private static final class InstanceHolder {
    static final NetworkImplModule_ProvideLoggingInterceptorFactory INSTANCE = new NetworkImplModule_ProvideLoggingInterceptorFactory();
  }
}
