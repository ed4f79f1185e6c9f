package androidx.network.hdteam.hd_network.model

import androidx.network.hdteam.hd_network.cache.CacheManager
import okhttp3.Response

/**
 * A data class that represents a cacheable version of an OkHttp [Response].
 * This class stores the essential components of an HTTP response, including its status code,
 * headers, body, and timing information.
 *
 * @property code The HTTP status code of the response (e.g., 200 for success).
 * @property message The response message from the server (e.g., "OK").
 * @property headers A map of the response's headers.
 * @property body The response body as a string.
 * @property contentType The MIME type of the response body (e.g., "application/json").
 * @property receivedAtMillis The timestamp (in milliseconds) when the response was received.
 * @property sentRequestAtMillis The timestamp (in milliseconds) when the corresponding request was sent.
 */
data class CachedResponse(
    val code: Int,
    val message: String,
    val headers: Map<String, String>,
    val body: String,
    val contentType: String?,
    val receivedAtMillis: Long,
    val sentRequestAtMillis: Long,
) {

    companion object {
        /**
         * Converts an OkHttp [Response] object into a [CachedResponse] instance.
         *
         * This function is resilient to read errors, such as `IOException` or CRC mismatches,
         * which can occur when reading a response body that has been partially consumed or is corrupted.
         *
         * @param response The OkHttp response to convert.
         * @return A [CachedResponse] instance. If the body cannot be read, the body string will be empty.
         */
        fun fromOkHttpResponse(response: Response, cachedKey: String): CachedResponse {
            // Repeated header names collapse to their last value.
            val headers = response.headers.toMap().toMutableMap()
            // This stamps the save time in epoch milliseconds under cachedKey and replaces any
            // earlier value. When cachedKey is the interceptor's marker header, the stamp is what
            // it reads as cache age.
            headers[cachedKey] = System.currentTimeMillis().toString()

            val contentType = response.body?.contentType()?.toString()

            val bodyString = try {
                // Attempt to read the actual body. If this fails (e.g., CRC error), we catch it.
                // We peek the body to avoid consuming the original response stream.
                val bodySourceLimit = response.header("Content-Length")?.toLongOrNull() ?: Long.MAX_VALUE
                // peekBody copies the bytes and leaves the original body unread, so the same
                // response can still go back to the caller.
                response.peekBody(bodySourceLimit).string()
            } catch (e: Exception) {
                CacheManager.logeCachedDebug("CachedResponse", "Error reading response body for caching (possible CRC error): ${e.message}")
                "" // Return an empty string as the body if reading fails.
            }

            return CachedResponse(
                code = response.code,
                message = response.message,
                headers = headers,
                body = bodyString,
                contentType = contentType,
                receivedAtMillis = response.receivedResponseAtMillis,
                sentRequestAtMillis = response.sentRequestAtMillis
            )
        }

        /**
         * This reads and closes the response body, so the response passed in cannot be read again
         * afterwards. A null body or a read failure gives an empty body.
         */
        fun fromOkHttpResponseConsumeBody(response: Response, cachedKey: String): CachedResponse {
            val headers = response.headers.toMap().toMutableMap()
            headers[cachedKey] = System.currentTimeMillis().toString()

            val contentType = response.body?.contentType()?.toString()

            var bodyString = ""

            try {
                bodyString = response.body?.string().orEmpty()
            } catch (e: Exception) {
                CacheManager.logeCachedDebug("CachedResponse", "Error reading response body for caching (possible CRC error): ${e.message}")
            }

            return CachedResponse(
                code = response.code,
                message = response.message,
                headers = headers,
                body = bodyString,
                contentType = contentType,
                receivedAtMillis = response.receivedResponseAtMillis,
                sentRequestAtMillis = response.sentRequestAtMillis
            )
        }
    }
}
