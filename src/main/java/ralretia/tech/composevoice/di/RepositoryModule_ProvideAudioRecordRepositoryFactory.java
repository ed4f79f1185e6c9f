/*
 * Supplies an AudioRecordRepository by passing a cache data source and an AppDispatchers instance
 * to RepositoryModule.INSTANCE.provideAudioRecordRepository. By type it sits between the cache
 * data source factory in this package, whose AudioRecordCacheDataSource it takes in, and
 * GetAudioRecord_Factory, which takes an AudioRecordRepository provider.
 */
package ralretia.tech.composevoice.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ralretia.tech.composevoice.business.data.cache.AudioRecordCacheDataSource;
import ralretia.tech.composevoice.business.data.repository.AudioRecordRepository;

public final class RepositoryModule_ProvideAudioRecordRepositoryFactory implements Factory<AudioRecordRepository> {
  private final Provider<AudioRecordCacheDataSource> audioRecordCacheDataSourceProvider;

  /**
   * AppDispatchers is a type from this package. It is passed to the module method unchanged.
   */
  private final Provider<AppDispatchers> appDispatchersProvider;

  public RepositoryModule_ProvideAudioRecordRepositoryFactory(
      Provider<AudioRecordCacheDataSource> audioRecordCacheDataSourceProvider,
      Provider<AppDispatchers> appDispatchersProvider) {
    this.audioRecordCacheDataSourceProvider = audioRecordCacheDataSourceProvider;
    this.appDispatchersProvider = appDispatchersProvider;
  }

  @Override
  public AudioRecordRepository get() {
    // Both providers are read and the module method runs on every get(). Any single shared
    // repository has to come from scoping applied outside this factory.
    return provideAudioRecordRepository(audioRecordCacheDataSourceProvider.get(), appDispatchersProvider.get());
  }

  public static RepositoryModule_ProvideAudioRecordRepositoryFactory create(
      Provider<AudioRecordCacheDataSource> audioRecordCacheDataSourceProvider,
      Provider<AppDispatchers> appDispatchersProvider) {
    return new RepositoryModule_ProvideAudioRecordRepositoryFactory(audioRecordCacheDataSourceProvider, appDispatchersProvider);
  }

  public static AudioRecordRepository provideAudioRecordRepository(
      AudioRecordCacheDataSource audioRecordCacheDataSource, AppDispatchers appDispatchers) {
    // Static entry point that takes both inputs directly. A null repository from the module method
    // throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideAudioRecordRepository(audioRecordCacheDataSource, appDispatchers));
  }
}
