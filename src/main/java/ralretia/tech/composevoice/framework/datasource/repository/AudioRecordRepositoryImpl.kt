/*
 * Exposes audio record cache operations as cold flows that emit Loading and then Success or Error.
 * Each flow runs its cache calls on the io dispatcher through flowOn, and the downstream catch
 * turns any failure into an Error state. Models convert to entities with mapToEntity and back with
 * mapToDomain. Nothing runs until a flow is collected, and each collection repeats the cache work.
 */
package ralretia.tech.composevoice.framework.datasource.repository

import android.util.Log
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import timber.log.Timber
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.data.cache.AudioRecordCacheDataSource
import ralretia.tech.composevoice.business.data.repository.AudioRecordRepository
import ralretia.tech.composevoice.business.domain.FileModel
import ralretia.tech.composevoice.business.domain.mapToDomain
import ralretia.tech.composevoice.di.AppDispatchers
import ralretia.tech.composevoice.framework.datasource.cache.model.mapToEntity

class AudioRecordRepositoryImpl(
    private val audioRecordCacheDataSource: AudioRecordCacheDataSource,
    private val appDispatchers: AppDispatchers
) : AudioRecordRepository {

    /**
     * Listing also prunes the cache, so collecting this flow can delete rows.
     */
    override suspend fun getAllAudio(): Flow<DataState<List<FileModel>>> {
        return flow {
            emit(DataState.Loading())
            val listAudio = audioRecordCacheDataSource.getAudioRecord().mapToDomain()

            // Records whose file is missing on disk are dropped from the cache
            val listIsExitsFile = listAudio.filter { it.pathSave != "" && File(it.pathSave).exists() }
            // Exact complement of the filter above, so a blank path also counts as missing.
            val listIsNoExitsFile = listAudio.filter { it.pathSave == "" || !File(it.pathSave).exists() }
            listIsNoExitsFile.forEach {
                audioRecordCacheDataSource.removeAudioRecord(it.mapToEntity())
            }
            // Sorted newest first, e.g. timeCreated values 10, 30, 20 come out as 30, 20, 10.
            emit(DataState.Success(listIsExitsFile.sortedByDescending { it.timeCreated }))
        }.flowOn(appDispatchers.io)
            .catch {
                // Replaces any failure, including one during removal, with a fixed Error; a
                // Loading already emitted stays emitted.
                emit(DataState.Error(Exception("Erro")))
            }
    }

    override suspend fun getAudioById(id: Long): Flow<DataState<FileModel>> {
        return flow {
            emit(DataState.Loading())
            val audioRecordModel = audioRecordCacheDataSource.getAudioById(id)?.mapToDomain()
            // When no record has this id, the flow completes after emitting only Loading.
            if (audioRecordModel != null) {
                emit(DataState.Success(audioRecordModel))
            }
        }.flowOn(appDispatchers.io).catch {
            emit(DataState.Error(Exception("Error")))
        }
    }

    override suspend fun insertAudio(fileModel: FileModel): Flow<DataState<FileModel>> {
        return flow {
            // This changes the caller's model, so every insert is written with id 0.
            fileModel.id = 0L
            emit(DataState.Loading())
            val itemEntity = fileModel.mapToEntity()
            audioRecordCacheDataSource.addAudioRecord(itemEntity)
            // The newly inserted record has the highest id
            val newData = audioRecordCacheDataSource.getAudioRecord().mapToDomain().sortedByDescending { it.id }
            // For example, if the cache holds ids 3 and 5 and the insert gets id 6, the descending
            // sort puts 6 first.
            emit(DataState.Success(newData[0]))
        }.flowOn(appDispatchers.io).catch {
            Log.e("dkdkagt", "insertAudio: ", it)
            emit(DataState.Error(Exception(it.message)))
        }
    }

    override suspend fun deleteAudio(audioRecordModel: FileModel): Flow<DataState<FileModel>> {
        return flow {
            emit(DataState.Loading())
            // A missing record ends the flow after Loading, without Success or Error.
            val data = audioRecordCacheDataSource.getAudioById(audioRecordModel.id)?.mapToDomain() ?: return@flow
            // Removes the stored copy read back from the cache rather than the caller's model.
            audioRecordCacheDataSource.removeAudioRecord(data.mapToEntity())
            emit(DataState.Success(data))
        }.flowOn(appDispatchers.io).catch {
            Timber.d("devlog" + it.message)
            emit(DataState.Error(Exception("Error while getTheme")))
        }
    }

    override suspend fun updateAudio(audioRecordModel: FileModel): Flow<DataState<FileModel?>> {
        return flow {
            emit(DataState.Loading())
            audioRecordCacheDataSource.updateAudioRecord(audioRecordModel.mapToEntity())
            val data = audioRecordCacheDataSource.getAudioById(audioRecordModel.id)?.mapToDomain()
            // The Success value is null if the re-read finds no record with this id.
            emit(DataState.Success(data))
        }.flowOn(appDispatchers.io).catch {
            Timber.d("devlog" + it.message)
            emit(DataState.Error(Exception("Error while getTheme")))
        }
    }
}
