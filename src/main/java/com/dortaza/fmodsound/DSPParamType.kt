/*
 * Lists each effect parameter's code, allowed range, default value and display unit.
 */
package com.dortaza.fmodsound

enum class DSPParamType(
    val type: Int,
    val minValue: Float,
    val maxValue: Float,
    val defaultValue: Float,
    val unit: String,
) {
    FMOD_DSP_ECHO_DELAY(0, 1f, 5000f, 500f,"ms"),
    FMOD_DSP_ECHO_FEEDBACK(1, 0f, 100f, 50f,"%"),
    FMOD_DSP_ECHO_DRYLEVEL(2, -80f, 10f, 0f,"dB"),
    FMOD_DSP_ECHO_WETLEVEL(3, -80f, 10f, 0f,"dB"),

    /**
     * Codes are numbered per effect and are not unique, since several entries share 0, so an entry
     * is identified by its name rather than by type.
     */
    FMOD_DSP_PITCHSHIFT_PITCH(0, 0.5f, 2f, 1f,""),

    FMOD_DSP_TREMOLO_SKEW(0,-1f,1f,0f,"Linear"),


    FMOD_DSP_HIGHPASS_CUTOFF(0,1f,22000f,5000f, "Hz"),

    FMOD_DSP_LOWPASS_CUTOFF(0,1f,22000f,5000f, "Hz");

}
