/*
 * Carries one language choice and makes it Parcelable so it can be passed in a Bundle or Intent.
 */
package ralretia.tech.composevoice.framework.presentation.language

import android.os.Parcel
import android.os.Parcelable

data class LanguageEntity(
  val iconRes: Int,
  val language: Int,
  val locale: String
) : Parcelable {
  /**
   * Reads the fields in the same order writeToParcel writes them, and throws if the locale string
   * comes back null.
   */
  constructor(parcel: Parcel) : this(
    parcel.readInt(),
    parcel.readInt(),
    parcel.readString()!!
  ) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(iconRes)
    parcel.writeInt(language)
    parcel.writeString(locale)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<LanguageEntity> {
    override fun createFromParcel(parcel: Parcel): LanguageEntity {
      return LanguageEntity(parcel)
    }

    override fun newArray(size: Int): Array<LanguageEntity?> {
      return arrayOfNulls(size)
    }
  }
}
