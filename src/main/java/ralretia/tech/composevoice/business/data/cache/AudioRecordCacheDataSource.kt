/*
 * Declares suspend storage operations for FileEntity records: listing all of them, looking one up
 * by id, and adding, updating or removing a single record.
 */
package ralretia.tech.composevoice.business.data.cache

import ralretia.tech.composevoice.framework.datasource.cache.model.FileEntity

interface AudioRecordCacheDataSource {
    // get list
    suspend fun getAudioRecord() :List<FileEntity>
    // get model
    suspend fun getAudioById(id : Long) : FileEntity?
    // remove
    suspend fun removeAudioRecord(fileEntity: FileEntity)
    // add
    suspend fun addAudioRecord(fileEntity: FileEntity)
    // update
    suspend fun updateAudioRecord(fileEntity: FileEntity)
}
