/*
 * Holds paging information as parsed by Gson, where every field may be missing, and converts it
 * into a MetadataModel with defaults. It is also Parcelable. Each nullable Long and Boolean is
 * written as an int presence flag followed by its value, and the constructor reads them back in
 * the same order.
 */
package ralretia.tech.composevoice.business.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Metadata(
    val limit: Long?,
    val offset: Long?,
    val length: Long?,
    @SerializedName("is_last")
    val isLast: Boolean?,
    val path: String?,
) : Parcelable {

    /**
     * Missing limit, offset and length become 0, while a missing isLast becomes true, so an absent
     * flag counts as the last page. The path stays nullable.
     */
    fun toMetadataModel() = MetadataModel(
        limit = limit ?: 0L,
        offset = offset ?: 0L,
        length = length ?: 0,
        isLast = isLast ?: true,
        path = path
    )

    /**
     * The path has no flag because writeString and readString carry null themselves.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (limit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(limit)
        }
        if (offset == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(offset)
        }
        if (length == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(length)
        }
        // A non-null isLast writes 1 and then 1 or 0, so true gives 1,1 and false gives 1,0.
        if (isLast == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isLast) 1 else 0)
        }
        parcel.writeString(path)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Metadata> {
        override fun createFromParcel(parcel: Parcel): Metadata {
            return Metadata(parcel)
        }

        override fun newArray(size: Int): Array<Metadata?> {
            return arrayOfNulls(size)
        }
    }


}
