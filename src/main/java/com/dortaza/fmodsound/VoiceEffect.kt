/*
 * A voice preset that can be carried in Intents and Bundles. The Parcel constructor and
 * writeToParcel mirror each other field by field, and params travel as a typed list of DSPEffect.
 */
package com.dortaza.fmodsound

import android.os.Parcel
import android.os.Parcelable

/**
 * A voice preset: its DSP chain with the playback speed and volume it is played at. isPro is a var
 * so that remote config can unlock every preset in place.
 */
data class VoiceEffect(
    val nameEffect: String = "",
    val titleResId: Int = 0,
    val params: List<DSPEffect> = emptyList(),
    val imageUrl: String = "",
    val speed: Float = 1f,
    val volume: Float = 1f,
    var isPro: Boolean = false
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.createTypedArrayList(DSPEffect.CREATOR) ?: emptyList(),
        parcel.readString() ?: "",
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readInt() == 1
    )

    /**
     * Field order must match the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nameEffect)
        parcel.writeInt(titleResId)
        parcel.writeTypedList(params)
        parcel.writeString(imageUrl)
        parcel.writeFloat(speed)
        parcel.writeFloat(volume)
        parcel.writeInt(if (isPro) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * It is named CREATOR so that the Parcelable framework finds it as a static field.
     */
    companion object CREATOR : Parcelable.Creator<VoiceEffect> {
        override fun createFromParcel(parcel: Parcel): VoiceEffect {
            return VoiceEffect(parcel)
        }

        override fun newArray(size: Int): Array<VoiceEffect?> {
            return arrayOfNulls(size)
        }
    }
}
