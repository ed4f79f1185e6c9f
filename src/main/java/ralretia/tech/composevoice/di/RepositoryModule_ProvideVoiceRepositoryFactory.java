/*
 * Maps the VoiceRepositoryImpl binding onto the VoiceRepository type. On each get() it reads the
 * implementation from its provider and returns the result of
 * RepositoryModule.INSTANCE.provideVoiceRepository for it.
 */
package ralretia.tech.composevoice.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ralretia.tech.composevoice.business.data.repository.VoiceRepository;
import ralretia.tech.composevoice.framework.datasource.repository.VoiceRepositoryImpl;

public final class RepositoryModule_ProvideVoiceRepositoryFactory implements Factory<VoiceRepository> {
  private final Provider<VoiceRepositoryImpl> repositoryProvider;

  public RepositoryModule_ProvideVoiceRepositoryFactory(
      Provider<VoiceRepositoryImpl> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VoiceRepository get() {
    return provideVoiceRepository(repositoryProvider.get());
  }

  public static RepositoryModule_ProvideVoiceRepositoryFactory create(
      Provider<VoiceRepositoryImpl> repositoryProvider) {
    return new RepositoryModule_ProvideVoiceRepositoryFactory(repositoryProvider);
  }

  public static VoiceRepository provideVoiceRepository(VoiceRepositoryImpl repository) {
    // checkNotNullFromProvides ensures the returned repository is not null, and throws a
    // NullPointerException otherwise.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideVoiceRepository(repository));
  }
}
