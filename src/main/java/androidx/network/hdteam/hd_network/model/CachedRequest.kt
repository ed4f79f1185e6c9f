package androidx.network.hdteam.hd_network.model

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import java.io.IOException

/**
 * A data class that represents a cacheable version of an OkHttp [Request].
 * It is designed to be serialized to a string for persistent storage on disk.
 *
 * @property method The HTTP method of the request (e.g., "GET", "POST").
 * @property url The full URL of the request.
 * @property headers A map of the request's headers.
 * @property body The request body as a string. This is null for requests like GET that have no body.
 */

data class CachedRequest(
    val method: String,
    val url: String,
    val headers: Map<String, String>,
    val body: String?
) {
    companion object {
        /**
         * Converts an OkHttp [Request] object into a [CachedRequest] instance.
         *
         * @param request The OkHttp request to convert.
         * @return A [CachedRequest] instance.
         */
        fun fromOkHttpRequest(request: Request): CachedRequest {
            // The headers become a plain map, so repeated header names collapse to their last
            // value.
            val headersMap = request.headers.toMap()

            val requestBody = request.body
            var bodyString: String? = null

            if (requestBody != null) {
                try {
                    // The body is written into a local buffer and nothing is sent. A one-shot body
                    // that cannot be written throws an IOException, and the stored body stays
                    // null.
                    val buffer = Buffer()
                    requestBody.writeTo(buffer)
                    // The body is decoded as UTF-8, so bytes that are not valid UTF-8 are not kept
                    // exactly.
                    bodyString = buffer.readUtf8()
                } catch (e: IOException) {
                    // If reading the body fails, we'll store it as null.
                    // This can happen if the body is from a source that cannot be re-read.
                }
            }

            return CachedRequest(
                method = request.method,
                url = request.url.toString(),
                headers = headersMap,
                body = bodyString
            )
        }
    }

    /**
     * Converts this [CachedRequest] back into an OkHttp [Request] object.
     *
     * @return An OkHttp [Request] instance.
     */
    fun toOkHttpRequest(): Request {
        val builder = Request.Builder().url(this.url)

        // If a request body was originally stored, re-create it.
        // We preserve the original HTTP method (e.g., POST, PUT).
        if (this.body != null) {
            // No media type is attached here. Any Content-Type comes from the stored headers
            // below.
            val reqBody = this.body.toRequestBody(null)
            builder.method(this.method, reqBody)
        }

        // header() replaces any earlier value, so each name ends up with one value.
        this.headers.forEach { (key, value) ->
            builder.header(key, value)
        }

        return builder.build()
    }
}
