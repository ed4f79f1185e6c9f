package ralretia.tech.composevoice.framework.presentation.savefile

import android.Manifest
import android.os.Build
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import ralretia.tech.composevoice.ads.TrackingScreen
import ralretia.tech.composevoice.framework.presentation.dialog.DialogInterFull
import ralretia.tech.composevoice.framework.presentation.home.home_new.addIf
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.record.BackHandler
import ralretia.tech.composevoice.util.Constants

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun SaveFileScreen(
    navController: NavController,
    iapViewModel: IapViewModel,
    screenName: String,
    id: Long,
    isRecord: Boolean,
    isEdit: Boolean,
    isReverse: Boolean,
    isVoiceAi: Boolean,
    viewModel: SaveFileViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // The navigator is created once, so later changes to screenName are not passed to it.
    val navigator = remember { SaveFileNavigator(navController, context, screenName) }
    // Storage permission is only requested up to Android 10 (API 29).
    val cameraPermission = rememberMultiplePermissionsState(
        mutableListOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            .addIf(Manifest.permission.WRITE_EXTERNAL_STORAGE) { Build.VERSION.SDK_INT <= 29 }
    ) { permission ->
        if (permission.all { it.value }) {
            // Once every requested permission is granted, the same click event is sent again so
            // the video recording goes ahead after the prompt.
            viewModel.onEvent(SaveFileEvent.OnClickRecordVideo)
        }
    }
    val microphonePermission = rememberMultiplePermissionsState(
        mutableListOf(Manifest.permission.RECORD_AUDIO)
            .addIf(Manifest.permission.WRITE_EXTERNAL_STORAGE) { Build.VERSION.SDK_INT <= 29 }
    ) { permission ->
        if (permission.all { it.value }) {
            // Once every requested permission is granted, the click event is sent again so audio
            // recording goes ahead after the prompt.
            viewModel.onEvent(SaveFileEvent.OnClickRecordAudio)
        }
    }

    TrackingScreen(screenName = screenName)

    LaunchedEffect(Unit) {
        viewModel.getAudioById(id)
        // The flag is cleared before the prompt is shown, so one set flag yields at most one
        // rating prompt.
        if (Constants.showRate) {
            Constants.showRate = false
            showRate(
                context,
                screenName,
                iapViewModel,
                { viewModel.onEvent(SaveFileEvent.RateOrFeedback) },
                { viewModel.onEvent(SaveFileEvent.OpenStore) }
            )
        }
    }

    LaunchedEffect(Unit) {
        // Collection lasts as long as this screen is composed; the collector gets both permission
        // states so effects can launch their prompts.
        viewModel.effect.collect(
            SaveFileEffectCollector(
                navigator,
                id,
                microphonePermission,
                cameraPermission
            )
        )
    }

    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when {
                event == Lifecycle.Event.ON_RESUME -> {
                    DialogInterFull.setOnShowDialog { viewModel.onEvent(SaveFileEvent.SetPlay(false)) }
                    // If an interstitial dialog is already up on resume, playback waits for its
                    // dismissal instead of restarting under it; later dialog shows pause it again.
                    if (DialogInterFull.isDialogShowing()) {
                        DialogInterFull.setOnDismissDialog { viewModel.onEvent(SaveFileEvent.SetPlay(true)) }
                    } else viewModel.onEvent(SaveFileEvent.SetPlay(true))
                }

                // Every event other than ON_RESUME, including ON_PAUSE, ON_STOP and ON_DESTROY,
                // pauses playback.
                event == Lifecycle.Event.ON_PAUSE -> viewModel.onEvent(SaveFileEvent.SetPlay(false))
                else -> viewModel.onEvent(SaveFileEvent.SetPlay(false))
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            // The observer is removed before the player is stopped, so a later lifecycle event
            // cannot send SetPlay(true) to a stopped player.
            lifecycleOwner.lifecycle.removeObserver(observer)
            viewModel.onEvent(SaveFileEvent.SetPlay(false))
            viewModel.stopPlayer()
            viewModel.shareFileManager.shareDown()
        }
    }

    SaveFileScreenContent(
        state = state,
        iapViewModel = iapViewModel,
        screenName = screenName,
        isRecord = isRecord,
        isReverse = isReverse,
        isVoiceAi = isVoiceAi,
        player = viewModel.player,
        onBackRecordReverse = {
            when {
                isVoiceAi -> {
                    navigator.popToVoiceAi()
                }

                isReverse -> {
                    navigator.popToRecordReverse()
                }

                else -> {
                    navigator.popToEdit(id)
                }
            }
        }, onHome = remember(viewModel) {
            { viewModel.onEvent(SaveFileEvent.OnClickHome) }
        }, onEvent = viewModel::onEvent, onTextToVoice = remember(viewModel) {
            { viewModel.onEvent(SaveFileEvent.OnClickTextToVoice) }
        }, onVoiceAi = remember(viewModel) {
            { viewModel.onEvent(SaveFileEvent.OnClickVoiceAI) }
        }, onReverseVoice = remember(viewModel) {
            { viewModel.onEvent(SaveFileEvent.OnClickReverseVoice) }
        }, onRecordAudio = remember(viewModel) {
            { viewModel.onEvent(SaveFileEvent.OnClickRecordAudio) }
        }, onReverseAgain = remember(viewModel) {
            { viewModel.onEvent(SaveFileEvent.OnClickReveresAgain) }
        }, onGenerateAgain = remember(viewModel) {
            { viewModel.onEvent(SaveFileEvent.OnClickGenerateAgain) }
        }, owner = lifecycleOwner
    )
    BackHandler(enabled = true, onBack = {
        when {
            // The voice AI check comes before the reverse check, so it wins when both flags are
            // true. Unlike the in-screen back action, system back from reverse goes home.
            isVoiceAi -> {
                navigator.popToVoiceAi()
            }

            isReverse -> {
                navigator.popToHome()
            }

            else -> {
                navigator.popToEdit(id)
            }
        }
    })

}
