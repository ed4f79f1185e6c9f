/*
 * Supplies the AudioRecordDao by reading the AppDatabase from its provider and passing it to
 * RoomModule.INSTANCE.provideAudioDao. The DAO type is what the cache data source factory in this
 * package asks for.
 */
package ralretia.tech.composevoice.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ralretia.tech.composevoice.framework.datasource.cache.database.AppDatabase;
import ralretia.tech.composevoice.framework.datasource.cache.database.dao.AudioRecordDao;

public final class RoomModule_ProvideAudioDaoFactory implements Factory<AudioRecordDao> {
  private final Provider<AppDatabase> dbProvider;

  public RoomModule_ProvideAudioDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public AudioRecordDao get() {
    return provideAudioDao(dbProvider.get());
  }

  public static RoomModule_ProvideAudioDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new RoomModule_ProvideAudioDaoFactory(dbProvider);
  }

  public static AudioRecordDao provideAudioDao(AppDatabase db) {
    // A null DAO from the module method throws a NullPointerException here instead of being handed
    // out.
    return Preconditions.checkNotNullFromProvides(RoomModule.INSTANCE.provideAudioDao(db));
  }
}
