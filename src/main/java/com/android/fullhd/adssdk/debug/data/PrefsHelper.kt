package com.android.fullhd.adssdk.debug.data

import android.content.Context
import android.content.SharedPreferences
import com.android.fullhd.adssdk.AdsSDK

/**
 * Quản lý việc đọc/ghi SharedPreferences cho ADS SDK Plugin.
 * Đảm bảo thread-safe và có kiểm tra null.
 */
internal object PrefsHelper {

    private const val PREF_NAME = "adsm_prefs"

    // Các KEY sử dụng internal để đảm bảo đóng gói và sử dụng nội bộ trong Plugin.

    internal const val KEY_FORCE_AD_REAL = "KEY_1"

    // Lazy initialization cho SharedPreferences (Chỉ khởi tạo khi cần)
    private val prefs: SharedPreferences? by lazy {
        // Yêu cầu AdsSDK.app đã được khởi tạo (Application Context)
        try {
            // If AdsSDK.app is not ready yet, this yields null and lazy keeps that null, so reads
            // return defaults and writes do nothing for the rest of the process.
            AdsSDK.app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        } catch (e: Exception) {
            // Đã xảy ra lỗi, trả về null
            null
        }
    }

    // --- HÀM GHI DỮ LIỆU ---

    /** Ghi một giá trị String. */
    fun putString(key: String, value: String) {
        // apply() writes to disk asynchronously; the in-memory value is visible at once.
        prefs?.edit()?.putString(key, value)?.apply()
    }

    /** Đọc một giá trị String với fallback nếu không có hoặc prefs bị null. */
    fun getString(key: String, default: String = ""): String {
        return prefs?.getString(key, default) ?: default
    }

    /** Ghi một giá trị Boolean. */
    fun putBoolean(key: String, value: Boolean) {
        prefs?.edit()?.putBoolean(key, value)?.apply()
    }

    /** Đọc một giá trị Boolean với fallback nếu không có hoặc prefs bị null. */
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return prefs?.getBoolean(key, defaultValue) ?: defaultValue
    }

    /** Xóa toàn bộ dữ liệu trong SharedPreferences của Plugin (Dùng cho Reset). */
    fun clear() {
        // This also removes KEY_FORCE_AD_REAL, so isShowAdReal() returns false afterwards.
        prefs?.edit()?.clear()?.apply()
    }

    fun isShowAdReal(): Boolean{
        // Returns false when the key was never set.
        return getBoolean(KEY_FORCE_AD_REAL)
    }

    fun setShowAdReal(value:Boolean){
        putBoolean(KEY_FORCE_AD_REAL, value)
    }
}
