/*
 * Builds the reverse-voice playback screen in Compose. ReveresVoiceScreen holds all the state
 * wiring: it collects the view model's state and effect streams, links lifecycle events to
 * playback, and turns rename, save and permission results into ReveresVoiceEvent values sent
 * through viewModel.onEvent. The composables below it hold no state of their own. State flows down
 * from ReveresVoiceContent into AudioPlayerCard (SaveFileDetail, SaveFileAudioPlaying) and
 * PlayControls (two PlayCards), and user actions flow back up as lambdas. InitData is sent once,
 * when the screen enters composition, and OnDestroy is sent when it leaves.
 */
package ralretia.tech.composevoice.framework.presentation.reverse_voice

import android.Manifest
import android.app.Activity
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Surface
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.NativeCollapsibleAds
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.TrackingScreen
import ralretia.tech.composevoice.base.BaseScreen
import ralretia.tech.composevoice.di.AppTextStyle
import ralretia.tech.composevoice.framework.presentation.dialog.DialogInterFull
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.record.BackHandler
import ralretia.tech.composevoice.framework.presentation.saved.MusicProgress
import ralretia.tech.composevoice.framework.presentation.savefile.ShowDialogRename
import ralretia.tech.composevoice.framework.presentation.savefile.checkRename
import ralretia.tech.composevoice.framework.presentation.view_base.ToolBarReverseVoiceRecord
import ralretia.tech.composevoice.tracking.Tracking
import ralretia.tech.composevoice.ui.theme.ComposeVoiceTheme
import ralretia.tech.composevoice.ui.theme.BackgroundEdit
import ralretia.tech.composevoice.ui.theme.Gray_2
import ralretia.tech.composevoice.ui.theme.Purple
import ralretia.tech.composevoice.ui.theme.TextStyleAudioSaved
import ralretia.tech.composevoice.ui.theme.TextStyleSaveFileInfo
import ralretia.tech.composevoice.ui.theme.TextStyleSaveFileName
import ralretia.tech.composevoice.util.FileUtils
import ralretia.tech.composevoice.util.TimeUtils
import ralretia.tech.composevoice.util.haveInternet
import ralretia.tech.composevoice.util.isValidName
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

@Composable
fun ReveresVoiceScreen(
    navController: NavController, origin: String, idReverse: String, screenName: String,
    iapViewModel: IapViewModel, viewModel: ReveresVoiceViewModel = hiltViewModel()
) {
    // Collected with lifecycle awareness, so each recomposition reads the latest ReveresVoiceSate
    // while the owner is at least started.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val iapState by iapViewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // The result is a map from permission to granted flag. Save proceeds only when every entry is
    // true. On denial nothing happens. An empty map also passes, because all returns true on an
    // empty collection.
    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions.all { it.value }) {
                viewModel.onEvent(ReveresVoiceEvent.OnSaveClick)
            }
        }
    TrackingScreen(screenName)
    // Remembered, so one navigator survives recomposition. It is built with the first
    // navController, context and screenName, and later values of these are not picked up.
    val navigator = remember {
        ReveresVoiceNavigator(navController, context, screenName)
    }
    // Keyed on Unit, so InitData runs once per entry into composition. If origin or idReverse
    // change while the screen stays composed, InitData is not sent again.
    LaunchedEffect(key1 = Unit) {
        viewModel.onEvent(ReveresVoiceEvent.InitData(origin, idReverse))
    }
    // Kept in its own effect because collect suspends until the effect is cancelled, which happens
    // when this composable leaves composition. Every effect emitted while collecting goes to the
    // navigator.
    LaunchedEffect(key1 = Unit) {
        viewModel.effect.collect { effect ->
            navigator.handleEffect(effect, navController)
        }
    }

    // Keyed on lifecycleOwner. If the owner changes, onDispose runs for the old one, which also
    // sends OnDestroy, and a fresh observer is registered.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // Reassigned on every resume, so a dialog shown later pauses this screen's
                    // playback. The handler replaces whatever was stored on the shared
                    // DialogInterFull before.
                    DialogInterFull.onShowDialog = {
                        viewModel.onEvent(ReveresVoiceEvent.SetPlay(false))
                    }
                    // If the dialog is already up when the screen resumes, playback is deferred
                    // until the dialog is dismissed. Otherwise playback starts at once.
                    if (DialogInterFull.isDialogShowing) {
                        DialogInterFull.onDismissDialog = {
                            viewModel.onEvent(ReveresVoiceEvent.SetPlay(true))
                        }
                    } else {
                        viewModel.onEvent(ReveresVoiceEvent.SetPlay(true))
                    }
                }

                // Every event other than ON_RESUME, this one included, sends SetPlay(false).
                Lifecycle.Event.ON_PAUSE -> {
                    viewModel.onEvent(ReveresVoiceEvent.SetPlay(false))
                }

                else -> {
                    viewModel.onEvent(ReveresVoiceEvent.SetPlay(false))
                }
            }
        }
        // addObserver replays the events up to the current state. On an already resumed owner,
        // ON_CREATE and ON_START arrive first and send SetPlay(false) through the else branch,
        // then ON_RESUME sends SetPlay(true) or defers it.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            // Sent after the observer is removed, so no lifecycle event can send SetPlay after the
            // view model has been told to shut down.
            viewModel.onEvent(ReveresVoiceEvent.OnDestroy)
        }
    }
    // The returned Boolean is handed back to ShowDialogRename. An unchanged name hides the dialog
    // and returns true without renaming. Any other name must pass both checkRename against the
    // current file path and isValidName on its trimmed, lowercased form. For example, "Clip 1 "
    // against "Clip 1" is not equal, so both checks run.
    if (state.showDialogRename) {
        ShowDialogRename(state.fileName, {
            if (it == state.fileName) {
                viewModel.onEvent(ReveresVoiceEvent.ShowDialogRename(false))
                true
            } else {
                val isValid = checkRename(it, state.filePath)
                val checkInputName = isValidName(it.trim().lowercase())
                if (isValid && checkInputName) {
                    // Runs in a new IO scope that is not tied to this composable, so leaving the
                    // screen does not cancel it. renameFile receives the state captured when the
                    // name was confirmed.
                    CoroutineScope(Dispatchers.IO).launch {
                        renameFile(it, state, viewModel)
                    }
                }
                isValid && checkInputName
            }
        }) {
            // The dismiss lambda only hides the dialog and changes nothing else.
            viewModel.onEvent(ReveresVoiceEvent.ShowDialogRename(false))
        }
    }
    // Requires the composition's context to be an Activity; any other context throws
    // ClassCastException here.
    val activity = (context as Activity)
    BaseScreen(backgroundColor = BackgroundEdit) { modifierBase ->
        ReveresVoiceContent(modifierBase, state, onBack = {
            viewModel.onEvent(ReveresVoiceEvent.OnBackClick)
        }, onSave = {
            Tracking.logEvent("hit_19_3", Bundle.EMPTY)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 (TIRAMISU), save starts directly, with no runtime permission
                // request.
                viewModel.onEvent(ReveresVoiceEvent.OnSaveClick)
            } else {
                // Below API 33, WRITE_EXTERNAL_STORAGE is requested first, and OnSaveClick is sent
                // from the launcher callback only if it is granted.
                permissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
            }
        }, onPlayOrPause = { play ->
            viewModel.onEvent(ReveresVoiceEvent.SetPlay(play))
        }, onDrag = { progress, fromUser ->
            viewModel.onEvent(ReveresVoiceEvent.SetProgress(progress, fromUser))
        }, clickRename = {
            viewModel.onEvent(ReveresVoiceEvent.ShowDialogRename(true))
        }, onPlayOriginalClick = {
            Tracking.logEvent("hit_19_1", Bundle.EMPTY)
            viewModel.onEvent(ReveresVoiceEvent.OnPlayOriginalClick)
        }, onPlayReverseClick = {
            Tracking.logEvent("hit_19_2", Bundle.EMPTY)
            viewModel.onEvent(ReveresVoiceEvent.OnPlayReverseClick)
        }, iapViewModel)
    }
    // Passed true, and the system back action sends the same OnBackClick as the toolbar back.
    BackHandler(true) {
        viewModel.onEvent(ReveresVoiceEvent.OnBackClick)
    }
}

/**
 * Lays out the screen from top to bottom: toolbar, hint text, player card, play buttons, then a
 * flexible gap that pushes the optional ad to the bottom. All actions go out through the lambdas
 * passed in.
 */
@Composable
fun ReveresVoiceContent(
    modifier: Modifier,
    state: ReveresVoiceSate,
    onBack: () -> Unit,
    onSave: () -> Unit,
    onPlayOrPause: (Boolean) -> Unit,
    onDrag: (progress: Long, fromUser: Boolean) -> Unit,
    clickRename: () -> Unit,
    onPlayOriginalClick: () -> Unit,
    onPlayReverseClick: () -> Unit,
    iapViewModel: IapViewModel
) {
    // Collected again here because the ad condition below needs isPremium.
    val iapState by iapViewModel.state.collectAsStateWithLifecycle()
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xFFF5F5F5)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ToolBarReverseVoiceRecord(onBack, onSave)
        Text(
            text = stringResource(R.string.listen_to_your_voice_or_play_in_reverse),
            modifier = Modifier.padding(horizontal = 25.dp),
            color = Gray_2,
            style = AppTextStyle.inter_500_12
        )
        Spacer(Modifier.height(16.dp))
        AudioPlayerCard(
            state,
            onPlayOrPause,
            onDrag,
            clickRename
        )

        // Sizes are multiplied by screenScale() before conversion to dp. If it returned 1.2, this
        // gap would be 28.8dp.
        Spacer(Modifier.height((24 * screenScale()).dp))

        PlayControls(
            onPlayOriginalClick = onPlayOriginalClick,
            onPlayReverseClick = onPlayReverseClick
        )

        // weight(1f) takes all remaining height in the Column, so the ad sits at the bottom edge.
        // When the ad is absent, the gap simply fills the space.
        Spacer(Modifier.weight(1f))
        val context = LocalContext.current
        // The ad is only shown online and for non-premium users
        if (context.haveInternet() && !iapState.isPremium) {
            // The condition is evaluated on recomposition, so the ad appears or disappears only
            // when this composable recomposes.
            NativeCollapsibleAds(
                "CollapsibleNative_Play_Reverse",
                LocalLifecycleOwner.current,
                Modifier
                    .fillMaxWidth()
                    .height((114 * screenScale()).dp)
            )
        }
    }
}

/**
 * Two cards share the row equally, since each has weight(1f), with a scaled 12dp gap between them.
 * The original-play card is plain and the reverse card is highlighted.
 */
@Composable
fun PlayControls(
    modifier: Modifier = Modifier,
    onPlayOriginalClick: () -> Unit = {},
    onPlayReverseClick: () -> Unit = {},
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = (20 * screenScale()).dp),
        horizontalArrangement = Arrangement.spacedBy((12 * screenScale()).dp),
        verticalAlignment = Alignment.Top
    ) {
        PlayCard(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.play_original),
            highlighted = false,
            iconRes = R.drawable.ic_btn_play_origin,
            onClick = onPlayOriginalClick
        )

        PlayCard(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.play_reverse),
            highlighted = true,
            iconRes = R.drawable.ic_btn_reverse,
            onClick = onPlayReverseClick
        )
    }
}

@Composable
fun PlayCard(
    modifier: Modifier = Modifier,
    text: String,
    highlighted: Boolean,
    iconRes: Int,
    onClick: () -> Unit,
) {
    // The highlighted flag swaps the palette. Highlighted gives a purple fill with white content;
    // otherwise the fill is white with purple content and a 1dp purple border.
    val containerColor = if (highlighted) {
        Purple
    } else {
        Color.White
    }

    val contentColor = if (highlighted) {
        Color.White
    } else {
        Purple
    }

    val borderColor = if (highlighted) {
        Color.Transparent
    } else {
        Purple
    }

    // The whole card is the click target, routed through preventDoubleClickable. The border is set
    // only when the card is not highlighted.
    Surface(
        modifier = modifier
            .height((90 * screenScale()).dp)
            .preventDoubleClickable { onClick() },
        shape = RoundedCornerShape((16 * screenScale()).dp),
        color = containerColor,
        border = if (!highlighted) BorderStroke(1.dp, borderColor) else null,
        elevation = 0.dp
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Icon above label, both centered; the 32 and 12 sizes scale with screenScale().
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size((32 * screenScale()).dp)
            )

            Spacer(Modifier.height((12 * screenScale()).dp))

            Text(
                text = text,
                style = AppTextStyle.inter_600_16,
                color = contentColor,
            )
        }
    }
}

/**
 * A white, flat card (elevation is 0 at any scale) that stacks the file detail row above the
 * playback row.
 */
@Composable
fun AudioPlayerCard(
    state: ReveresVoiceSate,
    onPlayOrPause: (Boolean) -> Unit,
    onDrag: (progress: Long, fromUser: Boolean) -> Unit,
    clickRename: () -> Unit,
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = (16 * screenScale()).dp),
        shape = RoundedCornerShape((8 * screenScale()).dp),
        backgroundColor = Color.White,
        elevation = (0 * screenScale()).dp
    ) {
        Column(
            modifier = Modifier.padding(
                vertical = (16 * screenScale()).dp
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SaveFileDetail(state, clickRename)
            Spacer(Modifier.height((16 * screenScale()).dp))
            SaveFileAudioPlaying(state, onPlayOrPause, onDrag)
        }
    }
}

@Composable
fun SaveFileDetail(state: ReveresVoiceSate, clickRename: () -> Unit) {
    // The middle column takes weight(1f), so a long file name is cut to one line instead of
    // pushing the pen icon off the row.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = (16 * screenScale()).dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_music),
            contentDescription = null,
            modifier = Modifier.size((48 * screenScale()).dp)
        )
        Column(
            Modifier
                .padding(start = (16 * screenScale()).dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = state.fileName,
                maxLines = 1,
                style = TextStyleSaveFileName,
            )
            Spacer(modifier = Modifier.height((4 * screenScale()).dp))
            val context = LocalContext.current
            // getAudioInfo is an extension in FileUtils that takes the context. It is recomputed
            // from filePath on each recomposition of this row.
            Text(
                text = with(FileUtils) { state.filePath.getAudioInfo(context) },
                style = TextStyleSaveFileInfo,
                maxLines = 1,
            )
        }
        // The pen icon is the only rename entry point here; it asks the parent to show the rename
        // dialog.
        Image(painter = painterResource(id = R.drawable.ic_pen),
            contentDescription = null,
            modifier = Modifier
                .size((24 * screenScale()).dp)
                .preventDoubleClickable { clickRename() })
    }
}

/**
 * Shows the play/pause button, the seek bar and the elapsed/total time. The seek bar works on a
 * 0..1000 scale. With a duration of 60000 and progress 15000, the bar gets 15000 * 1000 / 60000 =
 * 250f, and a drag to 250 maps back to 250 * 60000 / 1000 = 15000, truncated by toLong. A duration
 * of 0 shows 0f, avoiding division by zero, and any drag then reports 0.
 */
@Composable
fun SaveFileAudioPlaying(
    audioPlaying: ReveresVoiceSate,
    onPlayOrPause: (Boolean) -> Unit,
    onDrag: (progress: Long, fromUser: Boolean) -> Unit
) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(
                horizontal = (16 * screenScale()).dp,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon shows pause while isPlayer is true.
        Image(
            painter = if (audioPlaying.isPlayer) painterResource(id = R.drawable.ic_btn_music_player_pause) else painterResource(
                id = R.drawable.ic_btn_music_player
            ),
            contentDescription = null,
            modifier = Modifier
                .size((32 * screenScale()).dp)
                .preventDoubleClickable {
                    // Sends the opposite of the current flag. The view model's state decides what
                    // is actually shown next.
                    onPlayOrPause(!audioPlaying.isPlayer)
                }
        )
        // Progress is scaled to 0..1000 of the duration
        MusicProgress(
            Modifier.weight(1f),
            if (audioPlaying.duration > 0) audioPlaying.progress.toFloat() * 1000 / audioPlaying.duration else 0f,
            false
        ) { progress, isDragging ->
            onDrag((progress * audioPlaying.duration / 1000).toLong(), isDragging)
        }
        Spacer(Modifier.width((8 * screenScale()).dp))
        Row(
            Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Elapsed and total time are both formatted by TimeUtils.convertMillisecondToTime and
            // joined by a slash.
            Text(
                text = TimeUtils.convertMillisecondToTime(audioPlaying.progress),
                style = TextStyleAudioSaved,
            )
            Text(
                text = "/", style = TextStyleAudioSaved,
            )
            Text(
                text = TimeUtils.convertMillisecondToTime(audioPlaying.duration),
                style = TextStyleAudioSaved,
            )
        }
    }
}

/**
 * The preview shows only the theme around an empty Column, so it renders a blank background and
 * none of this screen's content.
 */
@Preview(showBackground = true)
@Composable
fun ReveresVoiceScreenPreview() {
    ComposeVoiceTheme {
        Column {

        }
    }
}
