/*
 * Declares a paged fetch of celebrity items for one category, delivered as a Flow of DataState.
 */
package ralretia.tech.composevoice.business.data.repository

import kotlinx.coroutines.flow.Flow
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.model.ListItemCelebrityModel

private const val TAG = "ItemRepository"

interface ItemCelebrityRepository {
    /**
     * The offset and limit arguments pick out a page of items within categoryId.
     */
    suspend fun getListItemCelebrityByIdCategory(
        categoryId: String,
        offset: Int,
        limit: Int
    ): Flow<DataState<ListItemCelebrityModel>>
}
