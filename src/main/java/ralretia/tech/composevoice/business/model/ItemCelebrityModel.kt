/*
 * Parcelable model of one selectable voice entry, with every field non-null. The companion object
 * supplies a ready-made entry that needs no server data.
 */
package ralretia.tech.composevoice.business.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ItemCelebrityModel(
    val id: String,
    val categoryID: String,
    val priority: Long,
    val name: String,
    val thumbnail: String,
    val photo: String,
    val status: Boolean,
    val rawName: String,
    val previewUrl: String,
    val category: String,
    val isPro: Boolean,
) : Parcelable {

    companion object {
        // Built-in entry for the default Google text-to-speech voice
        val googleVoice = ItemCelebrityModel(
            "GoogleVoice",
            "GoogleVoice",
            100L,
            "Google Voice",
            "file:///android_asset/voice_icons/default_google_voice.png",
            "file:///android_asset/voice_icons/default_google_voice.png",
            true,
            "Google Voice",
            "file:///android_asset/Voice_Test_Male.mp3",
            "",
            false
        )
    }


}
