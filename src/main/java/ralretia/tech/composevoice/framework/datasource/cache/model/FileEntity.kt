package ralretia.tech.composevoice.framework.datasource.cache.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = FileEntity.TABLE_NAME)
data class FileEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = ID)
    val id: Long,
    @ColumnInfo(name = NAME)
    val name: String,
    @ColumnInfo(name = URI)
    val uri: String,
    @ColumnInfo(name = PATH)
    val path: String,
    @ColumnInfo(name = TIME_CREATED)
    val timeCreated: Long,
    @ColumnInfo(name = DURATION)
    var duration: Long,
    @ColumnInfo(name = SIZE)
    val size: Float,
    @ColumnInfo(name = DIR_PATH)
    val dirPath: String,
    @ColumnInfo(name = PATH_SAVE)
    val pathSave: String,
) {
    companion object {
        /**
         * The DAO queries spell this table name literally, so renaming it here also means changing
         * those query strings.
         */
        const val TABLE_NAME = "FileEntity"
        const val ID = "id"
        const val NAME = "name"
        const val URI = "uri"
        const val PATH = "path"
        const val TIME_CREATED = "timeCreated"
        const val DURATION = "duration"
        const val SIZE = "size"
        const val DIR_PATH = "dirPath"
        const val PATH_SAVE = "pathSave"
    }
}
