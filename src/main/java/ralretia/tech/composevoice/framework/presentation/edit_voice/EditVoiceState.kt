/*
 * Holds the state of the voice-editing screen. This covers which tab is active, which dialogs and
 * the loading indicator show, and the voice and sound effects on offer. It also keeps the current
 * selections, the playback, path and name details, and the pro-unlock data. As a data class, it
 * can be changed one field at a time through copy.
 */
package ralretia.tech.composevoice.framework.presentation.edit_voice

import com.dortaza.fmodsound.SoundEffect
import com.dortaza.fmodsound.VoiceEffect
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.framework.presentation.effects.EffectList
import ralretia.tech.composevoice.framework.presentation.effects.SoundList
import ralretia.tech.composevoice.framework.presentation.saved.AudioPlaying

/**
 * The defaults describe a fresh screen. isInit is true and the voice tab is active, with no dialog
 * shown. The lists come from EffectList and SoundList. The voice selection is "original" with no
 * params, and the sound selection is "none".
 */
data class EditVoiceState(
    val isInit: Boolean = true,
    val isVoiceEffect: Boolean = true,
    val isShowDialogExit: Boolean = false,
    val isShowDialogSaveAs: Boolean = false,
    val isShowDialogUpgrade: Boolean = false,
    val isShowDialogAds: Boolean = false,
    val isLoading: Boolean = false,
    val voiceEffect: List<VoiceEffect> = EffectList.effects,
    val soundEffect: List<SoundEffect> = SoundList.sounds,
    val voiceEffectSelect: VoiceEffect = VoiceEffect(
        nameEffect = "original",
        titleResId = R.string.original,
        params = emptyList(),
        imageUrl = "file:///android_asset/voice_icons/original.png",
        isPro = false
    ),
    val soundEffectSelect: SoundEffect = SoundEffect(
        nameSound = "none",
        titleResId = R.string.none,
        imageUrl = "file:///android_asset/sound_icons/none.png",
        path = "",
        isPro = false,
    ),
    var audioPlaying: AudioPlaying = AudioPlaying(),
    val path: String = "",
    val name: String = "",
    val listPro: List<String> = emptyList(),
    val nameUnlockPro: String = "",
)
