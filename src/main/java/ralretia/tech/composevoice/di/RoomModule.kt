/*
 * Opens the Room database once per process and hands out its DAO.
 */
package ralretia.tech.composevoice.di

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ralretia.tech.composevoice.framework.datasource.cache.database.AppDatabase
import ralretia.tech.composevoice.framework.datasource.cache.database.dao.AudioRecordDao

@Module
@InstallIn(SingletonComponent::class)
object RoomModule {

    @Singleton
    @Provides
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase {
        // No migrations are added, so opening a stored database whose version differs from
        // AppDatabase's makes Room throw.
        return Room.databaseBuilder(context, AppDatabase::class.java, AppDatabase.DATABASE_NAME)
            .build()
    }

    /**
     * Not scoped, yet every DAO comes from the single database instance.
     */
    @Provides
    fun provideAudioDao(db: AppDatabase): AudioRecordDao {
        return db.audioRecordDao()
    }
}
