/*
 * Request body of text, speaker and language; Gson writes speaker under the JSON key speaker_wav.
 */
package ralretia.tech.composevoice.business.model

import com.google.gson.annotations.SerializedName

private const val TAG = "BodyVoiceRequest"

data class BodyVoiceRequest(
    val text: String,
    @SerializedName("speaker_wav")
    val speaker: String,
    val language: String
)
