/*
 * Loading may carry data already on hand; Error is typed DataState<Nothing>, so the out variance
 * lets it stand for any DataState<T>.
 */
package ralretia.tech.composevoice.business.data

/**
 * State of one data request, as the repositories emit it: Loading first, then Success or Error.
 */
sealed class DataState<out T> {
    class Loading<out T>(val data: T? = null) : DataState<T>()
    data class Success<out T>(val data: T) : DataState<T>()
    data class Error(val error: Exception) : DataState<Nothing>()
}
