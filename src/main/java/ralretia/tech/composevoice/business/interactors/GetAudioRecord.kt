/*
 * Use-case layer over AudioRecordRepository: each method forwards to one repository call and
 * returns that call's Flow of DataState unchanged. Loading, success and error states therefore
 * come entirely from the repository.
 */
package ralretia.tech.composevoice.business.interactors

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.data.repository.AudioRecordRepository
import ralretia.tech.composevoice.business.domain.FileModel

class GetAudioRecord @Inject constructor(private var audioRecordRepository: AudioRecordRepository) {


    /**
     * Calling the instance directly, as getAudioRecord(), yields the list of all stored FileModel
     * entries.
     */
    suspend operator fun invoke(): Flow<DataState<List<FileModel>>> {
        return audioRecordRepository.getAllAudio()
    }

    suspend fun getAudioById(id: Long): Flow<DataState<FileModel>> =
        audioRecordRepository.getAudioById(id)

    suspend fun addAudioRecord(audioRecordModel: FileModel): Flow<DataState<FileModel>> =
        audioRecordRepository.insertAudio(audioRecordModel)

    suspend fun deleteAudioRecord(audioRecordModel: FileModel): Flow<DataState<FileModel>> =
        audioRecordRepository.deleteAudio(audioRecordModel)

    /**
     * Unlike the other calls, the update result may hold a null FileModel.
     */
    suspend fun updateAudioRecord(audioRecordModel: FileModel): Flow<DataState<FileModel?>> =
        audioRecordRepository.updateAudio(audioRecordModel)
}
