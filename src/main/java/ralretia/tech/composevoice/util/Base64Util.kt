/*
 * Round-trips text through Base64: strings are encoded as UTF-8 bytes with no line breaks, and
 * decoded bytes are read back as UTF-8.
 */
package ralretia.tech.composevoice.util

object Base64Util {

    fun String.encodeToBase64(): String {
        return android.util.Base64.encodeToString(
            this.toByteArray(Charsets.UTF_8),
            android.util.Base64.NO_WRAP
        )
    }

    fun String.decodeFromBase64(): String {
        return android.util.Base64.decode(
            this, android.util.Base64.NO_WRAP
        ).toString(Charsets.UTF_8)
    }
}
