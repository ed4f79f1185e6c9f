package ralretia.tech.composevoice.util

/**
 * The app's navigation destinations. Routes that take arguments get them appended as path
 * segments where the nav graph declares them, so no route is a part of another one.
 */
sealed class Screen(val route: String) {
    object SplashScreen : Screen("splash_screen")
    object LanguageScreen : Screen("language_screen")
    object OnboardingScreen : Screen("onboarding_screen")
    object HomeScreen : Screen("home_screen")
    object RecordScreen : Screen("record_screen")
    object EditVoiceScreen : Screen("edit_voice_screen")
    object CutVoiceScreen : Screen("cut_voice_screen")
    object ProcessingScreen : Screen("processing_voice_screen")
    object SaveFileScreen : Screen("save_file_screen")
    object AudioFromDeviceScreen : Screen("audio_from_device_screen")
    object TextToVoiceScreen : Screen("text_to_voice_screen")
    object AudioSavedScreen : Screen("audio_saved_screen")
    object RecordVideoScreen : Screen("record_video_screen")
    object Permission : Screen("permission_screen")
    object FavouriteScreen : Screen("favourite_screen")
    object VoiceAiProcessingScreen : Screen("voice_ai_processing_screen")
    object VoiceAiScreen : Screen("voice_ai_screen")
    object ReversVoiceScreen : Screen("revers_voice_screen")
    object SettingScreen : Screen("setting_screen")
}
