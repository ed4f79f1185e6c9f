/*
 * Sealed set of inputs for the reverse-voice screen: some carry data such as a path, seek progress
 * with a drag flag, or ids, while singleton objects signal clicks and lifecycle steps.
 */
package ralretia.tech.composevoice.framework.presentation.reverse_voice

sealed class ReveresVoiceEvent {
    /**
     * Unlike its siblings this is a plain class, so two instances with the same path are not
     * equal.
     */
    class ChangFilePath(val path: String) : ReveresVoiceEvent()
    data class ShowDialogRename(val isShow: Boolean) : ReveresVoiceEvent()
    data class SetProgress(val progress: Long, val isDrag: Boolean) : ReveresVoiceEvent()
    data class SetPlay(val isPlay: Boolean) : ReveresVoiceEvent()

    data class InitData(val origin: String, val idReverse: String) : ReveresVoiceEvent()

    object Release : ReveresVoiceEvent()
    object OnPlayReverseClick : ReveresVoiceEvent()
    object OnPlayOriginalClick : ReveresVoiceEvent()

    object OnBackClick : ReveresVoiceEvent()
    object OnSaveClick : ReveresVoiceEvent()
    object OnDestroy : ReveresVoiceEvent()
}
