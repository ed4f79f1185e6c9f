package ralretia.tech.composevoice.framework.presentation.favourite

import com.dortaza.fmodsound.VoiceEffect

/**
 * Favourite effects shown on screen and mirrored in MMKVUtils.getListFavourite().
 */
data class FavouriteState(
    val listFavourite : List<VoiceEffect>,
    )
