/*
 * Declares a Retrofit endpoint that fetches one page of items for a category and region, wrapped
 * in a generic response type.
 */
package ralretia.tech.composevoice.business.service

import retrofit2.http.GET
import retrofit2.http.Query

import ralretia.tech.composevoice.business.model.BaseResponse
import ralretia.tech.composevoice.business.model.ItemCelebrityResponse

interface ApiService {
    /**
     * The four arguments go out as query parameters on a path relative to the client's base URL.
     */
    @GET("items")
    suspend fun getItemByPage(
        @Query("category_id") categoryId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("region_code") regionCode: String,
    ): BaseResponse<ItemCelebrityResponse>
}
