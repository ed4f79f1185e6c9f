/*
 * Reads and writes app settings in the default MMKV instance, under keys from MMKVKey, with each
 * getter giving a fixed default when a key is absent. The favourites list is stored as marshalled
 * Parcel bytes: encodeListParcelable writes them with writeList and getListFavourite reads them
 * back with readList, so both must keep the same layout. The pro list is stored as a string set.
 */
package ralretia.tech.composevoice.util

import android.os.Parcel

import com.dortaza.fmodsound.VoiceEffect
import com.tencent.mmkv.MMKV

object MMKVUtils {

    fun setFirstOpen(isFirstOpen: Boolean) {
        MMKV.defaultMMKV().encode(MMKVKey.IS_FIRST_OPEN, isFirstOpen)
    }

    fun isFirstOpen(): Boolean {
        // Defaults to true, so a fresh install reads as a first open until setFirstOpen(false) is
        // stored.
        return MMKV.defaultMMKV().decodeBool(MMKVKey.IS_FIRST_OPEN, true)
    }


    fun getCurrentLanguage(): String? {
        return MMKV.defaultMMKV().decodeString(MMKVKey.LANGUAGE_CURRENT, "")
    }

    fun setCurrentLanguage(language: String) {
        MMKV.defaultMMKV().encode(MMKVKey.LANGUAGE_CURRENT, language)
    }

    fun getCurrentVoiceLanguage(): String? {
        // Without a default value, this returns null when no voice language has been stored.
        return MMKV.defaultMMKV().decodeString(MMKVKey.VOICE_LANGUAGE_CURRENT)
    }

    fun setCurrentVoiceLanguage(language: String) {
        MMKV.defaultMMKV().encode(MMKVKey.VOICE_LANGUAGE_CURRENT, language)
    }

    fun getCurrentVoiceCountry(): String? {
        return MMKV.defaultMMKV().decodeString(MMKVKey.VOICE_COUNTRY_CURRENT)
    }

    fun setCurrentVoiceCountry(country: String) {
        MMKV.defaultMMKV().encode(MMKVKey.VOICE_COUNTRY_CURRENT, country)
    }

    fun setPremium(isPremium: Boolean) {
        MMKV.defaultMMKV().encode(MMKVKey.IS_PREMIUM, isPremium)
    }

    fun isPremium(): Boolean {
        return MMKV.defaultMMKV().decodeBool(MMKVKey.IS_PREMIUM, false)
    }

    fun setOpenAppCount(count: Int) {
        MMKV.defaultMMKV().encode(MMKVKey.OPEN_APP_COUNT, count)
    }

    fun getOpenAppCount(): Int {
        // Returns 0 before any count has been stored.
        return MMKV.defaultMMKV().decodeInt(MMKVKey.OPEN_APP_COUNT, 0)
    }

    fun setShowTipRecord(isShow: Boolean) {
        MMKV.defaultMMKV().encode(MMKVKey.IS_SHOW_TIP_RECORD, isShow)
    }

    fun isShowTipRecord(): Boolean {
        return MMKV.defaultMMKV().decodeBool(MMKVKey.IS_SHOW_TIP_RECORD, true)
    }

    fun getListFavourite(): List<VoiceEffect> {
        val mmkv = MMKV.defaultMMKV()
        // Starting empty means a missing key or a failed unmarshal yields an empty list.
        var list: List<VoiceEffect>? = emptyList()
        val bytes = mmkv.decodeBytes(MMKVKey.FAVOURITE_LIST)
        if (bytes != null) {
            val parcel = Parcel.obtain()
            try {
                parcel.unmarshall(bytes, 0, bytes.size)
                // After unmarshall, the position is at the end of the data, so readList would read
                // nothing without this rewind.
                parcel.setDataPosition(0)
                val result = ArrayList<VoiceEffect>()
                parcel.readList(result, VoiceEffect::class.java.classLoader)
                list = result
            } catch (e: Exception) {
                // Unreadable data: keep the empty list
            } finally {
                // Runs on success and on failure, so the obtained parcel is always recycled.
                parcel.recycle()
            }
        }
        return list ?: arrayListOf()
    }

    fun setListFavourite(list: List<VoiceEffect>) {
        MMKV.defaultMMKV().encodeListParcelable(MMKVKey.FAVOURITE_LIST, list)
    }

    /**
     * Writes the list in the Parcel layout that getListFavourite reads back.
     */
    private fun MMKV.encodeListParcelable(key: String, list: List<VoiceEffect>) {
        val parcel = Parcel.obtain()
        try {
            parcel.writeList(list)
            // This marshals only after writeList, so the bytes hold the whole list.
            encode(key, parcel.marshall())
        } finally {
            parcel.recycle()
        }
    }

    fun setListPro(listPro: List<String>) {
        // Converting to a set drops duplicates and order, so ["a","b","a"] is stored as {a,b}.
        MMKV.defaultMMKV().encode(MMKVKey.LIST_PRO, listPro.toSet())
    }

    fun getListPro(): List<String> {
        // An absent key yields an empty set and so an empty list, and the list order follows the
        // set rather than the order originally passed to setListPro.
        return MMKV.defaultMMKV().decodeStringSet(MMKVKey.LIST_PRO, setOf())?.toList() ?: listOf()
    }



}
