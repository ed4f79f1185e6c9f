/*
 * Events the favourite screen sends to FavouriteViewModel.onEvent.
 */
package ralretia.tech.composevoice.framework.presentation.favourite

import com.dortaza.fmodsound.VoiceEffect

sealed class FavouriteEvent {
    data class ClickItem(val item: VoiceEffect) : FavouriteEvent()
}
