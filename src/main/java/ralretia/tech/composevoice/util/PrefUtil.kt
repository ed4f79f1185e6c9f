/*
 * Exposes injected SharedPreferences as typed properties. Each getter reads one fixed key with a
 * fixed default, and each setter writes with apply, which queues the disk write and makes the
 * value visible to getters at once. Most setters use the injected shared Editor, while
 * hideNotification, onPause and onRecording each open a fresh edit(). Unset int indexes read -1,
 * the record strings read empty, and booleans read false, except isFirstOpenStore and
 * isSortByDate, which read true.
 */
package ralretia.tech.composevoice.util

import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PrefUtil @Inject constructor(
    private val sharedPreferences: SharedPreferences,
    private val editor: SharedPreferences.Editor
) {
    // region Token
    var token: String?
        get() = sharedPreferences.getString("CachedToken", null)
        set(value) {
            // Passing null removes the key, so the getter then falls back to its null default.
            editor.putString("CachedToken", value).apply()
        }
    // end region

    var indexSelected: Int
        get() = sharedPreferences.getInt("modeFlashNoti", -1)
        set(value) {
            // The key is modeFlashNoti, not the property name, and it must stay unchanged or saved
            // values are lost.
            editor.putInt("modeFlashNoti", value).apply()
        }
    var indexSelectedPopup: Int
        get() = sharedPreferences.getInt("indexSelectedPopup", -1)
        set(value) {
            editor.putInt("indexSelectedPopup", value).apply()
        }
    var indexSelectSortby: Int
        get() = sharedPreferences.getInt("indexSelectSortby", -1)
        set(value) {
            editor.putInt("indexSelectSortby", value).apply()
        }
    var indexSetAs: Int
        get() = sharedPreferences.getInt("indexSetAs", -1)
        set(value) {
            editor.putInt("indexSetAs", value).apply()
        }

    var hideNotification: Boolean
        get() = sharedPreferences.getBoolean("hide_notification", false)
        set(isHide) {
            // Opens its own editor through edit() instead of the injected one.
            sharedPreferences.edit().putBoolean("hide_notification", isHide).apply()
        }

    var onPause: Boolean
        get() = sharedPreferences.getBoolean("pauseRecord", false)
        set(value) {
            // The stored key is pauseRecord, not onPause.
            sharedPreferences.edit().putBoolean("pauseRecord", value).apply()
        }

    var onRecording: Boolean
        get() = sharedPreferences.getBoolean("onRecording", false)
        set(value) {
            sharedPreferences.edit().putBoolean("onRecording", value).apply()
        }

    var fileName: String
        get() = sharedPreferences.getString("filenameRecord", "")!!
        set(value) {
            editor.putString("filenameRecord", value).apply()
        }
    var duration: String
        get() = sharedPreferences.getString("durationRecord", "")!!
        set(value) {
            editor.putString("durationRecord", value).apply()
        }
    var fullpath: String
        get() = sharedPreferences.getString("fullpathRecord", "")!!
        set(value) {
            editor.putString("fullpathRecord", value).apply()
        }
    var isRate: Boolean
        get() = sharedPreferences.getBoolean("isRate", false)
        set(value) {
            editor.putBoolean("isRate", value).apply()
        }
    /**
     * Defaults to true, so on a fresh install this reads true until false is written.
     */
    var isFirstOpenStore: Boolean
        get() = sharedPreferences.getBoolean("isFirstOpenStore", true)
        set(value) {
            editor.putBoolean("isFirstOpenStore", value).apply()
        }
    /**
     * The key is isShowRate, which differs from the property name.
     */
    var isShowRateToDay: Boolean
        get() = sharedPreferences.getBoolean("isShowRate", false)
        set(value) {
            editor.putBoolean("isShowRate", value).apply()
        }
    var isSortByName: Boolean
        get() = sharedPreferences.getBoolean("isSortByName", false)
        set(value) {
            editor.putBoolean("isSortByName", value).apply()
        }

    /**
     * This is the only sort flag that defaults to true, so sorting by date is the starting state
     * when nothing is saved.
     */
    var isSortByDate: Boolean
        get() = sharedPreferences.getBoolean("isSortByDate", true)
        set(value) {
            editor.putBoolean("isSortByDate", value).apply()
        }
    var isSortByDuration: Boolean
        get() = sharedPreferences.getBoolean("isSortByDuration", false)
        set(value) {
            editor.putBoolean("isSortByDuration", value).apply()
        }

    /**
     * Reads op1 until a value is written under type_reward_voice.
     */
    var TYPE_REWARD_VOICE: String
        get() = sharedPreferences.getString("type_reward_voice", "op1")!!
        set(value) {
            editor.putString("type_reward_voice", value).apply()
        }

}
