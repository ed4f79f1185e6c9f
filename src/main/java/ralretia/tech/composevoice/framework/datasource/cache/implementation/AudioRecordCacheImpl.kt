/*
 * Adapts the Room DAO to the AudioRecordCacheDataSource contract, passing each suspend call to the
 * matching DAO method with unchanged arguments and results. The DAO methods are plain blocking
 * calls, so each wrapper runs on whichever dispatcher its caller uses.
 */
package ralretia.tech.composevoice.framework.datasource.cache.implementation

import ralretia.tech.composevoice.business.data.cache.AudioRecordCacheDataSource
import ralretia.tech.composevoice.framework.datasource.cache.database.dao.AudioRecordDao
import ralretia.tech.composevoice.framework.datasource.cache.model.FileEntity

class AudioRecordCacheImpl(
    private val audioRecordDAO: AudioRecordDao
) : AudioRecordCacheDataSource {
    override suspend fun getAudioRecord(): List<FileEntity> {
        return audioRecordDAO.getAll()
    }

    override suspend fun getAudioById(id: Long): FileEntity? {
        return audioRecordDAO.getAudioById(id)
    }

    override suspend fun updateAudioRecord(audioRecordEntity: FileEntity) {
        audioRecordDAO.update(audioRecordEntity)
    }

    override suspend fun addAudioRecord(audioRecordEntity: FileEntity) {
        // Room's default insert conflict strategy aborts and throws if a row with the same id
        // already exists.
        audioRecordDAO.insert(audioRecordEntity)
    }

    override suspend fun removeAudioRecord(audioRecordEntity: FileEntity) {
        audioRecordDAO.delete(audioRecordEntity)
    }
}
