/*
 * Builds a flow that fetches one page of celebrity items for a category from the API service and
 * reports it as a Loading, Success or Error state. The call runs on the IO dispatcher. A 200
 * status yields filtered, priority-sorted items with converted metadata, and any other status
 * turns the response message into an error.
 */
package ralretia.tech.composevoice.framework.datasource.repository

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.data.repository.ItemCelebrityRepository
import ralretia.tech.composevoice.business.model.ListItemCelebrityModel
import ralretia.tech.composevoice.business.service.ApiService

private const val TAG = "ItemRepositoryImpl"

class ItemCelebrityRepositoryImpl @Inject constructor(
    @ApplicationContext val context: Context,
    private val apiRemote: ApiService
) : ItemCelebrityRepository {


    override suspend fun getListItemCelebrityByIdCategory(
        categoryId: String,
        offset: Int,
        limit: Int
    ): Flow<DataState<ListItemCelebrityModel>> {
        return flow {
            // Loading is emitted before the network call so collectors can show progress first.
            emit(value = DataState.Loading(null))

            val request = apiRemote.getItemByPage(
                categoryId = categoryId,
                offset = offset,
                limit = limit,
                regionCode = ""
            )

            if (request.status == 200) {

                val metadata = request.metadata
                // Items explicitly marked with status false are hidden
                val listData = (request.data?.filter { it.status != false }?.sortedBy { it.priority }
                    ?: listOf()).map { it.toItemModel() }

                val data = ListItemCelebrityModel(
                    metadata = metadata?.toMetadataModel(),
                    listItem = listData
                )

                emit(DataState.Success(data))

            } else {
                emit(DataState.Error(java.lang.Exception(request.message.toString())))
            }
        }.flowOn(Dispatchers.IO).catch {
            emit(value = DataState.Error(Exception(it.message)))
        }
    }
}
