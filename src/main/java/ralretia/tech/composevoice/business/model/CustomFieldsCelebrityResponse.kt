/*
 * Parcelable holder for three optional fields that Gson reads from raw_name, category and
 * file_preview; file_preview fills previewUrl.
 */
package ralretia.tech.composevoice.business.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CustomFieldsCelebrityResponse(
    @SerializedName("raw_name")
    val rawName: String?,
    @SerializedName("category")
    val category: String?,
    @SerializedName("file_preview")
    val previewUrl: String?,
) : Parcelable
