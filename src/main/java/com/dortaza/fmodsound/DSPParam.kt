/*
 * Pairs a parameter type code with a mutable value, parceled as an int followed by a float.
 */
package com.dortaza.fmodsound

import android.os.Parcel
import android.os.Parcelable

data class DSPParam(
    val type: Int,
    var value: Float
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readFloat()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This order must match the Parcel constructor, because DSPEffect reads params back to
        // back with no separators, so any mismatch shifts every later field.
        parcel.writeInt(type)
        parcel.writeFloat(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DSPParam> {
        override fun createFromParcel(parcel: Parcel): DSPParam {
            return DSPParam(parcel)
        }

        override fun newArray(size: Int): Array<DSPParam?> {
            return arrayOfNulls(size)
        }
    }
}
