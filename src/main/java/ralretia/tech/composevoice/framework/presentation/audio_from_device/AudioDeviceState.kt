/*
 * Holds one immutable snapshot of the device-audio screen, with defaults that make a no-argument
 * instance valid.
 */
package ralretia.tech.composevoice.framework.presentation.audio_from_device

import ralretia.tech.composevoice.business.domain.FileModel

data class AudioDeviceState(
    val listAudio : List<FileModel> = emptyList(),
    val listAudioSearch : List<FileModel> = emptyList(),
    val isRefreshing : Boolean = false,
    val isShowToast : Boolean = false,
    val isSearch : Boolean = false,
    val sortBy : Int = 0,
    val sortByNoSave : Int = 0,
    val isShowDialogSort : Boolean = false
) {
    /**
     * The empty companion lets extensions be declared on AudioDeviceState itself.
     */
    companion object
}
