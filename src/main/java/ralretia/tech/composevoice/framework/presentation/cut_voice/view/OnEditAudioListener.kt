/*
 * Callbacks from AudioEditableView: one when a touch grabs a target, and one with final times
 * after changes.
 */
package ralretia.tech.composevoice.framework.presentation.cut_voice.view

interface OnEditAudioListener {
    fun onCurrentTimeChangeCompleted(ms: Long, type: Int)
    fun onTouchView()
}
