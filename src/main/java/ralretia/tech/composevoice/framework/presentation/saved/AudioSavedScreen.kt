/*
 * Shows the user's saved recordings as a list and runs actions on them: details, share, rename,
 * set as ringtone and delete. AudioSavedScreen reads AudioSavedViewModel and IapViewModel state,
 * builds the list or an empty placeholder, and may add a native ad. CheckShowDialog picks an
 * action from state.showDialogOp and state.audioSelect. It reports each result back through
 * callbacks, which reset the op to -1 and call the view model. The toolbar back button and the
 * system back button both go through showAdsPopBackPress, which shows an interstitial and then
 * returns to the home route.
 */
package ralretia.tech.composevoice.framework.presentation.saved

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.NativeAdsMedium
import unnamed.NativeCollapsibleAds
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.AdsUtils
import ralretia.tech.composevoice.ads.TrackingScreen
import ralretia.tech.composevoice.base.BaseScreen
import ralretia.tech.composevoice.business.domain.FileModel
import ralretia.tech.composevoice.framework.presentation.audio_from_device.HaveNoAudio
import ralretia.tech.composevoice.framework.presentation.common.ToastDelete
import ralretia.tech.composevoice.framework.presentation.iap.IapEvent
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.record.BackHandler
import ralretia.tech.composevoice.framework.presentation.savefile.ShowDialogRename
import ralretia.tech.composevoice.framework.presentation.savefile.ShowDialogSetAs
import ralretia.tech.composevoice.framework.presentation.savefile.checkRename
import ralretia.tech.composevoice.framework.presentation.savefile.checkWriteSettingPermission
import ralretia.tech.composevoice.framework.presentation.view_base.ToolbarAudioSaved
import ralretia.tech.composevoice.tracking.Tracking
import ralretia.tech.composevoice.ui.theme.BackgroundHome
import ralretia.tech.composevoice.ui.theme.TextBlack
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.Utils
import ralretia.tech.composevoice.util.haveInternet
import ralretia.tech.composevoice.util.isValidName
import ralretia.tech.composevoice.util.screenScale

/**
 * Collects both view models' state as lifecycle-aware Compose state, so the screen stops
 * collecting while the lifecycle is below STARTED and recomposes whenever the list, the selection
 * or the premium flag changes.
 */
@Composable
fun AudioSavedScreen(
    navController: NavController,
    iapViewModel: IapViewModel,
    screenName: String,
    viewModel: AudioSavedViewModel = hiltViewModel(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val iapState by iapViewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Used only for the collapsible ad; it reads the composition's current owner, so it can differ
    // from lifecycleOwner when a caller passes a different one.
    val agent = LocalLifecycleOwner.current
    TrackingScreen(screenName)
    // Load all audio files on create, pause playback on pause
    DisposableEffect(lifecycleOwner) {
        val lifecycleEventObserver = LifecycleEventObserver { _, event ->
            when (event) {
                // Adding an observer replays the events that bring it up to the current lifecycle
                // state, so ON_CREATE reaches it even when the screen is already resumed; the list
                // therefore reloads each time this effect starts.
                Lifecycle.Event.ON_CREATE -> {
                    viewModel.getAllAudio()
                }
                Lifecycle.Event.ON_PAUSE -> {
                    viewModel.onEvent(SavedEvent.PauseAudio(false))
                }
                else -> {

                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
        // Removing the observer when the effect leaves composition or lifecycleOwner changes stops
        // events from a stale owner and stops duplicate observers from building up.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(lifecycleEventObserver)
        }

    }
    BaseScreen(
        backgroundColor = BackgroundHome
    ) {
        Column(
            modifier = it.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ToolbarAudioSaved(R.string.label_audio_saved, false, iapViewModel,
                onBack = {
                    showAdsPopBackPress(
                        navController = navController,
                        lifecycleOwner.lifecycle,
                        context,
                        iapViewModel
                    )
                }, onIap = {
                    iapViewModel.onEvent(IapEvent.ShowDialogIap(true, screenName))
                })
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                if (!state.listAudio.isNullOrEmpty()) {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize(),
                    ) {
                        // Keying items by id keeps each row's state with its file when rows are
                        // deleted or renamed; Compose throws if two files share an id.
                        items(state.listAudio, key = { message -> message.id }) { audio ->
                            AudioSavedItem(
                                audio,
                                state,
                                viewModel
                            )
                        }
                        item {
                        }
                    }
                } else {
                    HaveNoAudio()
                }
                // The toast stays while the flag is true; its dismiss callback clears the flag
                // through the view model.
                if (state.isShowToastDelete) {
                    ToastDelete {
                        viewModel.onEvent(SavedEvent.ShowToast(false))
                    }
                }
                if (context.haveInternet()) {
                    // An ad appears only when there is a connection, the user is not premium and
                    // at least five files are listed, so four files show no ad.
                    if (!iapState.isPremium && state.listAudio.size >= 5) {

                        // The height follows screenScale(); a factor of 0.5 gives 180.dp.
                        val heightDp = (360 * screenScale()).dp
                        // Aligned to the bottom of the surrounding Box, so the ad covers the lower
                        // part of the list instead of pushing it up.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(heightDp)
                                .align(Alignment.BottomCenter),
                            contentAlignment = Alignment.BottomCenter
                        ) {
                            // Constants.isABNative chooses between the medium native ad and the
                            // collapsible native ad.
                            if (Constants.isABNative) {
                                NativeAdsMedium("ADMOB_Native_General")
                            } else {
                                NativeCollapsibleAds(spaceName = "ADMOB_CollapsibleNative_General",lifecycleOwner = agent)

                            }
                        }
                    }
                }
            }
        }
    }
    // Each callback first sets the dialog op to -1 so that CheckShowDialog matches no branch on
    // the next composition and the dialog disappears.
    CheckShowDialog(state = state, onClose = {
        viewModel.onEvent(SavedEvent.ShowDialogItemOp(-1))
    }, onUpdateName = {
        viewModel.onEvent(SavedEvent.ShowDialogItemOp(-1))
        viewModel.updateAudio(it)
    }, onDeleteFile = {
        viewModel.onEvent(SavedEvent.ShowDialogItemOp(-1))
        if (state.audioPlaying.idPlaying == it.id && state.audioPlaying.isPlaying) {
            viewModel.onEvent(SavedEvent.PauseAudio(true))
        }
        viewModel.deleteAudio(it)
    })
    // System back takes the same ad-then-pop path as the toolbar back button.
    BackHandler(enabled = true) {
        showAdsPopBackPress(
            navController = navController,
            lifecycleOwner.lifecycle,
            context,
            iapViewModel
        )
    }
}

/**
 * Shows the general interstitial through AdsUtils and pops back to the home route once it
 * finishes. inclusive = false keeps home on the stack. If home is not on the back stack,
 * popBackStack returns false and nothing is popped.
 */
fun showAdsPopBackPress(
    navController: NavController,
    lifecycle: Lifecycle,
    context: Context,
    iapViewModel: IapViewModel
) {
    AdsUtils.showAdsInterGeneral(
        context = context
    ) {
        navController.popBackStack(
            Screen.HomeScreen.route,
            inclusive = false
        )
    }
}

/**
 * Runs on every recomposition and switches on state.showDialogOp. Dialog branches stay shown until
 * a callback resets the op. Any other value, such as -1, shows nothing.
 */
@Composable
fun CheckShowDialog(
    state: SavedState,
    onClose: () -> Unit,
    onUpdateName: (model: FileModel) -> Unit,
    onDeleteFile: (model: FileModel) -> Unit
) {
    val context = LocalContext.current
    when (state.showDialogOp) {
        Constants.IS_DETAIL -> {
            DialogDetailFile(model = state.audioSelect) {
                onClose()
            }
        }
        Constants.IS_SHARE -> {
            // The share intent starts during composition, and onClose runs right away so the op
            // becomes -1 and the next recomposition does not share again.
            Utils.actionShare(
                state.audioSelect.pathSave,
                context = context
            )
            onClose()
        }
        Constants.IS_RENAME -> {
            ShowDialogRename(
                name = state.audioSelect.name,
                onOk = {
                    // Unchanged name: just close the dialog
                    if (it == state.audioSelect.name) {
                        onClose()
                        true
                    } else {
                        // checkRename is given both the new name and the current path, so its
                        // answer can depend on the file's location.
                        val canRename = checkRename(it, state.audioSelect.pathSave)
                        if (canRename) {
                            // Rename only when the new name is valid
                            if (isValidName(it.trim().lowercase())) {
                                // The rename runs on a fresh IO-dispatcher scope that is not tied
                                // to the composition, so it goes on after the dialog closes or the
                                // screen leaves.
                                CoroutineScope(Dispatchers.IO).launch {
                                    renameAudio(it, state, onUpdateName = onUpdateName)
                                }
                            }
                        }
                        // This Boolean tells the rename dialog whether the name was accepted. It
                        // repeats both checks from the block above, so it is false whenever no
                        // rename was launched. For example, checkRename true with an invalid name
                        // gives false.
                        canRename && isValidName(it.trim().lowercase())
                    }
                },
                onCancel = {
                    onClose()
                }
            )
        }
        Constants.IS_SET_AS -> {
            // Without the write-settings permission the op is cleared at once, so no set-as dialog
            // appears.
            if (checkWriteSettingPermission(context)) {
                ShowDialogSetAs(clickOk = { type ->
                    Tracking.logParams("hit_12_1") {
                        param("type", type.lowercase())
                    }
                    Utils.setRingtone(
                        type = type, context = context,
                        path = state.audioSelect.pathSave
                    ) {
                        // Runs as the completion callback of setRingtone, so the dialog closes and
                        // the success toast shows only after setRingtone invokes it.
                        onClose()
                        Toast.makeText(
                            context,
                            context.getString(R.string.set_as_notification_successfully),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }, clickCancel = { onClose() })
            } else {
                onClose()
            }
        }
        Constants.IS_DELETE -> {
            // deleteFile passes the current selection to onDeleteFile, whose callback clears the
            // op, pauses playback if needed and deletes the file.
            DialogDelete(onClose = {
                onClose()
            }, deleteFile = {
                onDeleteFile(state.audioSelect)
            })
        }
    }
}

/**
 * An empty-state placeholder drawn at 40% alpha: a black-tinted music icon 17% of the width wide,
 * centred above the no-audio message.
 */
@Composable
fun HaveNoAudioSave() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .alpha(0.4f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_music),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth(0.17f),
                contentScale = ContentScale.Crop,
                colorFilter = ColorFilter.tint(Color.Black)
            )
            val context = LocalContext.current
            // getFont can return null; fonts is then null and the Text falls back to the default
            // font family.
            val typeface = ResourcesCompat.getFont(context, R.font.inter_regular_400)
            val fonts = typeface?.let {
                FontFamily(it)
            }
            Text(
                text = stringResource(id = R.string.label_no_audio),
                style = TextStyle(
                    color = TextBlack,
                    fontSize = 14.sp,
                    fontFamily = fonts
                )
            )
        }
    }
}
