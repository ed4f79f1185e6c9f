/*
 * Room data-access interface for the FileEntity table: list all rows, look one up by id, and
 * insert, update or delete a single row.
 */
package ralretia.tech.composevoice.framework.datasource.cache.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import ralretia.tech.composevoice.framework.datasource.cache.model.FileEntity

@Dao
interface AudioRecordDao {
    @Query("SELECT * FROM FileEntity")
    fun getAll(): List<FileEntity>

    /**
     * Returns null when no row has the given id.
     */
    @Query("select * from FileEntity where id = :id")
    fun getAudioById(id: Long) : FileEntity?

    @Insert
    fun insert(audioRecord: FileEntity)

    @Update
    fun update(audioRecord: FileEntity)

    /**
     * Update and delete match rows by primary key; a row that is not found changes nothing.
     */
    @Delete
    fun delete(audioRecord: FileEntity)
}
