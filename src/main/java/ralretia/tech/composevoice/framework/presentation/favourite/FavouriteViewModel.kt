/*
 * Holds the favourite effects in a StateFlow, seeded from MMKVUtils when the ViewModel is created.
 * onEvent sends ClickItem to clickItem, which adds or removes the effect matched by imageUrl. It
 * then saves the new list through MMKVUtils before publishing it. checkFavourite reads the same
 * current state.
 */
package ralretia.tech.composevoice.framework.presentation.favourite

import androidx.lifecycle.ViewModel
import com.dortaza.fmodsound.VoiceEffect
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import ralretia.tech.composevoice.util.MMKVUtils

@HiltViewModel
class FavouriteViewModel @Inject constructor(

) : ViewModel() {
    private val _state = MutableStateFlow(FavouriteState(MMKVUtils.getListFavourite()))
    val state: StateFlow<FavouriteState> = _state

    fun onEvent(event: FavouriteEvent) {
        when (event) {
            is FavouriteEvent.ClickItem -> {
                clickItem(event.item)
            }
        }
    }

    /**
     * allItem is never read. Matching uses imageUrl only, so two effects that share an icon count
     * as one favourite.
     */
    fun checkFavourite(allItem: List<VoiceEffect>, item: VoiceEffect) : Boolean{
        var data : VoiceEffect ? = null
        _state.value.listFavourite.toMutableList().forEach{
            if(it.imageUrl == item.imageUrl){
                data = it
            }
        }
        return data != null
    }

    private fun clickItem(item: VoiceEffect) {
        // update retries this lambda if the state changed at the same moment, so setListFavourite
        // can run more than once for a single click.
        _state.update {
            val list = it.listFavourite.toMutableList()
            var existing: VoiceEffect? = null
            list.forEach { element ->
                if(element.imageUrl == item.imageUrl){
                    existing  = element
                }
            }
            if (existing != null) {
                list.remove(existing!!)
            } else {
                list.add(item)
            }
            MMKVUtils.setListFavourite(list)
            it.copy(listFavourite = list)
        }
    }
}
