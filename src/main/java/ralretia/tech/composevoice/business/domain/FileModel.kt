/*
 * Defines FileModel, the domain form of an audio file record, with companion factories for
 * placeholder instances and extension functions that convert FileEntity records and lists into
 * FileModel.
 */
package ralretia.tech.composevoice.business.domain

import ralretia.tech.composevoice.framework.datasource.cache.model.FileEntity
import ralretia.tech.composevoice.framework.presentation.saved.AudioPlaying

data class FileModel(
    var id : Long,
    var name : String,
    val uri : String,
    val path : String,
    val timeCreated : Long,
    var duration : Long,
    val size : Float,
    var pathSave : String,
    val dirPath : String = "hihi"
) {
    companion object{
        /**
         * Builds a blank record with id -1 and zeroed fields; dirPath is passed as an empty
         * string, overriding the constructor default.
         */
        fun audioDefault() : FileModel{
            return FileModel(
                -1,
                "",
                "",
                "",
                0,
                0,
                0F,
                "",
                ""
            )
        }
        /**
         * Keeps only the playing id and the full duration from AudioPlaying and blanks every other
         * field.
         */
        fun audioOnPause(audioPlaying: AudioPlaying) : FileModel{
            return FileModel(
                audioPlaying.idPlaying,
                "",
                "",
                "",
                0,
                audioPlaying.durationFull,
                0F,
                "",
                ""
            )
        }
    }
}

/**
 * Named arguments keep each field matched even though size and timeCreated are passed in a
 * different order than the constructor declares them.
 */
fun FileEntity.mapToDomain (): FileModel {
    return FileModel(
       id = this.id,
       name = this.name,
       uri = this.uri,
       path = this.path,
       size = this.size,
       timeCreated = this.timeCreated,
       duration = this.duration,
       dirPath = this.dirPath,
       pathSave = this.pathSave
    )
}

/**
 * Maps element by element and keeps the order; an empty list gives an empty list.
 */
fun List<FileEntity>.mapToDomain () : List<FileModel> {
    return map {
        it.mapToDomain()
    }
}
