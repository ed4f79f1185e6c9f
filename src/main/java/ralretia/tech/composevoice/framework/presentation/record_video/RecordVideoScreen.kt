/*
 * Shows a full-screen camera preview for recording video, with controls that start, pause, resume,
 * stop and finish a recording, plus back handling that asks for confirmation while a recording is
 * active. RecordVideoScreen keeps the camera choice and a LifecycleCameraController in composition
 * state, but the recording phase, elapsed time and dialog flags live in RecordVideoViewModel and
 * change only through model.onEvent. Starting goes through recordVideo, which stores the returned
 * recording handle in model.recording before the start event is sent. When a recording finalizes
 * without error, its temp file goes to exportRecordedVideo on Dispatchers.IO. After a successful
 * recording, the screen navigates to the edit screen with the video id.
 */
package ralretia.tech.composevoice.framework.presentation.record_video

import android.content.Context
import android.widget.Toast
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.video.AudioConfig
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.android.fullhd.adssdk.AdsSDK
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.NativeAdsMedium
import unnamed.NativeCollapsibleAds
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.AdsUtils
import ralretia.tech.composevoice.ads.TrackingScreen
import ralretia.tech.composevoice.framework.presentation.edit_voice.ShowDialogDialogRecordSuccessful
import ralretia.tech.composevoice.framework.presentation.record.BackHandler
import ralretia.tech.composevoice.framework.presentation.record_video.RecordVideoState.Companion.RECORDER_STATE_DONE
import ralretia.tech.composevoice.framework.presentation.record_video.RecordVideoState.Companion.RECORDER_STATE_IDLE
import ralretia.tech.composevoice.framework.presentation.record_video.RecordVideoState.Companion.RECORDER_STATE_START
import ralretia.tech.composevoice.framework.presentation.view_base.ToolbarRecord
import ralretia.tech.composevoice.ui.theme.Purple
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.TimeUtils
import ralretia.tech.composevoice.util.delay
import ralretia.tech.composevoice.util.haveInternet
import ralretia.tech.composevoice.util.navigateCheck
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

@Composable
fun RecordVideoScreen(
    navController: NavController,
    screenName: String,
    model: RecordVideoViewModel = hiltViewModel(),
) {
    // Composition reads state.value, while click and back handlers below read model.state.value,
    // so they see the view model's latest state at the moment of the click.
    val state = model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Each camera check runs once per composition lifetime; get() waits on the provider future,
    // and any exception there makes the check false instead of crashing the screen.
    val hasBackCamera = remember {
        runCatching {
            ProcessCameraProvider.getInstance(context).get()
                .hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)
        }.getOrDefault(false)
    }
    val hasFrontCamera = remember {
        runCatching {
            ProcessCameraProvider.getInstance(context).get()
                .hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)
        }.getOrDefault(false)
    }
    // Flipping is allowed only when both cameras exist; with one camera, the selector stays on the
    // one found, back if present and otherwise front.
    val canSwitchCamera = hasBackCamera && hasFrontCamera
    var cameraSelector by remember {
        mutableStateOf(
            if (hasBackCamera) CameraSelector.DEFAULT_BACK_CAMERA else CameraSelector.DEFAULT_FRONT_CAMERA,
        )
    }
    // The controller is remembered so recompositions reuse one instance; both image and video
    // capture use cases are enabled on it, and recordVideo relies on the video one.
    val cameraController = remember {
        LifecycleCameraController(context).apply {
            setEnabledUseCases(
                CameraController.IMAGE_CAPTURE or
                        CameraController.VIDEO_CAPTURE,
            )
        }
    }
    // Re-runs whenever cameraSelector changes, so a flip in the toolbar reaches the controller
    // here; an exception from the assignment is dropped and the controller keeps its previous
    // camera.
    LaunchedEffect(key1 = cameraSelector) {
        runCatching { cameraController.cameraSelector = cameraSelector }
    }

    TrackingScreen(screenName = screenName)
    // While the screen is composed, an ON_PAUSE of the host lifecycle during an active recording
    // sends a pause event, so the recording is paused rather than left running in the background.
    // The observer is removed on dispose or when lifecycleOwner changes.
    DisposableEffect(key1 = lifecycleOwner) {
        val observer =
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_PAUSE && cameraController.isRecording) {
                    runCatching {
                        model.onEvent(RecordVideoEvent.RecordVideoPause)
                    }
                }
            }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Keyed on Unit, so this load is requested once each time the screen enters composition, not
    // on every recomposition.
    LaunchedEffect(key1 = Unit) {
        AdsUtils.loadAds("Native_Recording_Successful")
    }

    // The flag is cleared after navigating, so the dialog does not show again when this screen
    // recomposes or is returned to.
    if (state.value.isShowDialogSuccessful) {
        ShowDialogDialogRecordSuccessful {
            // The route is the edit screen's route plus "/" plus Constants.ID_VIDEO, which tells
            // the edit screen to open the video result.
            navController.navigateCheck(
                Screen.EditVoiceScreen.route + "/" + Constants.ID_VIDEO,
            )
            model.onEvent(RecordVideoEvent.ShowDialogSuccessful(false))
        }
    }

    Scaffold { padding ->
        val isABNative = false
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .padding(paddingValues = padding)
                .background(Color.Black),
        ) {
            // Confirming the discard dialog stops the recording and hides the dialog before
            // leaving. The pop is wrapped in delay(90) so it runs after those two events, and it
            // removes only the top back-stack entry, unlike backScreen.
            if (state.value.isShowDialog) {
                ShowDialogDiscardVideo(onNo = {
                    model.onEvent(RecordVideoEvent.DismissDialog)
                }, onYes = {
                    model.onEvent(RecordVideoEvent.RecordVideoStop)
                    model.onEvent(RecordVideoEvent.DismissDialog)
                    delay(90) {
                        navController.popBackStack()
                    }
                })
            }
            // The preview fills the Box at a 9:16 aspect ratio, and the controls column below is
            // drawn over it.
            CameraPreview(
                controller = cameraController,
                modifier = Modifier
                    .fillMaxSize()
                    .aspectRatio(9f / 16f),
            )
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(modifier = Modifier.height(24.dp))
                // Any state other than RECORDER_STATE_IDLE, including paused and done, opens the
                // discard dialog instead of leaving; only an idle screen returns straight to Home.
                // This matches the system back handler at the end of the composable.
                ToolbarRecord(state = state.value, onBackClick = {
                    if (model.state.value.recorderState != RECORDER_STATE_IDLE) {
                        model.onEvent(RecordVideoEvent.ShowDialog)
                    } else {
                        backScreen(navController)
                    }
                }, onFlipClick = {
                    if (canSwitchCamera) {
                        // Assigning the new selector changes the LaunchedEffect key above, which
                        // then applies it to the camera controller.
                        cameraSelector = if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                            CameraSelector.DEFAULT_FRONT_CAMERA
                        } else {
                            CameraSelector.DEFAULT_BACK_CAMERA
                        }
                    }
                })
                // The weight pushes the control panel to the bottom of the column, under the
                // toolbar and the preview area.
                Spacer(modifier = Modifier.weight(1f))
                // The 128dp panel fades from transparent to black so the white timer text stays
                // readable over the preview.
                Column(
                    modifier = Modifier
                        .height(128.dp)
                        .fillMaxWidth(1f)
                        .background(
                            brush = Brush.verticalGradient(
                                listOf(
                                    Color.Transparent,
                                    Color.Black,
                                ),
                            ),
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Spacer(modifier = Modifier.height(24.dp))
                    // The timer is hidden only while idle; in the started, paused or done states
                    // it shows the view model's timeRecord in milliseconds, formatted by
                    // TimeUtils.
                    val text = if (state.value.recorderState != RECORDER_STATE_IDLE) {
                        TimeUtils.formatMillisToTimeProgress(state.value.timeRecord)
                    } else {
                        ""
                    }
                    // The font is looked up on each recomposition; if getFont returns null,
                    // fontFamily stays null and Text uses the default family.
                    val typeface = ResourcesCompat.getFont(context, R.font.inter_medium_500)
                    val fontFamily = typeface?.let { FontFamily(it) }
                    Text(
                        text = text,
                        modifier = Modifier.fillMaxWidth(1f),
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 12.sp,
                            fontFamily = fontFamily
                        )
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp)
                            .padding(horizontal = 40.dp, vertical = 0.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The stop button exists only while a recording is in progress, so it is
                        // absent when idle and after done.
                        if (state.value.recorderState != RECORDER_STATE_IDLE && state.value.recorderState != RECORDER_STATE_DONE) {
                            Image(
                                painter = painterResource(
                                    id = R.drawable.ic_record_video_stop
                                ),
                                contentDescription = null,
                                modifier = Modifier
                                    .width(56.dp)
                                    .height(56.dp)
                                    .preventDoubleClickable {
                                        model.onEvent(RecordVideoEvent.RecordVideoStop)
                                    },
                            )
                        }
                        Spacer(modifier = Modifier.weight(1f))
                        Image(
                            painter = if (state.value.recorderState != RECORDER_STATE_START) {
                                painterResource(id = R.drawable.ic_record_video_start)
                            } else {
                                painterResource(id = R.drawable.ic_record_video_pause)
                            },
                            contentDescription = null,
                            modifier = Modifier
                                .width(56.dp)
                                .height(56.dp)
                                .preventDoubleClickable {
                                    // recorderState 0 starts a new recording, 1 pauses it, and any
                                    // other value resumes it. The start event is sent only after
                                    // recordVideo has stored a recording.
                                    if (state.value.recorderState == RECORDER_STATE_IDLE) {
                                        // recordVideo either stores a new recording in
                                        // model.recording or leaves it null on failure, so the
                                        // check right after it decides whether the state may move
                                        // to started.
                                        recordVideo(
                                            context,
                                            navController,
                                            model,
                                            cameraController,
                                        )
                                        if (model.recording != null) {
                                            model.onEvent(RecordVideoEvent.RecordVideoStart)
                                        }
                                    } else if (state.value.recorderState == RECORDER_STATE_START) {
                                        model.onEvent(RecordVideoEvent.RecordVideoPause)
                                    } else {
                                        model.onEvent(RecordVideoEvent.RecordVideoResume)
                                    }
                                },
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        // The done button follows the same visibility rule as the stop button;
                        // with isABNative false, the Image branch is the one shown.
                        if (state.value.recorderState != RECORDER_STATE_IDLE && state.value.recorderState != RECORDER_STATE_DONE) {
                            if (isABNative) {
                                Spacer(modifier = Modifier.size(56.dp))
                            } else {
                                Image(
                                    painter = painterResource(
                                        id = R.drawable.ic_record_video_done
                                    ),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .width(56.dp)
                                        .height(56.dp)
                                        .preventDoubleClickable {
                                            // Finishing needs at least 5000 ms of recorded time:
                                            // at timeRecord 4999, a tap does nothing and the icon
                                            // is drawn at 0.24 alpha; at 5000, the tap sends
                                            // RecordVideoDone and the icon is fully opaque.
                                            if (model.state.value.timeRecord < 5000) {
                                                Unit
                                            } else {
                                                model.onEvent(RecordVideoEvent.RecordVideoDone)
                                            }
                                        },
                                    alpha = if (state.value.timeRecord < 5000) 0.24f else 1f
                                )
                            }
                        }
                    }
                }
                // When the device has internet and AdsSDK.isPremium is false, the non-isABNative
                // branch adds a 112dp spacer, which lifts the controls above the box placed at the
                // bottom by the block further down.
                if (context.haveInternet() && !AdsSDK.isPremium) {
                    if (isABNative) {
                        Box(
                            contentAlignment = Alignment.TopStart,
                        ) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height((20 * screenScale()).dp)
                                    .align(Alignment.BottomCenter)
                                    .background(color = Color.White),
                            ) {}
                            NativeAdsMedium("ADMOB_Native_Record_Video", false)
                        }
                    } else {
                        Spacer(
                            modifier = Modifier.height(112.dp),
                        )
                    }
                }
                if (isABNative) {
                    if (state.value.recorderState != RECORDER_STATE_IDLE && state.value.recorderState != RECORDER_STATE_DONE) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height((68 * screenScale()).dp)
                                .background(Color.White)
                                .padding(
                                    horizontal = (8 * screenScale()).dp,
                                    vertical = (10 * screenScale()).dp,
                                )
                                .background(
                                    Color(0xFFE2D9FF),
                                    RoundedCornerShape((8 * screenScale()).dp),
                                )
                                .border(
                                    (1 * screenScale()).dp,
                                    Purple,
                                    RoundedCornerShape((8 * screenScale()).dp),
                                )
                                .preventDoubleClickable {
                                    if (state.value.timeRecord >= 5000) {
                                        model.onEvent(RecordVideoEvent.RecordVideoDone)
                                    } else {
                                        Toast.makeText(
                                            context,
                                            context.getString(R.string.minimum_time_is_5_seconds),
                                            Toast.LENGTH_SHORT,
                                        ).show()
                                    }
                                },
                            contentAlignment = Alignment.TopStart,
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_download_new),
                                contentDescription = null,
                                modifier = Modifier
                                    .size((24 * screenScale()).dp)
                                    .align(Alignment.Center),
                            )
                        }
                    } else if (!(context.haveInternet() && !AdsSDK.isPremium)) {
                        Box(
                            modifier = Modifier
                                .height((68 * screenScale()).dp)
                                .fillMaxWidth()
                                .background(Color.Black),
                        )
                    }
                }
            }
            // The same internet and premium condition as the spacer above controls this 360 times
            // screenScale() dp box, which is aligned to the bottom of the outer Box and hosts
            // NativeCollapsibleAds, with lifecycleOwner passed through.
            if (context.haveInternet() && !AdsSDK.isPremium && !isABNative) {
                Box(
                    contentAlignment = Alignment.BottomCenter,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((360 * screenScale()).dp)
                        .align(Alignment.BottomCenter)
                ) {
                    NativeCollapsibleAds(
                        "ADMOB_CollapsibleNative_Record_Video",
                        lifecycleOwner
                    )
                }
            }
        }
    }
    // System back uses the same rule as the toolbar back button, so both routes out of the screen
    // confirm before a non-idle recording is abandoned.
    BackHandler(enabled = true) {
        if (model.state.value.recorderState != RECORDER_STATE_IDLE) {
            model.onEvent(RecordVideoEvent.ShowDialog)
        } else {
            backScreen(navController)
        }
    }
}

/**
 * Pops back to the Home route and keeps Home on top because inclusive is false; if no Home entry
 * is on the back stack, NavController pops nothing.
 */
private fun backScreen(navController: NavController) {
    navController.popBackStack(
        route = Screen.HomeScreen.route,
        inclusive = false,
    )
}

/**
 * Starts a recording into the temp video file and passes the returned recording handle to the view
 * model. Any exception thrown while preparing or starting is swallowed, and the stored recording is
 * then cleared.
 */
private fun recordVideo(
    context: Context,
    navController: NavController,
    viewModel: RecordVideoViewModel,
    cameraController: LifecycleCameraController,
) {
    // Deleting the file, building the output options and starting the recording all run inside
    // runCatching, so a failure at any step ends in onFailure rather than throwing into the click
    // handler.
    runCatching {
        val outputFile = Constants.getTempVideo(context)
        // The temp path is reused for each recording, so an older file left there is removed
        // before the new recording writes to it.
        if (outputFile.exists()) {
            outputFile.delete()
        }
        // Start recording video using LifecycleCameraController
        viewModel.recording =
            cameraController.startRecording(
                FileOutputOptions.Builder(outputFile).build(),
                AudioConfig.create(true),
                ContextCompat.getMainExecutor(context),
                { event ->
                    when (event) {
                        is VideoRecordEvent.Finalize -> {
                            // The listener runs on the main executor and acts only on Finalize, so
                            // start and status events change nothing here. A finalize with an
                            // error sends a stop event and clears the handle so it is not used
                            // again.
                            if (event.hasError()) {
                                viewModel.onEvent(RecordVideoEvent.RecordVideoStop)
                                viewModel.recording = null
                            } else {
                                // On success, exportRecordedVideo gets the same outputFile the
                                // recording wrote to, and it runs on Dispatchers.IO so the file
                                // work stays off the main thread that delivers this event.
                                CoroutineScope(Dispatchers.IO).launch {
                                    exportRecordedVideo(context, viewModel, outputFile)
                                }
                            }
                        }
                    }
                },
            )
    }.onFailure {
        // Clearing the handle here keeps model.recording null after a failed start, so the
        // caller's null check skips RecordVideoStart and the state stays idle.
        viewModel.recording = null
    }
}
