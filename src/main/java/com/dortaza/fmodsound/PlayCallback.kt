/*
 * playEnd has an empty default, so implementers need only provide playError.
 */
package com.dortaza.fmodsound

/**
 * Hears the preview player: an error, and the end of the cut being reached.
 */
interface PlayCallback {
    fun playError()

    fun playEnd() {}
}
