/*
 * Supplies VoiceRepositoryImpl instances for Dagger. create stores a Context provider and a
 * VoiceService provider. Each get call asks both providers for a value and hands them to
 * newInstance, which calls the constructor directly. Nothing is cached here, so sharing of
 * instances across get calls depends on the scoping around this factory.
 */
package ralretia.tech.composevoice.framework.datasource.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ralretia.tech.composevoice.business.service.VoiceService;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VoiceRepositoryImpl_Factory implements Factory<VoiceRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<VoiceService> apiRemoteProvider;

  public VoiceRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<VoiceService> apiRemoteProvider) {
    this.contextProvider = contextProvider;
    this.apiRemoteProvider = apiRemoteProvider;
  }

  @Override
  public VoiceRepositoryImpl get() {
    // Both providers are read on each call, in constructor argument order.
    return newInstance(contextProvider.get(), apiRemoteProvider.get());
  }

  public static VoiceRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<VoiceService> apiRemoteProvider) {
    return new VoiceRepositoryImpl_Factory(contextProvider, apiRemoteProvider);
  }

  public static VoiceRepositoryImpl newInstance(Context context, VoiceService apiRemote) {
    return new VoiceRepositoryImpl(context, apiRemote);
  }
}
