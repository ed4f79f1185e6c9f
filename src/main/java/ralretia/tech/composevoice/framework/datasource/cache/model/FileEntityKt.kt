/*
 * Converts domain FileModel values into FileEntity rows, field by field, for writing to the Room
 * cache.
 */
@file:JvmName("FileEntityKt")

package ralretia.tech.composevoice.framework.datasource.cache.model

import ralretia.tech.composevoice.business.domain.FileModel

fun FileModel.mapToEntity(): FileEntity = FileEntity(
    id = this.id,
    name = this.name,
    uri = this.uri,
    path = this.path,
    timeCreated = this.timeCreated,
    duration = this.duration,
    size = this.size,
    dirPath = this.dirPath,
    pathSave = this.pathSave,
)

/**
 * Maps each element through mapToEntity and keeps the order; an empty list gives an empty list.
 */
fun List<FileModel>.mapToDomain(): List<FileEntity> = this.map { it.mapToEntity() }
