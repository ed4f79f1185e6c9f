/*
 * Home-screen events: two toast variants that each carry a message, and payload-free objects, each
 * naming something to open.
 */
package ralretia.tech.composevoice.framework.presentation.home.home_new

private const val TAG = "HomeEffect"
sealed class HomeEffect {
    data class ShowToast(val message: String) : HomeEffect()
    data class ShowToastAndOpenAppSetting(val message: String) : HomeEffect()

    /**
     * Each data object is one shared instance, and its toString prints its own name.
     */
    data object OpenSetting : HomeEffect()
    data object OpenReveresAudio : HomeEffect()
    data object OpenVoiceAi : HomeEffect()
    data object OpenTextToVoice : HomeEffect()
    data object OpenRecordAudio : HomeEffect()
    data object OpenRecordVideo : HomeEffect()

    data object OpenUploadFromDevice : HomeEffect()
    data object OpenSavedAudio : HomeEffect()
}
