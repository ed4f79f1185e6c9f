/*
 * All three methods are abstract, so every implementer must handle progress, success and failure.
 */
package com.dortaza.fmodsound

/**
 * Hears FmodSound.saveFmodSoundChecked: progress from 0 to 100, then either the saved path or a
 * failure.
 */
interface OnSaveSoundListener {
    fun onProgress(progress: Int)

    fun onSaved(path: String)

    fun onFailed()
}
