/*
 * Declares a Retrofit POST that sends a voice request body and hands back the raw HTTP response.
 */
package ralretia.tech.composevoice.business.service

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

import ralretia.tech.composevoice.business.model.BodyVoiceRequest

interface VoiceService {
    /**
     * Wrapping in Response means non-2xx statuses return instead of throwing, so callers check
     * isSuccessful.
     */
    @POST("v1.0/tts_to_audio/")
    suspend fun getVoiceGoogle(@Body body: BodyVoiceRequest): Response<ResponseBody>
}
