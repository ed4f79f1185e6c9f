/*
 * Generic reply envelope with an optional message, status, metadata and list of payload items.
 */
package ralretia.tech.composevoice.business.model

private const val TAG = "BaseResponse"

data class BaseResponse<T>(
    val message: String?,
    val data: List<T>?,
    val status: Int?,
    val metadata: Metadata?,
)
