package androidx.network.hdteam.hd_network.model

import com.google.gson.Gson

/**
 * A data class representing a single, cacheable network interaction, consisting of a request and its corresponding response.
 *
 * It captures the details about a network call so that it can be reconstructed and served from the cache later.
 * Serialization and deserialization are done with Gson (`toStringValue` and `fromStringValue`).
 *
 * @property request The [CachedRequest] that represents the outgoing network request.
 * @property response The [CachedResponse] that represents the corresponding server response.
 */
data class CachedNetworkCall(
    val request: CachedRequest,
    val response: CachedResponse
) {
    companion object {
        /**
         * A single Gson instance is shared by every parse and serialize call.
         */
        private val gson = Gson()

        /**
         * Deserializes a JSON string back into a [CachedNetworkCall] object.
         *
         * @param jsonString The cached JSON string to be deserialized.
         * @param transform A lambda to decrypt, decompress, or otherwise process the `jsonString` before parsing.
         * @return The reconstructed [CachedNetworkCall] object.
         */
        fun fromStringValue(jsonString: String, transform: (String) -> String): CachedNetworkCall  {
            // transform runs before parsing, so it must exactly undo the transform given to
            // toStringValue. A mismatch makes Gson fail or produce a wrong object.
            return gson.fromJson(transform(jsonString), CachedNetworkCall::class.java)
        }
    }

    /**
     * Serializes the [CachedNetworkCall] object into a JSON string.
     *
     * @param transform A lambda to encrypt, compress, or otherwise process the final JSON string.
     * @return The serialized and transformed string ready for storage.
     */
    fun toStringValue(transform: (String) -> String): String {
        // transform is applied to the whole JSON text of both request and response, after Gson has
        // serialized it.
        val cachedStringValue = gson.toJson(this)
        return transform(cachedStringValue)
    }
}
