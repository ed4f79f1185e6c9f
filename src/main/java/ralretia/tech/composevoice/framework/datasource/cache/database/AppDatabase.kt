/*
 * Room schema with one table for FileEntity at version 1. Any change to that entity needs a higher
 * version, and exportSchema false keeps no schema file to compare against.
 */
package ralretia.tech.composevoice.framework.datasource.cache.database

import androidx.room.Database
import androidx.room.RoomDatabase
import ralretia.tech.composevoice.framework.datasource.cache.database.dao.AudioRecordDao
import ralretia.tech.composevoice.framework.datasource.cache.model.FileEntity

@Database(entities = [FileEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun audioRecordDao(): AudioRecordDao

    companion object {
        const val DATABASE_NAME = "voice_change_db"
    }
}
