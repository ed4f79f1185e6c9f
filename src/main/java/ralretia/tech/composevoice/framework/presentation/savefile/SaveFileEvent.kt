/*
 * Lists the user actions and player updates the save-file screen sends. Parameterless cases are
 * singleton objects. Cases with values are plain classes, so two instances with equal fields are
 * still unequal. InitData supplies the FileModel the screen works on. Release has no payload and
 * only marks teardown.
 */
package ralretia.tech.composevoice.framework.presentation.savefile

import ralretia.tech.composevoice.business.domain.FileModel

sealed class SaveFileEvent {
    object OnClickTextToVoice : SaveFileEvent()
    object OnClickRecordVideo : SaveFileEvent()
    object OnClickVoiceAI : SaveFileEvent()
    object OnClickReverseVoice : SaveFileEvent()
    object OnClickGenerateAgain : SaveFileEvent()
    object OnClickReveresAgain : SaveFileEvent()
    object OnClickRecordAudio : SaveFileEvent()
    object OnClickHome : SaveFileEvent()
    object RateOrFeedback : SaveFileEvent()
    object OpenStore : SaveFileEvent()
    /**
     * The flag tells whether to show or hide the dialog, so one event type covers both opening and
     * closing.
     */
    class ShowDialogRename(val isShow: Boolean) : SaveFileEvent()
    class ShowDialogSetAs(val isShow: Boolean) : SaveFileEvent()
    class InitData(val fileModel: FileModel) : SaveFileEvent()
    object Release : SaveFileEvent()

    class ChangFilePath(val path: String) : SaveFileEvent()
    class SetPlay(val isPlay: Boolean) : SaveFileEvent()
    class SetDuration(val duration: Long) : SaveFileEvent()
    /**
     * Carries the new position and whether it comes from dragging, so a handler can tell a drag
     * from a playback tick.
     */
    class SetProgress(val progress: Long, val isDrag: Boolean) : SaveFileEvent()
}
