/*
 * Supplies ItemCelebrityRepositoryImpl instances for Dagger. create stores a Context provider and
 * an ApiService provider. Each get call asks both providers for a value and passes them to
 * newInstance, which calls the constructor. The factory caches nothing, so whether repeated get
 * calls share one repository depends on the scoping that wraps it.
 */
package ralretia.tech.composevoice.framework.datasource.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ralretia.tech.composevoice.business.service.ApiService;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ItemCelebrityRepositoryImpl_Factory implements Factory<ItemCelebrityRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiRemoteProvider;

  public ItemCelebrityRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<ApiService> apiRemoteProvider) {
    this.contextProvider = contextProvider;
    this.apiRemoteProvider = apiRemoteProvider;
  }

  @Override
  public ItemCelebrityRepositoryImpl get() {
    // Both providers are read on every call, in constructor argument order.
    return newInstance(contextProvider.get(), apiRemoteProvider.get());
  }

  public static ItemCelebrityRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<ApiService> apiRemoteProvider) {
    return new ItemCelebrityRepositoryImpl_Factory(contextProvider, apiRemoteProvider);
  }

  public static ItemCelebrityRepositoryImpl newInstance(Context context, ApiService apiRemote) {
    return new ItemCelebrityRepositoryImpl(context, apiRemote);
  }
}
