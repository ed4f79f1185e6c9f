// Stand-in for Firebase Remote Config, which is not served: one value, read as the type asked for.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigValue internal constructor(private val value: String, val source: Int) {

    fun asString(): String = value

    fun asLong(): Long = value.trim().toLongOrNull() ?: throwNotA("long")

    fun asDouble(): Double = value.trim().toDoubleOrNull() ?: throwNotA("double")

    fun asBoolean(): Boolean = when (value.trim().lowercase()) {
        "1", "true", "t", "yes", "y", "on" -> true
        "0", "false", "f", "no", "n", "off", "" -> false
        else -> throwNotA("boolean")
    }

    private fun throwNotA(type: String): Nothing =
        throw IllegalArgumentException("[Value: $value] cannot be converted to a $type.")
}
