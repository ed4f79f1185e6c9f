/*
 * A Hilt module that binds the audio record cache interface to its DAO-backed implementation, so
 * consumers depend only on the interface.
 */
package ralretia.tech.composevoice.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import ralretia.tech.composevoice.business.data.cache.AudioRecordCacheDataSource
import ralretia.tech.composevoice.framework.datasource.cache.database.dao.AudioRecordDao
import ralretia.tech.composevoice.framework.datasource.cache.implementation.AudioRecordCacheImpl

@Module
@InstallIn(SingletonComponent::class)
object CacheImplModule {

    /**
     * Unscoped, so each injection creates a new wrapper around whatever AudioRecordDao instance
     * Hilt supplies.
     */
    @Provides
    fun provideAudioCacheDataSource(audioRecordDao: AudioRecordDao): AudioRecordCacheDataSource {
        return AudioRecordCacheImpl(audioRecordDao)
    }

}
