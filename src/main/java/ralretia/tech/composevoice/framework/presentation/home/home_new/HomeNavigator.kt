/*
 * Runs the home screen's navigation to each feature route. Every public open method except
 * openSetting hands its navigation as a callback to AdsUtils.showAdsInterGeneral. All of them then
 * go through navigate, which destroys the banner held by the loader keyed ADMOB_Banner_Home_New
 * before it calls navigateCheck on the NavController.
 */
package ralretia.tech.composevoice.framework.presentation.home.home_new

import android.content.Context

import androidx.navigation.NavController

import com.android.fullhd.adssdk.admob.banner_ad.AdmobBanner

import ralretia.tech.composevoice.ads.AdsUtils
import ralretia.tech.composevoice.util.navigateCheck
import ralretia.tech.composevoice.util.Screen

class HomeNavigator(
    private val navController: NavController,
    private val context: Context,
    private val screenName: String
) {

    private fun navigate(route: String) {
        // Release the home banner before leaving the screen
        val adRecordVideo =
            AdmobBanner.getAdLoader("ADMOB_Banner_Home_New")?.ad
        // The safe calls mean navigation still goes ahead when no loader exists for that key or it
        // holds no ad.
        adRecordVideo?.destroy()
        navController.navigateCheck(route)
    }

    fun openRecordVideo() {
        AdsUtils.showAdsInterGeneral(context) {
            navigate(Screen.RecordVideoScreen.route)
        }
    }

    fun openRecordAudio() {
        AdsUtils.showAdsInterGeneral(context) {
            // openRecordAudio and openReveresAudio share the RecordScreen route and differ only in
            // the trailing path segment: false here, true for reverse.
            navigate(Screen.RecordScreen.route + "/false")
        }
    }

    fun openUploadFromDevice() {
        AdsUtils.showAdsInterGeneral(context) {
            navigate(Screen.AudioFromDeviceScreen.route)
        }
    }

    fun openSavedAudio() {
        AdsUtils.showAdsInterGeneral(context) {
            navigate(Screen.AudioSavedScreen.route)
        }
    }

    fun openTextToVoice() {
        AdsUtils.showAdsInterGeneral(context) {
            navigate(Screen.TextToVoiceScreen.route)
        }
    }

    fun openVoiceAi() {
        AdsUtils.showAdsInterGeneral(context) {
            navigate(Screen.VoiceAiScreen.route)
        }
    }

    fun openReveresAudio() {
        AdsUtils.showAdsInterGeneral(context) {
            navigate(Screen.RecordScreen.route + "/true")
        }
    }

    fun openSetting() {
        // This is the only open method that navigates directly, without first going through
        // showAdsInterGeneral.
        navigate(Screen.SettingScreen.route)
    }
}
