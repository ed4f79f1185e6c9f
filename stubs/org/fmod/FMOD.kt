/*
 * Stand-in for the FMOD engine's Java face (org.fmod.FMOD, shipped with the FMOD Engine SDK, not
 * served; it loads native libraries). It only records that the engine was started.
 */
package org.fmod

import android.content.Context

object FMOD {

    @Volatile
    private var initialized = false

    @JvmStatic
    fun init(context: Context) {
        initialized = true
    }

    @JvmStatic
    fun checkInit(): Boolean = initialized
}
