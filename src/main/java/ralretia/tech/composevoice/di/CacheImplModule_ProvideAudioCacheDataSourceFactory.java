/*
 * Supplies an AudioRecordCacheDataSource to Dagger. On each get() it takes an AudioRecordDao from
 * its provider and hands it to CacheImplModule.INSTANCE.provideAudioCacheDataSource. The static
 * provideAudioCacheDataSource can also be called directly with a DAO, skipping the provider.
 */
package ralretia.tech.composevoice.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ralretia.tech.composevoice.business.data.cache.AudioRecordCacheDataSource;
import ralretia.tech.composevoice.framework.datasource.cache.database.dao.AudioRecordDao;

public final class CacheImplModule_ProvideAudioCacheDataSourceFactory implements Factory<AudioRecordCacheDataSource> {
  private final Provider<AudioRecordDao> audioRecordDaoProvider;

  public CacheImplModule_ProvideAudioCacheDataSourceFactory(
      Provider<AudioRecordDao> audioRecordDaoProvider) {
    this.audioRecordDaoProvider = audioRecordDaoProvider;
  }

  @Override
  public AudioRecordCacheDataSource get() {
    return provideAudioCacheDataSource(audioRecordDaoProvider.get());
  }

  public static CacheImplModule_ProvideAudioCacheDataSourceFactory create(
      Provider<AudioRecordDao> audioRecordDaoProvider) {
    return new CacheImplModule_ProvideAudioCacheDataSourceFactory(audioRecordDaoProvider);
  }

  public static AudioRecordCacheDataSource provideAudioCacheDataSource(
      AudioRecordDao audioRecordDao) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null data source is never handed out.
    return Preconditions.checkNotNullFromProvides(CacheImplModule.INSTANCE.provideAudioCacheDataSource(audioRecordDao));
  }
}
