// Stand-in for Firebase Remote Config, which is not served. It keeps the defaults the app sets (an
// XML resource of <entry><key/><value/></entry> or a map) and answers from them; with no config
// server to reach, a fetch completes without new values, so the defaults stay in force.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val context: Context) {
    private val defaults = LinkedHashMap<String, String>()
    private var settings = FirebaseRemoteConfigSettings.Builder().build()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        // The settings are kept but change nothing here, because no fetch reaches a server; in
        // Firebase they set the fetch interval and timeout.
        this.settings = settings
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        val parsed = LinkedHashMap<String, String>()
        context.resources.getXml(resourceId).use { parser ->
            var tag: String? = null
            var key: String? = null
            var value: String? = null
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> tag = parser.name
                    XmlPullParser.TEXT -> when (tag) {
                        "key" -> key = parser.text.trim()
                        "value" -> value = parser.text
                    }
                    XmlPullParser.END_TAG -> {
                        if (parser.name == "entry" && key != null) {
                            parsed[key!!] = value.orEmpty()
                            key = null
                            value = null
                        }
                        tag = null
                    }
                }
            }
        }
        return setDefaults(parsed)
    }

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> =
        setDefaults(defaults.mapValues { it.value.toString() })

    /**
     * The defaults are replaced at once and the returned task is already complete, while Firebase
     * applies them in the background.
     */
    private fun setDefaults(values: Map<String, String>): Task<Void?> {
        synchronized(defaults) {
            defaults.clear()
            defaults.putAll(values)
        }
        return Tasks.forResult(null)
    }

    /** No server answers: nothing new is fetched or activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun fetch(): Task<Void?> = Tasks.forResult(null)

    fun activate(): Task<Boolean> = Tasks.forResult(false)

    fun reset(): Task<Void?> {
        synchronized(defaults) { defaults.clear() }
        settings = FirebaseRemoteConfigSettings.Builder().build()
        return Tasks.forResult(null)
    }

    fun getValue(key: String): FirebaseRemoteConfigValue {
        val value = synchronized(defaults) { defaults[key] }
        return if (value != null) FirebaseRemoteConfigValue(value, VALUE_SOURCE_DEFAULT)
        else FirebaseRemoteConfigValue(DEFAULT_VALUE_FOR_STRING, VALUE_SOURCE_STATIC)
    }

    fun getString(key: String): String = getValue(key).asString()

    fun getBoolean(key: String): Boolean = getValue(key).asBoolean()

    fun getLong(key: String): Long = getValue(key).let { if (it.source == VALUE_SOURCE_STATIC) DEFAULT_VALUE_FOR_LONG else it.asLong() }

    fun getDouble(key: String): Double = getValue(key).let { if (it.source == VALUE_SOURCE_STATIC) DEFAULT_VALUE_FOR_DOUBLE else it.asDouble() }

    val all: Map<String, FirebaseRemoteConfigValue>
        get() = synchronized(defaults) { defaults.mapValues { FirebaseRemoteConfigValue(it.value, VALUE_SOURCE_DEFAULT) } }

    companion object {
        /**
         * Only the static and default sources exist in this stub; Firebase also has a remote
         * source for fetched values.
         */
        const val VALUE_SOURCE_STATIC = 0
        const val VALUE_SOURCE_DEFAULT = 1
        const val DEFAULT_VALUE_FOR_STRING = ""
        const val DEFAULT_VALUE_FOR_LONG = 0L
        const val DEFAULT_VALUE_FOR_DOUBLE = 0.0

        @Volatile
        private var instance: FirebaseRemoteConfig? = null

        /** One instance for the default Firebase app, which must be initialized first. */
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig =
            instance ?: synchronized(this) {
                instance ?: FirebaseRemoteConfig(FirebaseApp.getInstance().applicationContext).also { instance = it }
            }
    }
}
