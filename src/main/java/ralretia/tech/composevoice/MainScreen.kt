/*
 * Hosts the app's single navigation graph and draws the in-app-purchase dialogs over it.
 * MainScreen creates one NavController and one currentScreen state and hands both, usually with
 * the IapViewModel, to each route's content builder, so every destination shares the same back
 * stack and screen marker. Several routes take typed path arguments, and the voice AI processing
 * route also takes optional query arguments. After the NavHost, the collected IAP state decides
 * which of three dialogs is drawn, and each dialog's close or submit callback sends an IapEvent
 * with a false flag back to the view model.
 */
package ralretia.tech.composevoice

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.example.iaplibrary.IapConnectorV2
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber
import ralretia.tech.composevoice.framework.presentation.iap.IapEvent
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.iap.ShowDialogIap
import ralretia.tech.composevoice.framework.presentation.iap.ShowDialogIapFeedback
import ralretia.tech.composevoice.framework.presentation.iap.ShowDialogPaymentFeedback
import ralretia.tech.composevoice.framework.presentation.setting.SettingScreen
import ralretia.tech.composevoice.tracking.Tracking
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.feedback.StoreEmailUtils

/**
 * Màn hình chính của ứng dụng.
 *
 * @param startScreen Màn hình bắt đầu.
 * @param logger Trình ghi log Firebase Analytics.
 * @param iapViewModel ViewModel IAP.
 * @param onBuy Hàm xử lý mua hàng.
 */
@Composable
fun MainScreen(
    startScreen: Screen,
    logger: FirebaseAnalytics,
    iapViewModel: IapViewModel,
    onBuy: (String, String) -> Unit
) {

    val pagerState = remember { mutableStateOf(0) }
    val owner = LocalLifecycleOwner.current
    // The Android context is kept for the feedback dialogs, whose submit callbacks pass it to
    // StoreEmailUtils to send the email.
    val context = LocalContext.current
    // This one controller is passed to every route, so all navigation goes through a single back
    // stack owned by this composable.
    val navControllerMain = rememberNavController()
    val lazyState = rememberLazyListState()
    // Collection follows the lifecycle, running only while the owner is at least STARTED, so
    // dialog flags that change while the app is in the background are picked up on return.
    val stateIap = iapViewModel.state.collectAsStateWithLifecycle()
    // Starts as the splash route even when startScreen is another route, so the purchase dialog
    // below stays hidden until the value becomes something other than the splash route.
    val currentScreen = remember { mutableStateOf(Screen.SplashScreen.route) }

    //UI application
    NavHost(
        navController = navControllerMain,
        startDestination = startScreen.route,
        builder = {
            composable(
                Screen.SplashScreen.route,
            ) {
                // The builder's returned value is invoked with the back stack entry as its
                // argument; most other routes instead call it with both the composable scope and
                // the entry.
                with(SplashScreenContent(navControllerMain, iapViewModel, currentScreen)) { invoke(it) }
            }
            composable(
                Screen.OnboardingScreen.route
            ) {
                OnboardingContent(navControllerMain, iapViewModel, currentScreen)(this, it)
            }
            composable(Screen.LanguageScreen.route) {
                LanguageRoute(navControllerMain, iapViewModel, currentScreen)(this, it)

            }
            composable(Screen.FavouriteScreen.route) {
                FavouriteRoute(navControllerMain, iapViewModel, currentScreen).invoke(this, it)
            }
            composable(Screen.Permission.route) {
                PermissionRoute(navControllerMain, iapViewModel, currentScreen).invoke(this, it)
            }
            composable(Screen.HomeScreen.route) {
                HomeRoute(navControllerMain, iapViewModel, currentScreen).invoke(this, it)
            }

            composable(Screen.VoiceAiScreen.route) {
                VoiceAiRoute(navControllerMain, iapViewModel, currentScreen).invoke(this, it)
            }
            composable(Screen.TextToVoiceScreen.route) {
                TextToVoiceRoute(navControllerMain, iapViewModel, currentScreen).invoke(this, it)
            }
            composable(Screen.SettingScreen.route) {
                // Keyed on Unit, so the effect runs once each time this destination enters
                // composition, not on every recomposition.
                LaunchedEffect(Unit) { settingRouteEffect(currentScreen) }
                // The only route drawn directly rather than through a content builder; it also
                // receives no currentScreen.
                SettingScreen(navControllerMain, iapViewModel, screenName = "open_screen_13")
            }
            composable(
                route = Screen.RecordScreen.route + "/{isReverseAudio}",
                arguments = listOf(navArgument("isReverseAudio") {
                    // The path segment is parsed as a Boolean, so navigating to the record route
                    // followed by "/true" delivers true to the screen.
                    type = NavType.BoolType
                }),
            ) { entry ->
                with(RecordScreenContent(navControllerMain, iapViewModel, currentScreen)) { invoke(entry) }
            }
            composable(
                route = Screen.ReversVoiceScreen.route + "/{original}/{reverse}",
                arguments = listOf(navArgument("original") {
                    // Path string arguments fill one segment each, so callers must encode any "/"
                    // inside original or reverse or the route will not match.
                    type = NavType.StringType
                }, navArgument("reverse") {
                    type = NavType.StringType
                })
            ) { entry ->
                with(ReverseVoiceScreenContent(navControllerMain, iapViewModel, currentScreen)) { invoke(entry) }
            }
            composable(Screen.RecordVideoScreen.route) {
                with(RecordVideoScreenContent(navControllerMain, currentScreen)) { invoke(it) }
            }
            composable(Screen.AudioFromDeviceScreen.route) {
                with(AudioFromDeviceScreenContent(navControllerMain, iapViewModel, currentScreen)) { invoke(it) }
            }
            composable(Screen.AudioSavedScreen.route) {
                AudioSavedContent(navControllerMain, iapViewModel, currentScreen)(this, it)
            }
            composable(
                route = Screen.EditVoiceScreen.route + "/{id}",
                arguments = listOf(navArgument("id") { type = NavType.LongType })
            ) { entry ->
                EditVoiceContent(navControllerMain, iapViewModel, currentScreen)(this, entry)
            }
            composable(
                route = Screen.SaveFileScreen.route + "/{id}/{isVideo}/{isTextToVoice}/{isReverseAudio}/{isVoiceAiGen}",
                arguments = listOf(
                    navArgument("id") { type = NavType.LongType },
                    navArgument("isVideo") { type = NavType.BoolType },
                    navArgument("isTextToVoice") { type = NavType.BoolType },
                    navArgument("isReverseAudio") { type = NavType.BoolType },
                    navArgument("isVoiceAiGen") { type = NavType.BoolType },
                )
            ) { entry ->
                SaveFileContent(navControllerMain, iapViewModel, currentScreen)(this, entry)
            }
            composable(
                route = Screen.CutVoiceScreen.route + "/{data}",
                arguments = listOf(navArgument("data") {
                    // The data value fills a single path segment and follows the same encoding
                    // rule as the other string path arguments.
                    type = NavType.StringType
                })
            ) { entry ->
                CutVoiceRoute(navControllerMain, iapViewModel, currentScreen)(this, entry)
            }
            composable(
                route = Screen.ProcessingScreen.route + "/{cut}/{voiceModel}/{soundModel}",
                arguments = listOf(navArgument("cut") {
                    // The cut, voiceModel and soundModel values are all read as plain strings;
                    // this route declares no defaults, so each must be present in the path.
                    type = NavType.StringType
                }, navArgument("voiceModel") {
                    type = NavType.StringType
                }, navArgument("soundModel") {
                    type = NavType.StringType
                })
            ) { entry ->
                ProcessingRoute(navControllerMain, iapViewModel, currentScreen)(this, entry)
            }
            composable(
                route = Screen.VoiceAiProcessingScreen.route + "/{voiceId}/{language}" + "?text={text}&fileName={fileName}",
                arguments = listOf(
                    navArgument("voiceId") {
                        type = NavType.StringType
                    },
                    navArgument("language") {
                        type = NavType.StringType
                    },
                    navArgument("text") {
                        type = NavType.StringType
                        // With the empty default, text is optional: a route holding only voiceId
                        // and language resolves with text set to "".
                        defaultValue = ""
                    },
                    navArgument("fileName") {
                        type = NavType.StringType
                        // fileName is likewise optional and defaults to "" when the query part is
                        // left out.
                        defaultValue = ""
                    }
                )
            ) { entry ->
                VoiceAiProcessingRoute(navControllerMain, iapViewModel, currentScreen)(this, entry)
            }
        },
        enterTransition = {
            EnterTransition.None
        },
        exitTransition = {
            ExitTransition.None
        },
        popEnterTransition = {
            EnterTransition.None
        },
        popExitTransition = {
            ExitTransition.None
        },
    )



    // The purchase dialog needs both the show flag and a current screen other than splash, so it
    // never appears over the splash route.
    if (stateIap.value.isShow && currentScreen.value != Screen.SplashScreen.route) {
        Timber.tag("dsk2").d("state.isShow: ${stateIap.value.isShow}")
        // If no products are loaded, nothing is drawn here and the show flag stays true until
        // something else clears it.
        if (IapConnectorV2.allProductModel.isNotEmpty()) {
            ShowDialogIap(
                nameTracking = stateIap.value.nameTracking,
                onBuy = onBuy,
                onCancel = {
                    iapViewModel.onEvent(
                        IapEvent.ShowDialogIap(
                            false,
                            "IAP_Appresume"
                        )
                    )
                }
            )
        }
    }
    // The feedback dialog ignores currentScreen and shows whenever its flag is true, including
    // over splash.
    if (stateIap.value.isShowFeedback) {
        // Set during composition while the dialog is up; both the close and submit callbacks reset
        // it to false before clearing the flag.
        Constants.checkShowDialog = true
        // The log call runs during composition, not in an effect, so it runs again each time
        // MainScreen recomposes while the flag is true.
        Tracking.logParams("open_dialog_103") {
            param("current_screen", MainActivity.screenShowIap)
        }
        // Both callbacks hide this dialog first, then submit either opens the payment dialog or
        // emails the feedback.
        ShowDialogIapFeedback(
            onClickClose = {
                Constants.checkShowDialog = false
                iapViewModel.onEvent(IapEvent.ShowDialogFeedback(false))
            },
            onClickSubmit = { feedback, option ->
                Constants.checkShowDialog = false
                iapViewModel.onEvent(IapEvent.ShowDialogFeedback(false))
                if (option == 1) {
                    // Option 1 chains into the payment feedback dialog instead of sending an
                    // email.
                    iapViewModel.onEvent(IapEvent.ShowDialogPayment(true))
                } else {
                    // Any other option sends the typed feedback by email under the "FB IAP" tag.
                    StoreEmailUtils.sendEmailFeedback(context, feedback, "FB IAP")
                }
            }
        )
    }
    // Shown when its flag is true, for example after option 1 in the dialog above; it uses the
    // same checkShowDialog and tracking steps.
    if (stateIap.value.isShowFeedbackPayment) {
        Constants.checkShowDialog = true
        Tracking.logParams("open_dialog_104") {
            param("current_screen", MainActivity.screenShowIap)
        }
        // Submit hides the dialog and then emails the entered text with the same "FB IAP" tag as
        // the first dialog.
        ShowDialogPaymentFeedback(
            onClickClose = {
                Constants.checkShowDialog = false
                iapViewModel.onEvent(IapEvent.ShowDialogPayment(false))
            },
            onClickSubmit = {
                Constants.checkShowDialog = false
                Timber.d("SettingScreen: $it")
                iapViewModel.onEvent(IapEvent.ShowDialogPayment(false))
                StoreEmailUtils.sendEmailFeedback(context, it, "FB IAP")
            }
        )
    }
}
