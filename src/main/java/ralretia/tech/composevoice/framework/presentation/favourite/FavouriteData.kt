/*
 * A fixed list of nine voice effects picked by position from EffectList.effects, in the order
 * written here.
 */
package ralretia.tech.composevoice.framework.presentation.favourite

import com.dortaza.fmodsound.VoiceEffect
import ralretia.tech.composevoice.framework.presentation.effects.EffectList

object FavouriteData {
    /**
     * Built on first access; each index must exist in EffectList.effects, or List.get throws
     * IndexOutOfBoundsException.
     */
    val listData: List<VoiceEffect> = listOf(
        EffectList.effects[1],
        EffectList.effects[2],
        EffectList.effects[4],
        EffectList.effects[6],
        EffectList.effects[7],
        EffectList.effects.last(),
        EffectList.effects[8],
        EffectList.effects[11],
        EffectList.effects[13],
    )
}
