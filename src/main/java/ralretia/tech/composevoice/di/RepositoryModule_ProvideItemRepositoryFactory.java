/*
 * Exposes an ItemCelebrityRepositoryImpl under the ItemCelebrityRepository type. get() takes the
 * implementation from its provider and passes it to
 * RepositoryModule.INSTANCE.provideItemRepository, so code that asks for the interface receives
 * whatever that module method returns.
 */
package ralretia.tech.composevoice.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ralretia.tech.composevoice.business.data.repository.ItemCelebrityRepository;
import ralretia.tech.composevoice.framework.datasource.repository.ItemCelebrityRepositoryImpl;

public final class RepositoryModule_ProvideItemRepositoryFactory implements Factory<ItemCelebrityRepository> {
  private final Provider<ItemCelebrityRepositoryImpl> repositoryProvider;

  public RepositoryModule_ProvideItemRepositoryFactory(
      Provider<ItemCelebrityRepositoryImpl> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ItemCelebrityRepository get() {
    return provideItemRepository(repositoryProvider.get());
  }

  public static RepositoryModule_ProvideItemRepositoryFactory create(
      Provider<ItemCelebrityRepositoryImpl> repositoryProvider) {
    return new RepositoryModule_ProvideItemRepositoryFactory(repositoryProvider);
  }

  public static ItemCelebrityRepository provideItemRepository(
      ItemCelebrityRepositoryImpl repository) {
    // A null result from the module method stops here with a NullPointerException, so this factory
    // never returns a null repository.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideItemRepository(repository));
  }
}
