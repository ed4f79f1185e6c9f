/*
 * Stand-in for MMKV (com.tencent:mmkv is served, but it holds only Android native libraries, which
 * do not load on the JVM): the members the app calls, kept in SharedPreferences. Byte arrays are
 * stored as Base64 text.
 */
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

class MMKV private constructor(private val preferences: SharedPreferences) {

    companion object {
        @Volatile
        private var context: Context? = null

        /**
         * Must run before defaultMMKV(); returns the folder MMKV would keep its files in.
         */
        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext
            return context.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV {
            val context = context ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            return MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE))
        }
    }

    /**
     * Each encode writes to disk at once with commit() on the calling thread, unlike MMKV's
     * memory-mapped file.
     */
    fun encode(key: String, value: Boolean): Boolean = preferences.edit().putBoolean(key, value).commit()

    fun encode(key: String, value: Int): Boolean = preferences.edit().putInt(key, value).commit()

    fun encode(key: String, value: String?): Boolean = preferences.edit().putString(key, value).commit()

    fun encode(key: String, value: Set<String>?): Boolean = preferences.edit().putStringSet(key, value).commit()

    fun encode(key: String, value: ByteArray?): Boolean =
        preferences.edit().putString(key, value?.let { Base64.encodeToString(it, Base64.NO_WRAP) }).commit()

    /**
     * Reading a key written as another type throws ClassCastException here, from
     * SharedPreferences, while MMKV keeps no types and does not throw.
     */
    fun decodeBool(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun decodeInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    fun decodeString(key: String): String? = preferences.getString(key, null)

    fun decodeString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    fun decodeStringSet(key: String, defaultValue: Set<String>?): Set<String>? =
        preferences.getStringSet(key, defaultValue)

    fun decodeBytes(key: String): ByteArray? =
        preferences.getString(key, null)?.let { Base64.decode(it, Base64.NO_WRAP) }
}
