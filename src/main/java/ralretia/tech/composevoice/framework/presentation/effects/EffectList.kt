/*
 * Holds the app's fixed catalogue of voice effects as one process-wide singleton, built once when
 * the object is first used. Each entry pairs a key and a string resource with a list of DSPEffect
 * stages, an icon path, an optional speed and a pro flag. The icon paths are built from one shared
 * asset prefix. The list's order is meaningful because selectedPos stores a position in it rather
 * than a key. The position therefore only makes sense while the list keeps the same entries in the
 * same order.
 */
package ralretia.tech.composevoice.framework.presentation.effects

import com.dortaza.fmodsound.DSPEffect
import com.dortaza.fmodsound.DSPParam
import com.dortaza.fmodsound.DSPParamType
import com.dortaza.fmodsound.DSPType
import com.dortaza.fmodsound.VoiceEffect
import ralretia.tech.composevoice.R

/**
 * Singleton state shared by every caller in the process: the immutable effects table plus the
 * single mutable selectedPos. Code that reads the current effect must index effects with
 * selectedPos. With the 28 entries below, the valid positions are 0 to 27; any other value makes
 * that lookup throw IndexOutOfBoundsException. Adding or removing an entry shifts that upper
 * bound.
 */
object EffectList {

    const val assetsLink = "file:///android_asset/voice_icons/"

    /**
     * Read-only list of 28 entries, in display and index order, with "original" first at position
     * 0. Each entry passes a key string, an R.string id, a list of DSPEffect stages, an icon path,
     * then named speed and isPro. Each DSPEffect wraps one DSPType value with an array of DSPParam
     * (parameter type, float value) pairs. Flange stages pass only the type, with no array. Four
     * entries have an empty stage list and differ only by speed: original, faster (1.4), slower
     * (0.4) and minons (1.8). Original, male, telephone, helium and radio omit speed and take
     * VoiceEffect's default. Every entry except original sets isPro = true.
     */
    val effects = listOf(
        VoiceEffect(
            "original",
            R.string.original,
            listOf(),
            "${assetsLink}original.png",
            isPro = false
        ),

        VoiceEffect("baby", R.string.baby, listOf(
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_PITCHSHIFT.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_PITCHSHIFT_PITCH.type,
                        1.7f
                    )
                )
            )
        ), "${assetsLink}baby.png", speed = 1.5f, isPro = true),
        VoiceEffect("female", R.string.female, listOf(
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_PITCHSHIFT.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_PITCHSHIFT_PITCH.type,
                        1.5f
                    )
                )
            )
        ), "${assetsLink}female.png", speed = 1.1f, isPro = true),
        VoiceEffect("male", R.string.male, listOf(
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_PITCHSHIFT.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_PITCHSHIFT_PITCH.type,
                        0.75f
                    )
                )
            ),
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_HIGHPASS.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_HIGHPASS_CUTOFF.type,
                        500f
                    )
                )
            )
        ), "${assetsLink}male.png", isPro = true),
        VoiceEffect("bee", R.string.bee, listOf(
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_PITCHSHIFT.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_PITCHSHIFT_PITCH.type,
                        1.1f
                    )
                )
            )
        ), "${assetsLink}bee.png", speed = 3f, isPro = true),
        VoiceEffect("duck", R.string.duck, listOf(
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_PITCHSHIFT.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_PITCHSHIFT_PITCH.type,
                        1.4f
                    )
                )
            )
        ), "${assetsLink}duck.png", speed = 1.2f, isPro = true),
        VoiceEffect("chipmunk", R.string.chipmunk, listOf(
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_PITCHSHIFT.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_PITCHSHIFT_PITCH.type,
                        1.9f
                    )
                )
            )
        ), "${assetsLink}chipmunk.png", speed = 1.75f, isPro = true),
        VoiceEffect("alien", R.string.alien, listOf(
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_ECHO.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_ECHO_DELAY.type,
                        100f
                    ),
                    DSPParam(
                        DSPParamType.FMOD_DSP_ECHO_FEEDBACK.type,
                        15f
                    ),
                    DSPParam(
                        DSPParamType.FMOD_DSP_ECHO_DRYLEVEL.type,
                        10f
                    ),
                    DSPParam(
                        DSPParamType.FMOD_DSP_ECHO_WETLEVEL.type,
                        10f
                    )
                )
            ),
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_PITCHSHIFT.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_PITCHSHIFT_PITCH.type,
                        1.5f
                    )
                )
            ),
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_HIGHPASS.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_HIGHPASS_CUTOFF.type,
                        800f
                    )
                )
            )
        ), "${assetsLink}alien.png", speed = 0.9f, isPro = true),
        VoiceEffect("robot", R.string.robot, listOf(
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_ECHO.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_ECHO_DELAY.type,
                        50f
                    ),
                    DSPParam(
                        DSPParamType.FMOD_DSP_ECHO_FEEDBACK.type,
                        50f
                    ),
                    DSPParam(
                        DSPParamType.FMOD_DSP_ECHO_DRYLEVEL.type,
                        -35f
                    ),
                    DSPParam(
                        DSPParamType.FMOD_DSP_ECHO_WETLEVEL.type,
                        -80f
                    )
                )
            ),
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_HIGHPASS.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_HIGHPASS_CUTOFF.type,
                        800f
                    )
                )
            )
        ), "${assetsLink}robot.png", speed = 0.8f, isPro = true),
        VoiceEffect("telephone", R.string.telephone, listOf(
            DSPEffect(DSPType.FMOD_DSP_TYPE_FLANGE.type),
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_LOWPASS.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_LOWPASS_CUTOFF.type,
                        1980f
                    )
                )
            )
        ), "${assetsLink}telephone.png", isPro = true),
        VoiceEffect("helium", R.string.helium, listOf(
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_PITCHSHIFT.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_PITCHSHIFT_PITCH.type,
                        2f
                    )
                )
            ),
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_HIGHPASS.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_HIGHPASS_CUTOFF.type,
                        500f
                    )
                )
            )
        ), "${assetsLink}helium.png", isPro = true),
        VoiceEffect("faster", R.string.faster, listOf(), "${assetsLink}faster.png", speed = 1.4f, isPro = true),
        VoiceEffect("slower", R.string.slower, listOf(), "${assetsLink}slower.png", speed = 0.4f, isPro = true),

        VoiceEffect("devil", R.string.devil, listOf(
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_ECHO.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_ECHO_DELAY.type,
                        50f
                    ),
                    DSPParam(
                        DSPParamType.FMOD_DSP_ECHO_FEEDBACK.type,
                        50f
                    ),
                    DSPParam(
                        DSPParamType.FMOD_DSP_ECHO_DRYLEVEL.type,
                        10f
                    ),
                    DSPParam(
                        DSPParamType.FMOD_DSP_ECHO_WETLEVEL.type,
                        0f
                    )
                )
            ),

            DSPEffect(
                DSPType.FMOD_DSP_TYPE_PITCHSHIFT.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_PITCHSHIFT_PITCH.type,
                        0.6f
                    )
                )
            ),

            DSPEffect(
                DSPType.FMOD_DSP_TYPE_HIGHPASS.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_HIGHPASS_CUTOFF.type,
                        800f
                    )
                )
            ),
        ), "${assetsLink}Devil.png", speed = 0.85f, isPro = true),

        VoiceEffect("delay", R.string.delay, listOf(
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_ECHO.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_ECHO_DELAY.type,
                        250f
                    ),
                    DSPParam(
                        DSPParamType.FMOD_DSP_ECHO_FEEDBACK.type,
                        10f
                    ),
                    DSPParam(
                        DSPParamType.FMOD_DSP_ECHO_DRYLEVEL.type,
                        10f
                    ),
                    DSPParam(
                        DSPParamType.FMOD_DSP_ECHO_WETLEVEL.type,
                        -80f
                    )
                )
            ),
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_HIGHPASS.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_HIGHPASS_CUTOFF.type,
                        800f
                    )
                )
            )
        ), "${assetsLink}delay.png", speed = 1.0f, isPro = true),
        VoiceEffect("giant", R.string.giant, listOf(
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_PITCHSHIFT.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_PITCHSHIFT_PITCH.type,
                        0.5f
                    )
                )
            )
        ), "${assetsLink}Giant.png", speed = 0.8f, isPro = true),
        VoiceEffect("drunk", R.string.drunk, listOf(
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_PITCHSHIFT.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_PITCHSHIFT_PITCH.type,
                        1.25f
                    )
                )
            )
        ), "${assetsLink}Drunk.png", speed = 0.75f, isPro = true),
        VoiceEffect("nervours", R.string.nervours, listOf(
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_PITCHSHIFT.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_PITCHSHIFT_PITCH.type,
                        0.8f
                    )
                )
            )
        ), "${assetsLink}Nervours.png", speed = 1.4f, isPro = true),

        VoiceEffect("canyon", R.string.canyon, listOf(
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_ECHO.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_ECHO_DELAY.type,
                        800f
                    ),
                    DSPParam(
                        DSPParamType.FMOD_DSP_ECHO_FEEDBACK.type,
                        35f
                    ),
                    DSPParam(
                        DSPParamType.FMOD_DSP_ECHO_DRYLEVEL.type,
                        -70f
                    ),
                    DSPParam(
                        DSPParamType.FMOD_DSP_ECHO_WETLEVEL.type,
                        10f
                    )
                )
            ),
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_HIGHPASS.type, arrayOf(
                    DSPParam(
                        DSPParamType.FMOD_DSP_HIGHPASS_CUTOFF.type,
                        800f
                    )
                )
            )
        ), "${assetsLink}Canyon.png", speed = 1.0f, isPro = true),
        VoiceEffect("minons", R.string.minons, listOf(), "${assetsLink}minons.png", speed = 1.8f, isPro = true),

        VoiceEffect("ghost", R.string.ghost, listOf(
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_ECHO.type, arrayOf(
                    DSPParam(DSPParamType.FMOD_DSP_ECHO_DELAY.type, 300f),
                    DSPParam(DSPParamType.FMOD_DSP_ECHO_FEEDBACK.type, 25f),
                    DSPParam(DSPParamType.FMOD_DSP_ECHO_DRYLEVEL.type, -10f),
                    DSPParam(DSPParamType.FMOD_DSP_ECHO_WETLEVEL.type, 5f),
                )
            ),
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_PITCHSHIFT.type, arrayOf(
                    DSPParam(DSPParamType.FMOD_DSP_PITCHSHIFT_PITCH.type, 0.85f),
                )
            ),
        ), "${assetsLink}ghost.png", speed = 0.95f, isPro = true),

        VoiceEffect("radio", R.string.radio, listOf(
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_HIGHPASS.type, arrayOf(
                    DSPParam(DSPParamType.FMOD_DSP_HIGHPASS_CUTOFF.type, 1000f),
                )
            ),
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_LOWPASS.type, arrayOf(
                    DSPParam(DSPParamType.FMOD_DSP_LOWPASS_CUTOFF.type, 3000f),
                )
            ),
        ), "${assetsLink}radio.png", isPro = true),

        VoiceEffect("stadium", R.string.stadium, listOf(
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_ECHO.type, arrayOf(
                    DSPParam(DSPParamType.FMOD_DSP_ECHO_DELAY.type, 600f),
                    DSPParam(DSPParamType.FMOD_DSP_ECHO_FEEDBACK.type, 45f),
                    DSPParam(DSPParamType.FMOD_DSP_ECHO_DRYLEVEL.type, -20f),
                    DSPParam(DSPParamType.FMOD_DSP_ECHO_WETLEVEL.type, 8f),
                )
            ),
        ), "${assetsLink}stadium.png", speed = 1.0f, isPro = true),

        VoiceEffect("cyborg", R.string.cyborg, listOf(
            DSPEffect(DSPType.FMOD_DSP_TYPE_FLANGE.type),
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_PITCHSHIFT.type, arrayOf(
                    DSPParam(DSPParamType.FMOD_DSP_PITCHSHIFT_PITCH.type, 0.9f),
                )
            ),
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_HIGHPASS.type, arrayOf(
                    DSPParam(DSPParamType.FMOD_DSP_HIGHPASS_CUTOFF.type, 1200f),
                )
            ),
        ), "${assetsLink}cyborg.png", speed = 0.85f, isPro = true),

        VoiceEffect("underwater", R.string.underwater, listOf(
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_LOWPASS.type, arrayOf(
                    DSPParam(DSPParamType.FMOD_DSP_LOWPASS_CUTOFF.type, 800f),
                )
            ),
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_ECHO.type, arrayOf(
                    DSPParam(DSPParamType.FMOD_DSP_ECHO_DELAY.type, 200f),
                    DSPParam(DSPParamType.FMOD_DSP_ECHO_FEEDBACK.type, 20f),
                    DSPParam(DSPParamType.FMOD_DSP_ECHO_DRYLEVEL.type, -5f),
                    DSPParam(DSPParamType.FMOD_DSP_ECHO_WETLEVEL.type, -10f),
                )
            ),
        ), "${assetsLink}underwater.png", speed = 0.9f, isPro = true),

        VoiceEffect("scary", R.string.scary, listOf(
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_PITCHSHIFT.type, arrayOf(
                    DSPParam(DSPParamType.FMOD_DSP_PITCHSHIFT_PITCH.type, 0.75f),
                )
            ),
            DSPEffect(DSPType.FMOD_DSP_TYPE_FLANGE.type),
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_ECHO.type, arrayOf(
                    DSPParam(DSPParamType.FMOD_DSP_ECHO_DELAY.type, 550f),
                    DSPParam(DSPParamType.FMOD_DSP_ECHO_FEEDBACK.type, 50f),
                    DSPParam(DSPParamType.FMOD_DSP_ECHO_DRYLEVEL.type, -3f),
                    DSPParam(DSPParamType.FMOD_DSP_ECHO_WETLEVEL.type, 8f),
                )
            ),
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_HIGHPASS.type, arrayOf(
                    DSPParam(DSPParamType.FMOD_DSP_HIGHPASS_CUTOFF.type, 400f),
                )
            ),
        ), "${assetsLink}scary.png", speed = 0.9f, isPro = true),

        VoiceEffect("megaphone_loud", R.string.megaphone_loud, listOf(
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_HIGHPASS.type, arrayOf(
                    DSPParam(DSPParamType.FMOD_DSP_HIGHPASS_CUTOFF.type, 1100f),
                )
            ),
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_LOWPASS.type, arrayOf(
                    DSPParam(DSPParamType.FMOD_DSP_LOWPASS_CUTOFF.type, 2500f),
                )
            ),
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_ECHO.type, arrayOf(
                    DSPParam(DSPParamType.FMOD_DSP_ECHO_DELAY.type, 90f),
                    DSPParam(DSPParamType.FMOD_DSP_ECHO_FEEDBACK.type, 20f),
                    DSPParam(DSPParamType.FMOD_DSP_ECHO_DRYLEVEL.type, 0f),
                    DSPParam(DSPParamType.FMOD_DSP_ECHO_WETLEVEL.type, 6f),
                )
            ),
            DSPEffect(DSPType.FMOD_DSP_TYPE_FLANGE.type),
        ), "${assetsLink}megaphone_loud.png", speed = 1.0f, isPro = true),

        VoiceEffect("mosquito", R.string.mosquito, listOf(
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_PITCHSHIFT.type, arrayOf(
                    DSPParam(DSPParamType.FMOD_DSP_PITCHSHIFT_PITCH.type, 1.8f),
                )
            ),
            DSPEffect(
                DSPType.FMOD_DSP_TYPE_HIGHPASS.type, arrayOf(
                    DSPParam(DSPParamType.FMOD_DSP_HIGHPASS_CUTOFF.type, 1200f),
                )
            ),
        ), "${assetsLink}mosquito.png", speed = 1.6f, isPro = true),
    )

    /**
     * Index into effects, not an id, so it must stay between 0 and effects.size - 1. Inserting,
     * removing or reordering entries silently changes which effect a stored position points at.
     * The default 0 is "original", the only entry with isPro = false, so a fresh process
     * always starts on the free effect. This is a plain mutable field on a process-wide singleton:
     * it is not synchronised, not persisted, and it resets to 0 whenever the process is recreated.
     */
    var selectedPos: Int = 0
}
