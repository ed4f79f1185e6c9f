/*
 * Holds app-wide mutable flags and settings read and written from elsewhere, and builds the file
 * locations the app uses. Public folders sit under the shared Music, Downloads or Movies
 * directories in a subfolder named by FOLDER_VIDEO. Scratch files sit in app-private storage. Each
 * getter creates its directory on demand before returning it, so callers can write into it
 * directly. Scratch files have fixed names, so repeated calls return the same path and a new write
 * replaces the previous content.
 */
package ralretia.tech.composevoice.util

import android.content.Context
import android.os.Environment
import java.io.File

object Constants {
    const val SKU_WEEKLY = "id_weekly"
    const val SKU_PREMIUM = "iapforever"
    const val PRICE_TAG = "giabigach"
    var timeShow: Long = 15

    const val ID_VIDEO = -1L
    const val TEST_1 = 1
    const val TEST_2 = 2
    var checkShowDialog = false


    /**
     * mkdirs also creates any missing parent directories. The same File is returned whether the
     * folder already existed or was just made.
     */
    fun getFolderAudio(): File {
        val file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
            FOLDER_VIDEO
        )
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    var lastTimeShowInter: Long = 0L
    var checkInter = false
    var checkPermission = false
    var key = ""


    /**
     * This one name is shared by the Music, Downloads and Movies subfolders, so all three getters
     * use the same folder name in different public directories.
     */
    const val FOLDER_VIDEO = "VoiceChange"

    var emailBackup = "support@mail.example"


    var showRate = true
    var checkShowOpenApp = false
    var START_CUT = 0L
    var END_CUT = 0L
    var show2NativeFull = false
    var openAds = true


    var isInSplash: Boolean = true
    var checkFirstGetIap = 0
    var urlHost: String = "https://api.example/stores/api/v5.0/public/"

    val keyHostVoiceAi = "HostVoiceAI"

    var isShowIap = true
    var isShowIapHomeFirst = true
    var isShowIapEdit = true
    var isABNative = true
    var isABNativeLanguage = true
    var isShowLanguage = true

    var ID_LOAD_DATA  = true
    var isOnboardingNew = false
    var isNativeOnboardingNew = false
    var isNativeSameColorOnboard = false



    val IS_DETAIL = 1
    val IS_SHARE = 2
    val IS_RENAME = 3
    val IS_SET_AS = 4
    val IS_DELETE = 5
    const val FOLDER_TEXT_TO_VOICE = "text_to_voice"


    var valueOne = ""
    var valueTwo = ""
    /**
     * Starts at the splash route, so the value is set before any screen has recorded itself.
     */
    var NAME_SCREEN: String = Screen.SplashScreen.route

    var CHECK_NOT_SHOW_IAP = false
    var CHECK_NOT_SHOW_IAP_RATE = false
    var PRICE = ""
    var PRICE_ROOT = ""
    var countShowNativeCollapsible = 0

    var ABTEST_PRO = 1

    var IS_SHOW_UPGRADE = 1

    var isLockAllEffect = false
    var listUnlockPro: List<String> = emptyList()

    /**
     * The folder is created under filesDir, but temp.wav itself is not created. Every call returns
     * that same path, so each new text-to-voice output replaces the last one.
     */
    fun getFileTextToVoice(context: Context): File {
        val folder = File(context.filesDir, FOLDER_TEXT_TO_VOICE)
        if (!folder.exists()) {
            folder.mkdirs()
        }
        return File(folder, "temp.wav")
    }

    /**
     * The four temp-file getters below all go through this method, so the video folder exists
     * before any of their paths is used.
     */
    fun getTempFolderVideo(context: Context): File {
        val folder = File(context.filesDir, "video")
        if (!folder.exists()) {
            folder.mkdirs()
        }
        return folder
    }

    fun getTempVideo(context: Context): File {
        return File(getTempFolderVideo(context), "temp.mp4")
    }

    /**
     * The second fixed name lets two video files exist in the folder at the same time without
     * replacing each other.
     */
    fun getTempVideo2(context: Context): File {
        return File(getTempFolderVideo(context), "temp2.mp4")
    }

    fun getTempVideoAudio(context: Context): File {
        return File(getTempFolderVideo(context), "temp.m4a")
    }

    fun getTempVideoAudioChangeVoice(context: Context): File {
        return File(getTempFolderVideo(context), "temp_change_voice.m4a")
    }

    fun getFolderTest(): File {
        val file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            FOLDER_VIDEO
        )
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    fun getFolderVideo(): File {
        val file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
            FOLDER_VIDEO
        )
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    fun getOutputVideo() {}

}
