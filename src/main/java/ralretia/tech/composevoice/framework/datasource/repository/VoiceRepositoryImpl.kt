/*
 * Fetches audio for a request's text from the remote voice service and saves it as a WAV file in
 * the app's voice storage folder, reporting progress through a flow. getVoice emits Loading, trims
 * the text, calls the service, then passes the response body to writeResponseBodyToDisk, whose
 * boolean result picks Success with the saved path or Error. The flow runs on the IO dispatcher,
 * and exceptions thrown upstream become an Error emission.
 */
package ralretia.tech.composevoice.framework.datasource.repository

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.ResponseBody
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.data.repository.VoiceRepository
import ralretia.tech.composevoice.business.model.BodyVoiceRequest
import ralretia.tech.composevoice.business.service.VoiceService
import ralretia.tech.composevoice.util.appendExtensionWav
import ralretia.tech.composevoice.util.getFolderStorageVoice

class VoiceRepositoryImpl @Inject constructor(
    @ApplicationContext
    private val context: Context,
    private val apiRemote: VoiceService,
) : VoiceRepository {

    private val limitTextSentServer = 2000

    override suspend fun getVoice(
        fileName: String,
        bodyVoiceRequest: BodyVoiceRequest,
    ): Flow<DataState<String>> = flow {
        emit(DataState.Loading())

        // The server accepts at most limitTextSentServer characters
        val text = if (bodyVoiceRequest.text.length > limitTextSentServer) {
            // A 2500-character text keeps only its first 2000 characters; text of 2000 or fewer
            // passes unchanged.
            bodyVoiceRequest.text.substring(0, limitTextSentServer)
        } else bodyVoiceRequest.text

        val newBodyVoiceRequest = bodyVoiceRequest.copy(
            text = text
        )

        val response = apiRemote.getVoiceGoogle(newBodyVoiceRequest)

        // isSuccessful is true for any 2xx code, so a 200 passes either check.
        if (response.code() == 200 || response.isSuccessful) {
            val fileStorageVoice = context.getFolderStorageVoice()
            // The saved name is the caller's fileName with the WAV extension appended, so the same
            // name overwrites the earlier file.
            val fileSave = File(fileStorageVoice.path, fileName.appendExtensionWav())
            if (writeResponseBodyToDisk(context, response.body(), fileSave)) {
                emit(DataState.Success(fileSave.path))
            } else {
                emit(DataState.Error(Exception("Could not save audio file : ${fileSave.path}")))
            }
        } else {
            emit(DataState.Error(Exception("Server error : ${response.code()} _ ${response.message()}")))
        }

    }.flowOn(Dispatchers.IO).catch {
        emit(DataState.Error(Exception("Catch messs:  ${it.message}")))
    }


    private fun writeResponseBodyToDisk(
        context: Context,
        body: ResponseBody?,
        fileSave: File,
    ): Boolean {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null

        return try {
            val fileReader = ByteArray(4096)

            val fileSize = body?.contentLength()

            inputStream = body?.byteStream()
            outputStream = FileOutputStream(fileSave)

            while (true) {
                // Each read fills up to 4096 bytes and returns -1 at end of stream.
                val read: Int = inputStream!!.read(fileReader)

                if (read == -1) {
                    break
                }

                outputStream.write(fileReader, 0, read)
            }

            outputStream.flush()

            true
        } catch (e: IOException) {
            false
        } finally {

            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                // A return inside finally overrides the try result, so a close failure yields
                // false even after a full copy.
                return false
            }
        }
    }

}
