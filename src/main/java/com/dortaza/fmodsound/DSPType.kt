/*
 * Maps each effect kind to the int code stored in DSPEffect.type.
 */
package com.dortaza.fmodsound

enum class DSPType(val type: Int) {
    FMOD_DSP_TYPE_ECHO(0),
    FMOD_DSP_TYPE_PITCHSHIFT(1),
    FMOD_DSP_TYPE_TREMOLO(2),
    FMOD_DSP_TYPE_HIGHPASS(3),
    FMOD_DSP_TYPE_FLANGE(4),
    FMOD_DSP_TYPE_LOWPASS(5)
}
