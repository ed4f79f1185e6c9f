/*
 * Holds the string keys under which MMKVUtils stores settings in MMKV, so the reader and the
 * writer of each value use the same key name.
 */
package ralretia.tech.composevoice.util

object MMKVKey {

    const val LANGUAGE_CURRENT = "LANGUAGE_CURRENT"
    const val VOICE_LANGUAGE_CURRENT = "VOICE_LANGUAGE_CURRENT"
    const val VOICE_COUNTRY_CURRENT = "VOICE_COUNTRY_CURRENT"
    const val IS_PREMIUM = "IS_PREMIUM"
    const val IS_FIRST_OPEN = "IS_FIRST_OPEN"
    const val OPEN_APP_COUNT = "OPEN_APP_COUNT"
    const val IS_SHOW_TIP_RECORD = "IS_SHOW_TIP_RECORD"
    const val FAVOURITE_LIST = "FAVOURITE_LIST"
    const val LIST_PRO = "LIST_PRO"


}
