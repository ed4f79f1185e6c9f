/*
 * Declares a voice request that takes a file name and a request body and emits a Flow of DataState
 * carrying a String.
 */
package ralretia.tech.composevoice.business.data.repository

import kotlinx.coroutines.flow.Flow
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.model.BodyVoiceRequest

private const val TAG = "VoiceRepository"

interface VoiceRepository {

    suspend fun getVoice(fileName: String, bodyVoiceRequest: BodyVoiceRequest): Flow<DataState<String>>
}
