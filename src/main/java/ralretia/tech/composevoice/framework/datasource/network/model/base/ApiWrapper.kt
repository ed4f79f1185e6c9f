/*
 * Generic Gson response envelope that maps the JSON keys code, msg and data onto a status code, a
 * message and a typed payload.
 */
package ralretia.tech.composevoice.framework.datasource.network.model.base

import com.google.gson.annotations.SerializedName

data class ApiWrapper<T>(
    @SerializedName("code")
    val code: Int,
    @SerializedName("msg")
    val message: String,
    @SerializedName("data")
    val data: T,
)
