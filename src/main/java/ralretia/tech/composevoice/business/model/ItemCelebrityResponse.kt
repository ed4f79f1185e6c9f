/*
 * Holds a celebrity record as parsed by Gson, where most fields may be absent, and turns it into
 * an ItemCelebrityModel that fills every gap with a default. It also writes itself to an Android
 * Parcel and rebuilds itself from one. The parcel constructor must read fields in exactly the
 * order writeToParcel writes them. Each nullable scalar is preceded by an int flag, with 0 meaning
 * null.
 */
package ralretia.tech.composevoice.business.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class ItemCelebrityResponse(
    val id: String,
    @SerializedName("category_id")
    val categoryID: String,
    val priority: Long?,
    val name: String?,
    val thumbnail: String?,
    val photo: String?,
    @SerializedName("is_pro")
    val isPro: Boolean?,
    val status: Boolean?,
    @SerializedName("custom_fields")
    val customFields: CustomFieldsCelebrityResponse,
) : Parcelable {
    /**
     * Fills in defaults: priority 1, empty strings, status true and isPro false. For example, a
     * record with null priority and null isPro becomes priority 1L and isPro false.
     */
    fun toItemModel() = ItemCelebrityModel(
        id = id,
        categoryID = categoryID,
        priority = priority ?: 1L,
        name = name ?: "",
        thumbnail = thumbnail ?: "",
        photo = photo ?: "",
        status = status ?: true,
        rawName = customFields.rawName ?: "",
        previewUrl = customFields.previewUrl ?: "",
        category = customFields.category ?: "",
        isPro = isPro ?: false
    )

    /**
     * The two !! calls mean a parcel holding null for id or categoryID throws here. Note that
     * isPro is read before status, matching the write order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcelableCreator<CustomFieldsCelebrityResponse>().createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(categoryID)
        // A presence flag comes first, so the reader knows whether a long follows. A null priority
        // writes only a single 0.
        if (priority == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(priority)
        }
        parcel.writeString(name)
        parcel.writeString(thumbnail)
        parcel.writeString(photo)
        // A Boolean takes two ints: the flag, then 1 or 0. For example, isPro = false writes 1
        // then 0.
        if (isPro == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPro) 1 else 0)
        }
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (status) 1 else 0)
        }
        // Custom fields come last and are read back by parcelableCreator at the end of the
        // constructor.
        customFields.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this CREATOR to rebuild instances, and it delegates to the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<ItemCelebrityResponse> {
        override fun createFromParcel(parcel: Parcel): ItemCelebrityResponse {
            return ItemCelebrityResponse(parcel)
        }

        override fun newArray(size: Int): Array<ItemCelebrityResponse?> {
            return arrayOfNulls(size)
        }
    }


}
