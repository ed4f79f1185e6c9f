/*
 * Pairs optional paging metadata with a list of ItemCelebrityModel, and both default to empty. In
 * a Parcel it writes a presence flag and the MetadataModel, then the list size followed by each
 * item. The parcel constructor reads back in that same order.
 */
package ralretia.tech.composevoice.business.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class ListItemCelebrityModel(
    val metadata: MetadataModel? = null,
    val listItem : List<ItemCelebrityModel> = emptyList()
): Parcelable {
    /**
     * List(n) calls the item creator n times in sequence, so a stored size of 0 gives an empty
     * list.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else MetadataModel.CREATOR.createFromParcel(parcel),
        List(parcel.readInt()) { parcelableCreator<ItemCelebrityModel>().createFromParcel(parcel) }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (metadata == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            metadata.writeToParcel(parcel, flags)
        }
        // The size prefix tells the constructor how many items to read back.
        parcel.writeInt(listItem.size)
        for (item in listItem) {
            item.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ListItemCelebrityModel> {
        override fun createFromParcel(parcel: Parcel): ListItemCelebrityModel {
            return ListItemCelebrityModel(parcel)
        }

        override fun newArray(size: Int): Array<ListItemCelebrityModel?> {
            return arrayOfNulls(size)
        }
    }
    
}
