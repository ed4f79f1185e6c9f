/*
 * Drives a screen that shows an audio processing run and then lets the user keep the result.
 * ProcessingScreen collects ProcessingViewModel state and one-shot effects, sends events up, and
 * routes navigation effects to a ProcessingNavigator. ProcessingContent is a stateless layout
 * driven by ProcessingVoiceState and callbacks. On entry, the screen clears the update flag before
 * it sends InitDataEx with the cut model and the two effects. Tapping Done builds a FileModel from
 * the cut model and the saved file and passes it to updateAudio. Ads appear only for non-premium
 * users with internet, and the collapsible ad space is dismissed when the screen leaves
 * composition.
 */
package ralretia.tech.composevoice.framework.presentation.processing

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.android.fullhd.adssdk.admob.native_collapsible.AdmobNativeCollapsible
import com.dortaza.fmodsound.SoundEffect
import com.dortaza.fmodsound.VoiceEffect
import java.io.File
import java.util.Calendar
import unnamed.NativeCollapsibleAds
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.TrackingScreen
import ralretia.tech.composevoice.base.BaseScreen
import ralretia.tech.composevoice.business.domain.FileModel
import ralretia.tech.composevoice.framework.presentation.cut_voice.CutAudioModel
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.record.BackHandler
import ralretia.tech.composevoice.framework.presentation.record.CancelAndGoBack
import ralretia.tech.composevoice.framework.presentation.view_base.ToolbarProgress
import ralretia.tech.composevoice.ui.theme.ComposeVoiceTheme
import ralretia.tech.composevoice.ui.theme.BackgroundHome
import ralretia.tech.composevoice.ui.theme.TextStyleProgressDone
import ralretia.tech.composevoice.ui.theme.TextStyleSave
import ralretia.tech.composevoice.util.MetaTracker
import ralretia.tech.composevoice.util.TimeUtils
import ralretia.tech.composevoice.util.haveInternet
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale
import ralretia.tech.composevoice.util.toast

@Composable
fun ProcessingScreen(
    navController: NavController,
    iapViewModel: IapViewModel,
    cutAudioModel: CutAudioModel,
    soundEffect: SoundEffect,
    voiceEffect: VoiceEffect,
    screenName: String,
    viewModel: ProcessingViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val iapState by iapViewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    // Recomputed on every recomposition, so going premium or losing the connection removes the ad
    // box, the progress highlight and the 140dp bottom reserve together.
    val isShowAds = !iapState.isPremium && context.haveInternet()
    // remember has no keys, so the navigator keeps the first navController, context and screenName
    // for as long as this composable stays in the composition.
    val navigation = remember {
        ProcessingNavigator(navController, context, screenName)
    }
    TrackingScreen(screenName)

    // Keyed on Unit, so this runs once per entry. UpdateData(false) comes first, clearing the flag
    // that the Done guard checks before the run is started with InitDataEx.
    LaunchedEffect(Unit) {
        viewModel.onEvent(ProcessingEvent.UpdateData(false))
        viewModel.onEvent(ProcessingEvent.InitDataEx(cutAudioModel, soundEffect, voiceEffect))
    }

    LaunchedEffect(Unit) {
        // The flag is a shared field on MetaTracker, set before logging, so "audio_saved" is sent
        // at most once while the flag stays true, however many times this screen opens.
        if (!MetaTracker.isPushEventAudioSaved) {
            MetaTracker.isPushEventAudioSaved = true
            MetaTracker.logEvent("audio_saved")
        }

        // collect suspends for as long as this effect lives, so every effect emitted while the
        // screen is shown reaches the navigator, and none is handled after it leaves.
        viewModel.effect.collect { effect ->
            when (effect) {
                is ProcessingEffect.NavigateToSaveFile -> {
                    navigation.navigateToSaveFile(effect.id, effect.isVideo, effect.isTextToVoice)
                }

                is ProcessingEffect.NavigateToReverseVoice -> {
                    navigation.navigateToReverseVoice(effect.origin, effect.reverse)
                }

                ProcessingEffect.PopBackStack -> navigation.popBackStack()
            }
        }
    }

    // A failed run has no result to show: the screen tells so and goes back.
    LaunchedEffect(state.isFail) {
        // Keyed on isFail, so the toast and exit fire when the flag becomes true, not on every
        // recomposition.
        if (state.isFail) {
            context.toast(R.string.an_error_occurred)
            viewModel.exit()
        }
    }

    // Cleanup runs when the screen leaves composition. lastProgress is reset to 0 so the next run
    // starts from zero. The space name must match the one passed to NativeCollapsibleAds below, or
    // that ad stays up.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.lastProgress = 0
            AdmobNativeCollapsible.dismissCollapsible("ADMOB_CollapsibleNative_Progress")
        }
    }

    BaseScreen(backgroundColor = BackgroundHome) {
        ProcessingContent(
            modifier = it,
            state = state,
            isShowAds = isShowAds,
            screenName = screenName,
            onBack = {
                viewModel.onEvent(ProcessingEvent.ShowDialogExit(true))
            },
            onDone = {
                if (!state.isUpdate && state.isSuccess && !state.isShowDialogExit) {
                    // The guard lets the save happen only once a run has succeeded, while no exit
                    // dialog is open and no update is already in progress. UpdateData(true) is
                    // sent before the model is built, so later taps see isUpdate set and do
                    // nothing.
                    viewModel.onEvent(ProcessingEvent.UpdateData(true))
                    // The id, name and path come from the cut model, with every "|" in the path
                    // turned into "/". Size and pathSave come from the file at state.pathSave.
                    val model = FileModel(
                        id = cutAudioModel.idCut,
                        name = cutAudioModel.name,
                        uri = "",
                        path = cutAudioModel.path.replace("|", "/"),
                        timeCreated = Calendar.getInstance().timeInMillis,
                        duration = try {
                            // If reading the media duration throws, the length of the cut is used
                            // instead. For example, startCut 2000 and endCut 7500 give 5500, in
                            // the cut model's own units.
                            TimeUtils.getMediaDuration(File(state.pathSave), context)
                        } catch (e: Exception) {
                            cutAudioModel.endCut - cutAudioModel.startCut
                        },
                        size = File(state.pathSave).length().toFloat(),
                        pathSave = state.pathSave
                    )
                    viewModel.updateAudio(model, cutAudioModel)
                }
            },
            onDismissDialog = {
                viewModel.onEvent(ProcessingEvent.ShowDialogExit(false))
            },
            onConfirmExit = {
                viewModel.onEvent(ProcessingEvent.ShowDialogExit(false))
                viewModel.exit()
            },
            lifecycle = owner,
            cutAudioModel = cutAudioModel
        )
    }

    // System back goes through the same ShowDialogExit(true) event as the toolbar back action, so
    // leaving always asks for confirmation first.
    BackHandler(true) {
        viewModel.onEvent(ProcessingEvent.ShowDialogExit(true))
    }
}

/**
 * A pure layout with no view model. It switches between the in-progress and done looks on
 * state.isSuccess, which lets the previews below drive it with plain state values.
 */
@Composable
fun ProcessingContent(
    modifier: Modifier = Modifier,
    state: ProcessingVoiceState,
    isShowAds: Boolean,
    screenName: String,
    cutAudioModel: CutAudioModel,
    onBack: () -> Unit,
    onDone: () -> Unit,
    onDismissDialog: () -> Unit,
    onConfirmExit: () -> Unit,
    lifecycle: LifecycleOwner
) {
    Column(
        modifier = modifier.background(BackgroundHome),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ToolbarProgress(R.string.processing, onBack)
        // The Box lets the ad overlay the bottom of the content column instead of taking part in
        // its flow.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // While processing, a static image fills the top. After success, the done
                // animation and a message replace it. The message reads "process successfully" for
                // a reversed audio and "save successfully" otherwise.
                if (!state.isSuccess) {
                    ProcessingLoadAds()
                } else {
                    Loader()
                    Text(
                        text = if (cutAudioModel.isReveresAudio) stringResource(R.string.process_successfully) else stringResource(
                            R.string.save_successfully
                        ), style = TextStyleSave
                    )
                }
                // The progress and speed readout is shown only until success. It is highlighted
                // whenever ads are shown.
                ItemAudioProcessing(
                    cutAudioModel,
                    state.progress,
                    state.speed,
                    showProgress = !state.isSuccess,
                    highlighted = isShowAds
                )
                // The weighted spacer takes all free height, pushing the Done button and the
                // bottom spacer to the foot of the screen.
                Spacer(Modifier.weight(1f))
                if (state.isSuccess) {
                    // Sizes scale with screenScale. For example, a scale of 1.2 gives a 48dp tall
                    // button with 24dp side padding. Done exists only after success, and taps pass
                    // through preventDoubleClickable before reaching onDone.
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .height((40 * screenScale()).dp)
                        .padding(horizontal = (20 * screenScale()).dp)
                        .background(Color(0xFF6C43FF), RoundedCornerShape(8.dp))
                        .preventDoubleClickable(onClick = {
                            onDone()
                        }), contentAlignment = Alignment.Center) {
                        Text(
                            text = stringResource(R.string.done),
                            style = TextStyleProgressDone
                        )
                    }
                }
                // With ads, 140dp is kept free so the ad overlaid at the bottom does not cover the
                // Done button. Without ads, only a 24dp margin remains.
                if (isShowAds) {
                    Spacer(Modifier.height(140.dp))
                } else {
                    Spacer(Modifier.height(24.dp))
                }
            }
            // Drawn after the column inside the same Box, so the ad sits on top of the content at
            // the bottom edge.
            if (isShowAds) {
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)) {
                    NativeCollapsibleAds(
                        spaceName = "ADMOB_CollapsibleNative_Progress",
                        lifecycleOwner = lifecycle
                    )
                }
            }
        }

    }
    // The exit dialog is placed outside the Column, so it appears over the whole screen whenever
    // isShowDialogExit is true.
    if (state.isShowDialogExit) {
        CancelAndGoBack(onDismissDialog, onConfirmExit)
    }
}

@Composable
fun Loader() {
    // The composition is null until the raw resource has loaded, so the 178dp slot stays empty
    // until then.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.done))
    LottieAnimation(
        composition,
        modifier = Modifier.size(178.dp)
    )
}

@Composable
fun ProcessingLoadAds() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The aspect ratio ties height to width. For example, 328dp of width after padding gives a
        // height of about 220dp.
        Image(
            painterResource(R.drawable.img_progress),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.4909091f)
        )
    }
}


/**
 * Shows the in-progress look with ads: the image, progress 20 at speed 2.0, and the 140dp ad
 * reserve.
 */
@Preview
@Composable
fun ProcessingScreenPreview() {
    ComposeVoiceTheme {
        ProcessingContent(
            state = ProcessingVoiceState(progress = 20, speed = 2.0f),
            isShowAds = true,
            screenName = "",
            onBack = {},
            onDone = {},
            onConfirmExit = {},
            lifecycle = LocalLifecycleOwner.current,
            onDismissDialog = {},
            cutAudioModel = CutAudioModel()
        )
    }
}

/**
 * Shows the finished look: the done animation, the save message for a default cut model, and the
 * Done button above the ad space.
 */
@Preview
@Composable
fun ProcessingScreenSuccessPreview() {
    ComposeVoiceTheme {
        ProcessingContent(
            state = ProcessingVoiceState(progress = 100, isSuccess = true),
            isShowAds = true,
            screenName = "",
            onBack = {},
            onDone = {},
            onConfirmExit = {},
            lifecycle = LocalLifecycleOwner.current,
            onDismissDialog = {},
            cutAudioModel = CutAudioModel()
        )
    }
}
