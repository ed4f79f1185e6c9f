/*
 * Binds the three repository interfaces to their implementations for injection.
 */
package ralretia.tech.composevoice.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ralretia.tech.composevoice.business.data.cache.AudioRecordCacheDataSource
import ralretia.tech.composevoice.business.data.repository.AudioRecordRepository
import ralretia.tech.composevoice.business.data.repository.ItemCelebrityRepository
import ralretia.tech.composevoice.business.data.repository.VoiceRepository
import ralretia.tech.composevoice.framework.datasource.repository.AudioRecordRepositoryImpl
import ralretia.tech.composevoice.framework.datasource.repository.ItemCelebrityRepositoryImpl
import ralretia.tech.composevoice.framework.datasource.repository.VoiceRepositoryImpl

@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {

    /**
     * Unscoped, so each injection point gets a new AudioRecordRepositoryImpl built from the
     * injected data source and dispatchers.
     */
    @Provides
    fun provideAudioRecordRepository(
        audioRecordCacheDataSource: AudioRecordCacheDataSource,
        appDispatchers: AppDispatchers
    ): AudioRecordRepository {
        return AudioRecordRepositoryImpl(audioRecordCacheDataSource, appDispatchers)
    }

    /**
     * This binding and the next hand back the constructor-injected implementation, so their
     * lifetime is whatever scope that class declares itself.
     */
    @Provides
    fun provideItemRepository(repository: ItemCelebrityRepositoryImpl): ItemCelebrityRepository {
        return repository
    }

    @Provides
    fun provideVoiceRepository(repository: VoiceRepositoryImpl): VoiceRepository {
        return repository
    }
}
