/*
 * Carries an effect type code and its parameters across a Parcel. The Parcel constructor must read
 * fields in the same order that writeToParcel writes them: the type, then the param count, then
 * each param through DSPParam's own parceling. CREATOR builds instances by calling that
 * constructor. Kotlin arrays compare by reference, so equals and hashCode are overridden to
 * compare the array contents instead.
 */
package com.dortaza.fmodsound

import android.os.Parcel
import android.os.Parcelable

data class DSPEffect(
    val type: Int,
    val params: Array<DSPParam> = emptyArray()
) : Parcelable {
    // Params are stored as a count followed by each param's own fields, without null markers
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        Array(parcel.readInt()) { DSPParam.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        // The count goes first because the reading side sizes the array from it before it reads
        // any param.
        parcel.writeInt(params.size)
        for (param in params) {
            param.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DSPEffect> {
        override fun createFromParcel(parcel: Parcel): DSPEffect {
            return DSPEffect(parcel)
        }

        override fun newArray(size: Int): Array<DSPEffect?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DSPEffect

        if (type != other.type) return false
        if (!params.contentEquals(other.params)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type
        // The content hash keeps hashCode consistent with the content-based equals.
        result = 31 * result + params.contentHashCode()
        return result
    }
}
