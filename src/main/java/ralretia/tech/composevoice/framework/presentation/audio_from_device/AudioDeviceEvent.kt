/*
 * Defines the closed set of actions for the device-audio screen. Each subtype carries only the
 * values its action needs, so a when expression over the events can be checked as exhaustive.
 */
package ralretia.tech.composevoice.framework.presentation.audio_from_device

import ralretia.tech.composevoice.business.domain.FileModel

sealed class AudioDeviceEvent {

    object Refreshing : AudioDeviceEvent()

    data class ShowToast(val isShow : Boolean) : AudioDeviceEvent()

    data class Search(val key : String, val isSearch : Boolean) : AudioDeviceEvent()

    data class SortBy(val sort : Int) : AudioDeviceEvent()

    data class SortBySelect(val sort : Int) : AudioDeviceEvent()

    data class ShowDialogSort(val isShow : Boolean) : AudioDeviceEvent()

    data class AddAudio(val fileModel: FileModel) : AudioDeviceEvent()
}
