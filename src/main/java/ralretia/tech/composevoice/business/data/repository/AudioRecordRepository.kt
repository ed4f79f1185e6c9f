/*
 * Declares audio record operations on FileModel; each suspend call returns a Flow of DataState
 * that wraps its result.
 */
package ralretia.tech.composevoice.business.data.repository

import kotlinx.coroutines.flow.Flow
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.domain.FileModel

interface AudioRecordRepository {
    suspend fun getAllAudio(): Flow<DataState<List<FileModel>>>
    suspend fun deleteAudio(fileModel: FileModel): Flow<DataState<FileModel>>
    suspend fun insertAudio(fileModel: FileModel): Flow<DataState<FileModel>>
    suspend fun getAudioById(id : Long): Flow<DataState<FileModel>>
    /**
     * Only update wraps a nullable FileModel in its DataState.
     */
    suspend fun updateAudio(fileModel : FileModel): Flow<DataState<FileModel?>>
}
