/*
 * Its type matches a LaunchedEffect block, so an instance can be passed as one to set nameScreen
 * to the favourite route when the effect starts.
 */
package ralretia.tech.composevoice

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import ralretia.tech.composevoice.util.Screen

/**
 * Suspend block that marks FavouriteScreen as current. The CoroutineScope argument is not read.
 */
class FavouriteRouteEffect(
    private val nameScreen: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(it: CoroutineScope) {
        nameScreen.value = Screen.FavouriteScreen.route
    }
}
