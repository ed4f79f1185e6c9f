/*
 * Holds paging values as non-null fields and makes them Parcelable. No presence flags are needed,
 * because only path can be null and writeString already handles null.
 */
package ralretia.tech.composevoice.business.model

import android.os.Parcel
import android.os.Parcelable

data class MetadataModel(
    val limit: Long ,
    val offset: Long ,
    val length: Long ,
    val isLast: Boolean ,
    val path: String?,
):Parcelable {
    /**
     * The reads must match writeToParcel: three longs, a boolean stored as an int, then the path.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(limit)
        parcel.writeLong(offset)
        parcel.writeLong(length)
        // The Boolean is stored as 1 or 0, and the constructor reads any nonzero value as true.
        parcel.writeInt(if (isLast) 1 else 0)
        parcel.writeString(path)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MetadataModel> {
        override fun createFromParcel(parcel: Parcel): MetadataModel {
            return MetadataModel(parcel)
        }

        override fun newArray(size: Int): Array<MetadataModel?> {
            return arrayOfNulls(size)
        }
    }
}
