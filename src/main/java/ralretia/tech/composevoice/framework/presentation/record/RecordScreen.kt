/*
 * Composable recording screen that draws itself from RecordViewModel state and turns each tap into
 * a RecordEvent sent through onEvent, so the view model owns recording while the UI only reads
 * state and emits events. Two collected StateFlows feed it: recording state and premium status
 * from IapViewModel. The recording state (NO_RECORD, PLAY_RECORD or another state) drives the
 * icons, timer, ripple and whether leaving needs confirmation. The file also defines the tooltip
 * bubble, the top bar, a pop-to-home helper and a lifecycle-aware back handler that the screen
 * uses.
 */
package ralretia.tech.composevoice.framework.presentation.record

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import unnamed.NativeCollapsibleAds
import unnamed.RecordAdsView
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.AdsUtils
import ralretia.tech.composevoice.ads.TrackingScreen
import ralretia.tech.composevoice.base.BaseScreen
import ralretia.tech.composevoice.framework.presentation.edit_voice.ShowDialogDialogRecordSuccessful
import ralretia.tech.composevoice.framework.presentation.iap.IapState
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.record.customview.RippleView
import ralretia.tech.composevoice.tracking.Tracking
import ralretia.tech.composevoice.ui.theme.BackgroundEdit
import ralretia.tech.composevoice.ui.theme.BackgroundHome
import ralretia.tech.composevoice.ui.theme.Purple
import ralretia.tech.composevoice.ui.theme.TextStyle50014White
import ralretia.tech.composevoice.ui.theme.TextStyleTimeRecord
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.TimeUtils
import ralretia.tech.composevoice.util.haveInternet
import ralretia.tech.composevoice.util.navigateCheck
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

/**
 * navController handles exits, iapViewModel decides whether ads appear, screenName goes to screen
 * tracking, and isReverse is only forwarded to prepareReverse after a successful save.
 * recordViewModel defaults to the Hilt instance from the nearest ViewModelStoreOwner.
 * lifecycleOwner defaults to the composition's owner and serves both the observer below and the
 * collapsible ad.
 */
@SuppressLint("SuspiciousIndentation", "ServiceCast")
@Composable
fun RecordScreen(
    navController: NavController,
    iapViewModel: IapViewModel,
    screenName: String,
    isReverse: Boolean,
    recordViewModel: RecordViewModel = hiltViewModel(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
) {

    // Both flows are collected only while the lifecycle is at least STARTED. Every read of
    // recordState below is the latest snapshot, and any change recomposes the screen.
    val recordState by recordViewModel.state.collectAsStateWithLifecycle()
    val iapState by iapViewModel.state.collectAsStateWithLifecycle()

    val context = LocalContext.current


    // The permission result arrives asynchronously after the system dialog, so StartRecord is sent
    // from this callback rather than from the click handler. A denial sends nothing, and the
    // screen stays in NO_RECORD.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            recordViewModel.onEvent(RecordEvent.StartRecord)
        }
    }

    TrackingScreen(screenName)


    // Keyed on lifecycleOwner, so the observer is registered again if the owner changes and is
    // removed on dispose. addObserver replays events up to the owner's current state, so a newly
    // added observer receives ON_CREATE even when the owner is already resumed. CancelRecord is
    // therefore sent each time this effect starts, including the first composition.
    DisposableEffect(key1 = lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    recordViewModel.onEvent(RecordEvent.CancelRecord)
                }

                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }


    // The Unit key makes this run once when RecordScreen enters composition, not on recomposition.
    // Leaving the screen and coming back runs it again.
    LaunchedEffect(Unit) {
        AdsUtils.loadAds("Native_Recording_Successful")
    }


    // The dialog stays composed while the flag is true. Its callback sends
    // ShowDialogSuccessful(false) before calling prepareReverse, whose lambda forwards the value
    // it receives to navigateCheck.
    if (recordState.isShowDialogSuccessful) {
        ShowDialogDialogRecordSuccessful {
            recordViewModel.onEvent(RecordEvent.ShowDialogSuccessful(false))
            recordViewModel.prepareReverse(context, isReverse) {
                navController.navigateCheck(it)
            }
        }
    }
    // The native-ad layout variant is switched off
    val isABNative = false


    // The inner Box stacks the screen content with the collapsible ad aligned to its bottom, so
    // the ad overlays the lower part of the content instead of pushing it up.
    BaseScreen(backgroundColor = BackgroundEdit) { paddingModifier ->
        Column(modifier = paddingModifier.fillMaxSize()) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(BackgroundHome)
            ) {
                Column {
                    // Same rule as the system back handler at the end: while a recording exists
                    // (any state but NO_RECORD), back opens the exit dialog; otherwise it pops
                    // straight to home.
                    TopBarRecord {
                        if (recordState.isRecord != RecordState.NO_RECORD) {
                            recordViewModel.onEvent(RecordEvent.ShowDialog(true))
                        } else {
                            backScreen(navController)
                        }
                    }
                    // weight(1f) gives this Box all the height left in the Column. Its three
                    // children overlap: the mic area at the top, the timer and controls pushed
                    // down by a 226 dp spacer, and the tooltip pushed down by 208 dp.
                    Box(modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(1.5f)
                                .padding(top = (16 * screenScale()).dp)
                        ) {
                            // RippleView exists only during PLAY_RECORD. The factory runs when
                            // this branch enters composition, so pausing removes the view and
                            // resuming creates a fresh one.
                            if (recordState.isRecord == RecordState.PLAY_RECORD) {
                                AndroidView(
                                    factory = { ctx ->
                                        RippleView(ctx).apply {
                                            visibility = View.VISIBLE
                                        }
                                    },
                                    modifier = Modifier
                                        .fillMaxWidth(fraction = 0.7f)
                                        .aspectRatio(ratio = 1f,)
                                        .align(Alignment.Center)
                                )
                            }
                            // Any active state draws a 114 dp circle behind a white-tinted mic;
                            // NO_RECORD shows the mic untinted with no circle.
                            if (recordState.isRecord != RecordState.NO_RECORD) {
                                Box(
                                    modifier = Modifier
                                        .size(114.dp)
                                        .align(Alignment.Center)
                                        .background(
                                            color = colorResource(id = R.color.Purple),
                                            CircleShape
                                        )
                                ) {
                                    Image(
                                        modifier = Modifier
                                            .size(64.dp)
                                            .align(Alignment.Center),
                                        painter = painterResource(id = R.drawable.ic_mic_24),
                                        contentDescription = null,
                                        colorFilter = ColorFilter.tint(Color.White)
                                    )
                                }
                            } else {
                                Image(
                                    modifier = Modifier
                                        .size(64.dp)
                                        .align(Alignment.Center),
                                    painter = painterResource(id = R.drawable.ic_mic_24),
                                    contentDescription = null,
                                )
                            }
                        }

                        Column {
                            Spacer(modifier = Modifier.height(226.dp))
                            // The timer is blank in NO_RECORD; otherwise timeRecord goes through
                            // TimeUtils.formatMillisToTimeProgress.
                            Text(
                                modifier = Modifier.fillMaxWidth(),
                                text = if (recordState.isRecord != RecordState.NO_RECORD) {
                                    TimeUtils.formatMillisToTimeProgress(recordState.timeRecord)
                                } else {
                                    ""
                                },
                                textAlign = TextAlign.Center,
                                style = TextStyleTimeRecord
                            )

                            Spacer(modifier = Modifier.height(8.dp))
                            // aspectRatio(4f) makes the row a quarter as tall as it is wide, and
                            // SpaceEvenly spreads out however many buttons the current state
                            // shows.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(4f),
                                horizontalArrangement = Arrangement.SpaceEvenly,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The cancel button exists only while a recording is active. It
                                // sends the same CancelRecord used when the lifecycle effect
                                // starts and when the exit dialog is confirmed.
                                if (recordState.isRecord != RecordState.NO_RECORD) {
                                    Image(
                                        modifier = Modifier
                                            .size(48.dp)
                                            .preventDoubleClickable {
                                                recordViewModel.onEvent(RecordEvent.CancelRecord)
                                            },
                                        painter = painterResource(id = R.drawable.ic_record_audio_cancel),
                                        contentDescription = null,
                                    )
                                }
                                // The main button is a three-way toggle, and its icon and action
                                // come from the same state, so they stay in step. NO_RECORD shows
                                // start and begins recording, PLAY_RECORD shows pause and sends
                                // PauseRecord, and every other state shows play and sends
                                // ResumeRecord.
                                Image(
                                    modifier = Modifier
                                        .size(72.dp)
                                        .preventDoubleClickable {
                                            val event = when (recordState.isRecord) {
                                                RecordState.NO_RECORD -> {
                                                    // With permission already granted, StartRecord is
                                                    // sent at once. Otherwise Constants.checkPermission
                                                    // is set, the request is launched and
                                                    // RecordEvent.NULL is returned, so the onEvent call
                                                    // below still runs but starting is left to the
                                                    // launcher callback.
                                                    val permissionCheckResult =
                                                        ContextCompat.checkSelfPermission(
                                                            context,
                                                            Manifest.permission.RECORD_AUDIO
                                                        )
                                                    if (permissionCheckResult == PackageManager.PERMISSION_GRANTED) RecordEvent.StartRecord
                                                    else {
                                                        Constants.checkPermission = true
                                                        launcher.launch(Manifest.permission.RECORD_AUDIO)
                                                        RecordEvent.NULL
                                                    }
                                                }

                                                RecordState.PLAY_RECORD -> RecordEvent.PauseRecord
                                                else -> RecordEvent.ResumeRecord
                                            }
                                            recordViewModel.onEvent(event)
                                        },
                                    painter = when (recordState.isRecord) {
                                        RecordState.NO_RECORD -> painterResource(id = R.drawable.ic_record_starts)
                                        RecordState.PLAY_RECORD -> painterResource(id = R.drawable.ic_pause_record)
                                        else -> painterResource(id = R.drawable.ic_play_discord)
                                    }, contentDescription = null,
                                )
                                if (recordState.isRecord != RecordState.NO_RECORD) {
                                    if (isABNative) {
                                        Spacer(modifier = Modifier.size(48.dp))
                                    } else {
                                        // The done button's icon and action share the 5000
                                        // threshold. At timeRecord 4999 the inactive icon shows
                                        // and a tap does nothing. At 5000 the active icon shows,
                                        // and a tap logs hit_5_1 with voice_duration "5000" before
                                        // sending SaveRecord.
                                        Image(
                                            modifier = Modifier
                                                .size(48.dp)
                                                .preventDoubleClickable {
                                                    if (recordState.timeRecord >= 5000) {
                                                        Tracking.logParams("hit_5_1") {
                                                            param(
                                                                "voice_duration",
                                                                recordState.timeRecord.toString()
                                                            )
                                                        }
                                                        recordViewModel.onEvent(RecordEvent.SaveRecord)
                                                    }
                                                },
                                            painter = if (recordState.timeRecord >= 5000)
                                                painterResource(id = R.drawable.ic_record_audio_done_active)
                                            else
                                                painterResource(id = R.drawable.ic_record_audio_done),
                                            contentDescription = null,
                                        )
                                    }
                                }
                            }
                        }
                        // The tooltip is drawn after the controls in the same Box, so it sits on
                        // top of them, starting at 208 dp, 18 dp above where the timer text
                        // begins.
                        if (recordState.isShowTip) {
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Spacer(modifier = Modifier.height(208.dp))
                                TooltipBubble(
                                    text = stringResource(id = R.string.tap_to_start_recording)
                                )

                            }
                        }
                    }

                    // On confirm, the flag is cleared and CancelRecord is sent while this screen
                    // is still the current destination, and only then is it popped. Unlike
                    // backScreen, this removes a single back stack entry.
                    if (recordState.showDialog) {
                        ShowDialogExit(
                            onCancel = { recordViewModel.onEvent(RecordEvent.ShowDialog(false)) },
                            onConfirm = {
                                recordViewModel.onEvent(RecordEvent.ShowDialog(false))
                                recordViewModel.onEvent(RecordEvent.CancelRecord)
                                navController.popBackStack()
                            }
                        )
                    }
                    if (!iapState.isPremium && context.haveInternet()) {
                        if (isABNative) {
                            RecordAdsView(screenName)
                        }
                    }
                    val isHide = recordState.isRecord == RecordState.NO_RECORD || !isABNative
                    if (isABNative && !isHide) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height((68 * screenScale()).dp)
                                .padding(
                                    horizontal = (8 * screenScale()).dp,
                                    vertical = (10 * screenScale()).dp
                                )
                                .background(
                                    Color(0xFFE2D9FF),
                                    RoundedCornerShape((8 * screenScale()).dp)
                                )
                                .border(
                                    (1 * screenScale()).dp,
                                    Purple,
                                    RoundedCornerShape((8 * screenScale()).dp)
                                )
                                .preventDoubleClickable {
                                    if (recordState.timeRecord >= 5000) {
                                        recordViewModel.onEvent(RecordEvent.SaveRecord)
                                    } else {
                                        Toast.makeText(
                                            context,
                                            context.getString(R.string.minimum_time_is_5_seconds),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_download_new),
                                contentDescription = null,
                                modifier = Modifier
                                    .size((24 * screenScale()).dp)
                                    .align(Alignment.Center)
                            )
                        }
                    }
                }

                // The collapsible native ad appears only for users who are not premium and have
                // internet when the screen composes. It is 114 dp scaled by screenScale,
                // bottom-aligned over the content, and receives the screen's lifecycleOwner.
                if (!iapState.isPremium && context.haveInternet() && !isABNative) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height((114 * screenScale()).dp)
                            .align(Alignment.BottomCenter),
                        contentAlignment = Alignment.BottomCenter

                    ) {
                        NativeCollapsibleAds(
                            spaceName = "ADMOB_CollapsibleNative_Record_Audio",
                            lifecycleOwner = lifecycleOwner
                        )
                    }
                }
            }
        }
    }
    // The callback object inside BackHandler is created once, but rememberUpdatedState makes it
    // call the newest lambda. That lambda reads recordState at call time and so sees the current
    // recording state.
    BackHandler {
        if (recordState.isRecord != RecordState.NO_RECORD) {
            recordViewModel.onEvent(RecordEvent.ShowDialog(true))
        } else {
            backScreen(navController)
        }
    }
}


/**
 * Speech-bubble label. The padding is 24 dp on the sides, 12 dp on top, and 12 + 18 = 30 dp at the
 * bottom, where the extra 18 dp matches the arrowHeight given to BubbleShape. The Surface's 10 dp
 * elevation shadow follows that same shape.
 */
@Composable
fun TooltipBubble(text: String, modifier: Modifier = Modifier) {


    Surface(
        modifier = modifier,
        shape = BubbleShape(
            cornerRadius = 8.dp,
            arrowWidth = 24.dp,
            arrowHeight = 18.dp,
        ),
        color = Color(0xFFF3A220),
        elevation = 10.dp
    ) {
        Box(
            modifier = Modifier
                .padding(
                    start = 24.dp,
                    top = 12.dp,
                    end = 24.dp,
                    bottom = 12.dp + 18.dp
                )
        ) {
            Text(
                text = text,
                color = Color.White,
                style = TextStyle50014White
            )
        }
    }
}

/**
 * Pops back to HomeScreen with inclusive set to false, so every destination above home is removed
 * and home stays on top. If home is not on the back stack, popBackStack returns false and pops
 * nothing.
 */
fun backScreen(
    navController: NavController
) {
    navController.popBackStack(
        Screen.HomeScreen.route,
        false
    )
}

/**
 * A 56 dp tall row holding a square 56 dp back icon tinted dark gray, which calls onBack through
 * preventDoubleClickable, followed by the vertically centered title.
 */
@Composable
fun TopBarRecord(onBack: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            modifier = Modifier
                .width(56.dp)
                .aspectRatio(1f)
                .preventDoubleClickable {
                    onBack()
                },
            painter = painterResource(id = R.drawable.ic_back),
            contentDescription = null,
            colorFilter = ColorFilter.tint(color = Color.DarkGray)
        )
        // ResourcesCompat.getFont can return null. The let then leaves fontFamily null, and the
        // default family is used.
        Text(
            text = stringResource(id = R.string.label_record),
            modifier = Modifier
                .align(Alignment.CenterVertically),
            style = TextStyle(
                color = Color.DarkGray,
                fontSize = 16.sp,
                fontFamily = ResourcesCompat.getFont(
                    LocalContext.current,
                    R.font.inter_semibold_600
                )?.let { FontFamily(it) }
            )
        )
    }
}

/**
 * Hooks a back-press callback into the activity's OnBackPressedDispatcher for as long as it stays
 * in composition. The enabled flag can switch it on or off without registering it again.
 */
@Composable
fun BackHandler(
    enabled: Boolean = true,
    onBack: () -> Unit
) {
    // Lets the once-created callback always call the newest onBack, so lambdas that capture fresh
    // state are honored.
    val currentOnBack by rememberUpdatedState(onBack)

    // remember with no keys creates the callback once for the life of this composition; the
    // initial enabled value is only a starting point.
    val backCallback = remember {
        object : OnBackPressedCallback(enabled) {
            override fun handleOnBackPressed() {
                currentOnBack()
            }
        }
    }

    // SideEffect runs after every successful composition and copies the latest enabled value onto
    // the callback.
    SideEffect {
        backCallback.isEnabled = enabled
    }

    // Throws IllegalStateException with this message when no OnBackPressedDispatcherOwner is
    // provided.
    val backDispatcher = checkNotNull(LocalOnBackPressedDispatcherOwner.current) {
        "No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner"
    }.onBackPressedDispatcher
    val lifecycleOwner = LocalLifecycleOwner.current

    // With a lifecycleOwner, the callback is active only while the owner is at least STARTED and
    // is removed on destroy. A change of owner or dispatcher runs onDispose, which removes the old
    // registration before the new one is added. The dispatcher gives the most recently added
    // enabled callback priority.
    DisposableEffect(lifecycleOwner, backDispatcher) {
        backDispatcher.addCallback(lifecycleOwner, backCallback)
        onDispose {
            backCallback.remove()
        }
    }
}
