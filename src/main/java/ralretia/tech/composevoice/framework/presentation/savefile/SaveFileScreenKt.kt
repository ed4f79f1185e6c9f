/*
 * Shows the result screen after audio or video has been saved, with playback, rename, share, "set
 * as" and links to other tools. SaveFileScreen connects SaveFileViewModel to the UI. It loads the
 * item by id, passes view-model effects to a collector, ties playback to the host lifecycle and
 * chooses where back navigation goes. SaveFileScreenContent takes the state plus callbacks and
 * draws the layout, the dialogs and the bottom ad. Renaming runs renameFile off the main thread,
 * and the result reaches the view model only through SaveFileEvent values.
 */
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
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import com.android.fullhd.adssdk.AdsSDK
import com.google.android.exoplayer2.SimpleExoPlayer
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.NativeCollapsibleAds
import ralretia.tech.composevoice.base.BaseScreen
import ralretia.tech.composevoice.framework.presentation.common.ShowToastSuccess
import ralretia.tech.composevoice.framework.presentation.iap.IapEvent
import ralretia.tech.composevoice.framework.presentation.view_base.Toolbar
import ralretia.tech.composevoice.tracking.Tracking
import ralretia.tech.composevoice.ui.theme.BackGroundSaveFile
import ralretia.tech.composevoice.ui.theme.LineStroke
import ralretia.tech.composevoice.ui.theme.TextStyleHome
import ralretia.tech.composevoice.util.haveInternet
import ralretia.tech.composevoice.util.isValidName
import ralretia.tech.composevoice.util.screenScale
import ralretia.tech.composevoice.util.Utils
import ralretia.tech.composevoice.util.FileUtils
import ralretia.tech.composevoice.R
import kotlin.text.trim

/**
 * Stateful entry point. The isVoiceAi and isReverse flags pick the title, the extra "again" button
 * and the back target, and isVoiceAi is checked first, so it wins when both are true.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun SaveFileScreen(
    navController: NavController,
    iapViewModel: IapViewModel,
    screenName: String,
    id: Long,
    isVideo: Boolean,
    isEdit: Boolean,
    isReverse: Boolean,
    isVoiceAi: Boolean,
    viewModel: SaveFileViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Kept with remember so the effect collector and both back handlers share one navigator for
    // the life of this composition.
    val navigator = remember { SaveFileNavigator(navController, context, screenName) }
    // Storage permission is only requested up to Android 10 (API 29).
    val cameraPermission = rememberMultiplePermissionsState(
        mutableListOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            .addIf(Manifest.permission.WRITE_EXTERNAL_STORAGE) { Build.VERSION.SDK_INT <= 29 }
    ) { permission ->
        if (permission.all { it.value }) {
            viewModel.onEvent(SaveFileEvent.OnClickRecordVideo)
        }
    }
    // The callback runs after the system dialog returns. Record audio is sent again only when
    // every requested permission was granted. For example, on API 29 both RECORD_AUDIO and
    // WRITE_EXTERNAL_STORAGE must be granted, while on API 30 and above only RECORD_AUDIO is
    // needed.
    val microphonePermission = rememberMultiplePermissionsState(
        mutableListOf(Manifest.permission.RECORD_AUDIO)
            .addIf(Manifest.permission.WRITE_EXTERNAL_STORAGE) { Build.VERSION.SDK_INT <= 29 }
    ) { permission ->
        if (permission.all { it.value }) {
            viewModel.onEvent(SaveFileEvent.OnClickRecordAudio)
        }
    }

    TrackingScreen(screenName = screenName)

    // Keyed on Unit, so it runs once when the screen enters composition, not on recomposition.
    LaunchedEffect(Unit) {
        viewModel.getAudioById(id)
        // Constants.showRate is a global flag. It is cleared before the prompt is shown, so the
        // rate prompt appears at most once per time the flag is set, even if this screen is
        // composed again.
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

    // Every effect from the view model goes to one SaveFileScreenCollector. That collector is
    // given the navigator, the id and both permission states, whose callbacks above send the
    // record events again.
    LaunchedEffect(Unit) {
        viewModel.effect.collect(
            SaveFileScreenCollector<SaveFileEffect>(
                navigator,
                id,
                microphonePermission,
                cameraPermission
            )
        )
    }

    DisposableEffect(lifecycleOwner) {
        // ON_RESUME resumes playback unless the full-screen interstitial dialog is showing. In
        // that case resuming waits until the dialog is dismissed. ON_PAUSE and every other
        // lifecycle event pause playback.
        val observer = LifecycleEventObserver { _, event ->
            when {
                event == Lifecycle.Event.ON_RESUME -> {
                    // Set again on each resume so that an interstitial shown while this screen is
                    // active pauses this view model's player.
                    DialogInterFull.onShowDialog = { viewModel.onEvent(SaveFileEvent.SetPlay(false)) }
                    if (DialogInterFull.isDialogShowing) {
                        DialogInterFull.onDismissDialog = { viewModel.onEvent(SaveFileEvent.SetPlay(true)) }
                    } else viewModel.onEvent(SaveFileEvent.SetPlay(true))
                }

                event == Lifecycle.Event.ON_PAUSE -> viewModel.onEvent(SaveFileEvent.SetPlay(false))
                else -> viewModel.onEvent(SaveFileEvent.SetPlay(false))
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Playback is paused before Release is sent, so the player is stopped before it is freed.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            viewModel.onEvent(SaveFileEvent.SetPlay(false))
            viewModel.onEvent(SaveFileEvent.Release)
        }
    }

    // Each callback is wrapped in remember(viewModel), so the lambda keeps the same identity
    // across recompositions and only changes if the view model instance changes.
    SaveFileScreenContent(
        state = state,
        iapViewModel = iapViewModel,
        screenName = screenName,
        isVideo = isVideo,
        isReverseAudio = isReverse,
        isVoiceAiGen = isVoiceAi,
        player = viewModel.player,
        onBack = {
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
        }, onClickIconRight = remember(viewModel) {
            { viewModel.onEvent(SaveFileEvent.OnClickHome) }
        }, onEvent = viewModel::onEvent, onTextToVoice = remember(viewModel) {
            { viewModel.onEvent(SaveFileEvent.OnClickTextToVoice) }
        }, onVoiceAI = remember(viewModel) {
            { viewModel.onEvent(SaveFileEvent.OnClickVoiceAI) }
        }, onReverseVoice = remember(viewModel) {
            { viewModel.onEvent(SaveFileEvent.OnClickReverseVoice) }
        }, onRecordAudio = remember(viewModel) {
            { viewModel.onEvent(SaveFileEvent.OnClickRecordAudio) }
        }, onReverseAgain = remember(viewModel) {
            { viewModel.onEvent(SaveFileEvent.OnClickReveresAgain) }
        }, onGenerateAgain = remember(viewModel) {
            { viewModel.onEvent(SaveFileEvent.OnClickGenerateAgain) }
        }, lifecycleOwner = lifecycleOwner
    )
    // System back uses the same checks as the toolbar back, except that isReverse pops to home.
    BackHandler(enabled = true, onBack = {
        when {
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

/**
 * Stateless layout. Everything it shows comes from state and the flags, and every user action goes
 * out through onEvent or one of the named callbacks. iapViewModel and player may be null, and then
 * the premium icon action and the video player do nothing.
 */
@Composable
fun SaveFileScreenContent(
    state: SaveFileState,
    iapViewModel: IapViewModel?,
    screenName: String,
    isVideo: Boolean,
    isReverseAudio: Boolean,
    isVoiceAiGen: Boolean,
    player: SimpleExoPlayer?,
    onBack: () -> Unit,
    onClickIconRight: () -> Unit,
    onEvent: (SaveFileEvent) -> Unit,
    onTextToVoice: () -> Unit,
    onVoiceAI: () -> Unit,
    onReverseVoice: () -> Unit,
    onRecordAudio: () -> Unit,
    onReverseAgain: () -> Unit,
    onGenerateAgain: () -> Unit,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
) {
    val context = LocalContext.current
    // Connectivity is only checked for non-premium users; the result is not used here
    if (iapViewModel?.state?.value?.isPremium == false) {
        context.haveInternet()
    }

    BaseScreen(backgroundColor = BackGroundSaveFile) { paddingValues ->
        Column(
            modifier = paddingValues.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Priority order: voice-AI generation, then reversed audio, then the default
            // voice-changed title.
            val title = if (isVoiceAiGen) {
                R.string.successfully_generated
            } else if (isReverseAudio) {
                R.string.reversed_audio_saved
            } else {
                R.string.voice_changed
            }
            val onClickIcon: () -> Unit = remember(iapViewModel, screenName) {
                {
                    // Constants.NAME_SCREEN is a global value, set before the IAP dialog opens so
                    // the dialog sees this entry point.
                    Constants.NAME_SCREEN = "IAP_Voicechanged_Icon"
                    iapViewModel?.onEvent(IapEvent.ShowDialogIap(true, screenName))
                }
            }
            Toolbar(
                title,
                R.drawable.ic_home,
                iapViewModel,
                onBack,
                onClickIconRight,
                onClickIcon,
            )
            // A Box so that the dialogs, the scrolling content, the bottom ad and the success
            // toast can overlap. Later children are drawn on top.
            Box(modifier = Modifier) {
                if (state.showDialogSetAs) {
                    // Keyed on state, so the lambda reads the current filePath, including a path
                    // changed by rename.
                    val onAddFileName = remember(context, state, onEvent) {
                    { it: String ->
                        Tracking.logParams("hit_9_1") { param("type", it.lowercase(Locale.ROOT)) }
                        Utils.setRingtone(it, context, state.filePath) {
                            Toast.makeText(
                                context,
                                context.getString(R.string.set_as_notification_successfully),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        // Closes the dialog right after setRingtone is called. It does not wait
                        // for the success callback that shows the toast.
                        onEvent(SaveFileEvent.ShowDialogSetAs(false))
                    }
                    }
                    val onDismissRequest = remember(onEvent) {
                        { onEvent(SaveFileEvent.ShowDialogSetAs(false)) }
                    }
                    ShowDialogSetAs(clickOk = onAddFileName, clickCancel = onDismissRequest)
                }

                if (state.showDialogRename) {
                    // Returns whether the dialog input was accepted. An unchanged name closes the
                    // dialog and returns true. Otherwise the name is accepted only when
                    // checkRename passes for the current path and the trimmed, lowercased name
                    // passes isValidName.
                    val onRename = remember(state, onEvent) {
                    { newName: String ->
                        if (newName == state.fileName) {
                            onEvent(SaveFileEvent.ShowDialogRename(false))
                            true
                        } else {
                            val checkRename = checkRename(newName, state.filePath)
                            if (checkRename && isValidName(newName.trim().lowercase(Locale.ROOT))) {
                                // The rename runs on the IO dispatcher. The dialog is not closed
                                // here, because renameFile closes it only after a successful
                                // rename.
                                CoroutineScope(Dispatchers.IO).launch {
                                    renameFile(newName, state, onEvent)
                                }
                            }

                            checkRename && isValidName(newName.trim().lowercase(Locale.ROOT))
                        }
                    }
                    }
                    val onDismissRequest = remember(onEvent) {
                        { onEvent(SaveFileEvent.ShowDialogRename(false)) }
                    }
                    ShowDialogRename(
                        name = state.fileName,
                        onOk = onRename,
                        onCancel = onDismissRequest
                    )
                }

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                ) {
                    // For video, a card holding the player is placed above the controls. For
                    // audio, only a spacer is added.
                    if (isVideo) {
                        Spacer(modifier = Modifier.height((10 * screenScale()).dp))
                        Card(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth()
                                .padding((16 * screenScale()).dp),
                            shape = RoundedCornerShape((16 * screenScale()).dp),
                            backgroundColor = Color.White,
                            elevation = (0 * screenScale()).dp
                        ) {
                            // Builds a SaveFileScreenPlayer with the Column scope and invokes it
                            // at once. With a null player the card stays empty.
                            player?.let { SaveFileScreenPlayer(this@Column, it)() }
                        }
                    } else {
                        Spacer(modifier = Modifier.height((14 * screenScale()).dp))
                    }
                    val onSetPlay = remember(onEvent) {
                        { it: Boolean ->
                            onEvent(SaveFileEvent.SetPlay(it))
                        }
                    }
                    val onSetProgress = remember(onEvent) {
                        { progress: Long, isDrag: Boolean ->
                            onEvent(SaveFileEvent.SetProgress(progress, isDrag))
                        }
                    }
                    val onClickRename = remember(onEvent) {
                        {
                            onEvent(SaveFileEvent.ShowDialogRename(true))
                        }
                    }
                    // Keyed on state so that sharing uses the current filePath after a rename.
                    val onClickShare = remember(screenName, state, context) {
                        {
                            Tracking.logParams("hit_9_2") { param("screen", screenName) }
                            Utils.actionShare(state.filePath, context)
                        }
                    }
                    // Opens the set-as dialog only when checkWriteSettingPermission returns true
                    // for this context.
                    val onBackToRename = remember(context, onEvent) {
                        {
                            if (checkWriteSettingPermission(context)) {
                                onEvent(SaveFileEvent.ShowDialogSetAs(true))
                            }
                        }
                    }
                    SaveFileContent(
                        state = state,
                        onPlayOrPause = onSetPlay,
                        onDrag = onSetProgress,
                        clickRename = onClickRename,
                        clickShare = onClickShare,
                        clickSetAs = onBackToRename
                    )
                    Spacer(modifier = Modifier.height((16 * screenScale()).dp))
                    // Same priority as the title: the generate-again button when isVoiceAiGen, the
                    // reverse-again button when isReverseAudio, and neither for other flows.
                    if (isVoiceAiGen) {
                        val onGeneratorAgain = remember(onGenerateAgain) { { onGenerateAgain() } }
                        GenerateAgain(onGeneratorAgain)
                        Spacer(modifier = Modifier.height((16 * screenScale()).dp))
                    } else if (isReverseAudio) {
                        val onClickReverseAgain = remember(onReverseAgain) { { onReverseAgain() } }
                        ReverseAgain(function = onClickReverseAgain)
                        Spacer(modifier = Modifier.height((16 * screenScale()).dp))
                    }
                    // A divider with a centred label. The label background matches the screen
                    // background, so it hides the middle of the 0.32 dp line and makes the line
                    // look broken around the text.
                    Box(
                        modifier = Modifier
                            .height((24 * screenScale()).dp)
                            .fillMaxWidth()
                            .padding(horizontal = (16 * screenScale()).dp)
                    ) {
                        Box(
                            modifier = Modifier
                                .height(0.32.dp)
                                .fillMaxWidth()
                                .align(Alignment.Center)
                                .background(LineStroke)
                        )
                        Text(
                            text = stringResource(R.string.explore_more),
                            modifier = Modifier
                                .align(Alignment.Center)
                                .background(BackGroundSaveFile)
                                .padding(horizontal = (4 * screenScale()).dp),
                            style = TextStyleHome
                        )
                    }
                    Spacer(modifier = Modifier.height((16 * screenScale()).dp))
                    ExploreMore(
                        onVoiceAI,
                        onTextToVoice,
                        onReverseVoice,
                        onRecordAudio,
                        isReverseAudio,
                        isVoiceAiGen
                    )

                    // Video keeps a fixed 16-unit gap. For audio a weight(1f) spacer takes any
                    // leftover height.
                    if (isVideo) {
                        Spacer(modifier = Modifier.height((16 * screenScale()).dp))
                    } else {
                        Spacer(modifier = Modifier.weight(1f))
                    }

                    // The 130-unit gap is taller than the 114-unit ad placed at the bottom of the
                    // Box, so the last content can be scrolled above the ad.
                    Spacer(modifier = Modifier.height((130 * screenScale()).dp))
                }

                // This uses AdsSDK.isPremium, not the IapViewModel premium state, and it also
                // needs a working connection.
                val showAds = LocalContext.current.haveInternet() && !AdsSDK.isPremium
                if (showAds) {
                    NativeCollapsibleAds(
                        spaceName = "ADMOB_CollapsibleNative_Done",
                        lifecycleOwner = lifecycleOwner,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height((114 * screenScale()).dp)
                            .align(Alignment.BottomCenter)
                    )
                }
                // Composed last, so the success toast is drawn above the content and the ad.
                ShowToastSuccess(idText = R.string.successfully_saved)
            }
        }
    }
}

/**
 * Must be called off the main thread. Only the state updates are moved back to Main.
 */
private suspend fun renameFile(
    newName: String,
    state: SaveFileState,
    onEvent: (SaveFileEvent) -> Unit
) {
    // The new name is trimmed before the rename. The returned path is the new file location, and a
    // blank result means the rename did not happen.
    val newPath = FileUtils.renameAudio(newName.trim(), state.filePath)
    val ext = FileUtils.getFileEx(newPath)
    // On failure no event is sent, so the rename dialog stays open. On success the path is updated
    // before the dialog closes, so later reads of state.filePath, such as share, use the renamed
    // file.
    if (newPath.isNotBlank()) withContext(Dispatchers.Main) {
        onEvent(SaveFileEvent.ChangFilePath(newPath))
        onEvent(SaveFileEvent.ShowDialogRename(false))
    }
}
