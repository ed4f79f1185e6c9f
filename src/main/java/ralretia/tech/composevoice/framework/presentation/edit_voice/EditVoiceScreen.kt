/*
 * Edit-voice screen: it loads one stored recording by id and lets the user preview it under voice
 * and sound effects picked from a two-page pager. From there the user moves on to trimming or to
 * saving under a new name. EditVoiceScreen reads the view model's state and turns every user
 * action into an EditVoiceEvent. The upgrade, ad-loading, Save As and exit dialogs are drawn on
 * top whenever their state flag is set. A lifecycle observer registered through DisposableEffect
 * starts the load and pauses playback on pause. Pro effects need premium, an unlock earned this
 * session, or a rewarded ad.
 */
package ralretia.tech.composevoice.framework.presentation.edit_voice

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.dortaza.fmodsound.VoiceEffect
import com.google.gson.Gson
import kotlinx.coroutines.launch
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.AdsUtils
import ralretia.tech.composevoice.ads.TrackingScreen
import ralretia.tech.composevoice.base.BaseScreen
import ralretia.tech.composevoice.framework.presentation.cut_voice.CutAudioModel
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.record.BackHandler
import ralretia.tech.composevoice.framework.presentation.record.ShowDialogExit
import ralretia.tech.composevoice.framework.presentation.saved.AudioPlaying
import ralretia.tech.composevoice.framework.presentation.view_base.ToolbarAudioEdit
import ralretia.tech.composevoice.ui.theme.BackgroundHome
import ralretia.tech.composevoice.ui.theme.TextStyleTabLayout
import ralretia.tech.composevoice.ui.theme.TextStyleTabLayoutNo
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.getDefaultAudioName
import ralretia.tech.composevoice.util.navigateCheck
import ralretia.tech.composevoice.util.preventDoubleClickable

@Composable
fun EditVoiceScreen(
    navController: NavController,
    iapViewModel: IapViewModel,
    screenName: String,
    id: Long,
    viewModel: EditVoiceViewModel = hiltViewModel(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
) {
    // Kept as a State rather than delegated, so the callbacks below read state.value when they
    // fire. Collection also stops while the screen is below STARTED.
    val state = viewModel.state.collectAsStateWithLifecycle()
    val iapState by iapViewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The scope is tied to this composition; a save coroutine launched from it is cancelled if the
    // screen leaves composition.
    val scope = rememberCoroutineScope()

    TrackingScreen(screenName)

    // Loads the audio on each entry into composition; leaving releases the player.
    DisposableEffect(lifecycleOwner, EditVoiceLifecycleEffect(lifecycleOwner, viewModel, context, id))

    // statusBarColor defaults to the background colour, so the status bar takes BackgroundHome
    // too.
    BaseScreen(backgroundColor = BackgroundHome) { paddingModifier ->
        Box(modifier = paddingModifier.fillMaxSize()) {
            // The callbacks turn UI actions into view-model events. Save As pauses playback before
            // opening its dialog. The cut route carries the model as URL-encoded JSON, with / in
            // the path swapped for |. Drag maps progress onto the current cut's length, not the
            // whole file: progress 500 with START_CUT 2000 and END_CUT 10000 gives 500 / 1000 ×
            // 8000 = 4000.
            editVoiceScreenContent(
                state = state.value,
                iapViewModel = iapViewModel,
                onBack = { viewModel.onEvent(EditVoiceEvent.ShowDialogExit(true)) },
                onSaveAs = {
                    viewModel.onEvent(EditVoiceEvent.PauseAudio)
                    viewModel.onEvent(EditVoiceEvent.ShowDialogSaveAs(true))
                },
                onCut = {
                    // The trim screen gets the whole file with the current cut; its tick writes
                    // Constants.START_CUT and END_CUT, which the reload on return reads.
                    viewModel.onEvent(EditVoiceEvent.ReloadData)
                    val cutModel = CutAudioModel(
                        idCut = id,
                        name = state.value.name,
                        startCut = Constants.START_CUT,
                        endCut = Constants.END_CUT,
                        timeFull = state.value.audioPlaying.durationFull,
                        path = state.value.path.replace("/", "|")
                    )
                    navController.navigateCheck(Screen.CutVoiceScreen.route + "/" + Uri.encode(Gson().toJson(cutModel)))
                },
                onDrag = { progress, isDrag, isPlaying ->
                    val audioPlaying = state.value.audioPlaying
                    viewModel.onEvent(
                        EditVoiceEvent.DragPlayAudio(
                            audioPlaying.copy(
                                isPlaying = isPlaying,
                                isDrag = isDrag,
                                durationCurrent = (progress / 1000f * (Constants.END_CUT - Constants.START_CUT)).toLong()
                            )
                        )
                    )
                },
                onSelectVoice = { voice ->
                    // A locked pro effect asks for premium or a rewarded ad first; the effect being
                    // edited and the ones unlocked this session pass.
                    if (voice.isPro && !iapState.isPremium && !state.value.listPro.contains(voice.nameEffect)
                        && voice.nameEffect != state.value.voiceEffectSelect.nameEffect
                    ) {
                        // The pro voice effect is still locked, so this opens the upgrade dialog
                        // with the effect's name.
                        viewModel.onEvent(EditVoiceEvent.ShowDialogUpgrade(true, voice.nameEffect))
                    } else {
                        viewModel.onEvent(EditVoiceEvent.SelectVoiceEffect(voice))
                    }
                },
                onSelectSound = { sound ->
                    if (sound.isPro && !sound.isWatchAds && !iapState.isPremium && !state.value.listPro.contains(sound.nameSound)) {
                        // Sounds are gated differently from voices: a sound flagged isWatchAds is
                        // never gated here, and the sound already selected gets no exemption.
                        viewModel.onEvent(EditVoiceEvent.ShowDialogUpgrade(true, sound.nameSound))
                    } else {
                        viewModel.onEvent(EditVoiceEvent.SelectSoundEffect(sound))
                    }
                },
                onEvent = viewModel::onEvent
            )
        }
    }

    // The watch-ads path closes the upgrade dialog and shows the loading dialog until
    // onHideLoading clears it. It sends UnlockPro only from the reward callback, and a failure
    // just shows a toast.
    if (state.value.isShowDialogUpgrade) {
        DialogVoiceChangeEditPro(
            onClickDismiss = { viewModel.onEvent(EditVoiceEvent.ShowDialogUpgrade(false, "")) },
            onClickWatchAds = {
                viewModel.onEvent(EditVoiceEvent.ShowDialogUpgrade(false, ""))
                viewModel.onEvent(EditVoiceEvent.ShowDialogAds(true))
                AdsUtils.showAdsReward(
                    "ADMOB_Reward_Edit",
                    lifecycleOwner.lifecycle,
                    onHideLoading = { viewModel.onEvent(EditVoiceEvent.ShowDialogAds(false)) },
                    onFail = {
                        Toast.makeText(context, context.getString(R.string.an_error_occurred), Toast.LENGTH_SHORT).show()
                    },
                    onReward = { viewModel.onEvent(EditVoiceEvent.UnlockPro) }
                )
            }
        )
    }

    // A blocking spinner shown while a rewarded ad is being loaded.
    if (state.value.isShowDialogAds) {
        ShowDialogLoading()
    }

    if (state.value.isShowDialogSaveAs) {
        // The default name is recomputed from the selected effects on every recomposition, but the
        // dialog keeps only the first value it saw.
        ShowDialogSaveAs(
            defaultName = context.getDefaultAudioName(state.value.soundEffectSelect, state.value.voiceEffectSelect),
            onSaveClick = { name ->
                scope.launch {
                    // saveAndNavigate receives the State holder rather than a snapshot, so it can
                    // read the latest state when it runs.
                    saveAndNavigate(viewModel, context, name, id, state, navController)
                }
            },
            onDismiss = { viewModel.onEvent(EditVoiceEvent.ShowDialogSaveAs(false)) }
        )
    }

    if (state.value.isShowDialogExit) {
        // Leaving needs confirmation, and the dialog flag is cleared before the back stack is
        // popped.
        ShowDialogExit(
            onCancel = { viewModel.onEvent(EditVoiceEvent.ShowDialogExit(false)) },
            onConfirm = {
                viewModel.onEvent(EditVoiceEvent.ShowDialogExit(false))
                navController.popBackStack()
            }
        )
    }

    // System back goes through the same exit dialog as the toolbar arrow.
    BackHandler {
        viewModel.onEvent(EditVoiceEvent.ShowDialogExit(true))
    }
}

/**
 * Holds no state beyond the pager and a coroutine scope; everything else comes in through state
 * and the callbacks.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun editVoiceScreenContent(
    state: EditVoiceState,
    iapViewModel: IapViewModel,
    onBack: () -> Unit,
    onSaveAs: () -> Unit,
    onCut: () -> Unit,
    onDrag: (Float, Boolean, Boolean) -> Unit,
    onSelectVoice: (VoiceEffect) -> Unit,
    onSelectSound: (com.dortaza.fmodsound.SoundEffect) -> Unit,
    onEvent: (EditVoiceEvent) -> Unit,
) {
    // Two pages: 0 holds voice effects and 1 holds sound effects. The starting page follows
    // isVoiceEffect only when the pager state is first created, so later changes to the flag do
    // not move the pager.
    val pagerState = rememberPagerState(initialPage = if (state.isVoiceEffect) 0 else 1) { 2 }
    val scope = rememberCoroutineScope()
    Column(modifier = Modifier.fillMaxSize()) {
        ToolbarAudioEdit(
            title = R.string.voice_changed,
            hideDone = false,
            onBack = onBack,
            onDone = onSaveAs
        )
        // Play and pause from the player become PlayAudio or PauseAudio, and the next button leads
        // to the cut screen.
        EditAudioPlaying(
            audioPlaying = state.audioPlaying,
            onNext = onCut,
            onPlayOrPause = { play ->
                onEvent(if (play) EditVoiceEvent.PlayAudio else EditVoiceEvent.PauseAudio)
            },
            onDrag = onDrag
        )
        Row(modifier = Modifier.fillMaxWidth()) {
            // The tab indexes match the pager pages, and the highlight follows currentPage, so
            // swiping moves it too.
            listOf(R.string.voice_effect, R.string.sound_effect).forEachIndexed { page, title ->
                Text(
                    text = stringResource(title),
                    textAlign = TextAlign.Center,
                    style = if (pagerState.currentPage == page) TextStyleTabLayout else TextStyleTabLayoutNo,
                    modifier = Modifier
                        .weight(1f)
                        .padding(vertical = 12.dp)
                        .preventDoubleClickable { scope.launch { animatePagerToPage(pagerState, page) } }
                )
            }
        }
        // This Box takes the remaining height, so the loading cover drawn inside it matches the
        // pager's area.
        Box(modifier = Modifier.weight(1f)) {
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                if (page == 0) {
                    PagerVoiceEffect(
                        listPro = state.listPro,
                        voiceState = state.voiceEffectSelect,
                        voiceEffect = state.voiceEffect,
                        iapViewModel = iapViewModel,
                        onClick = onSelectVoice
                    )
                } else {
                    PagerSoundEffect(
                        listPro = state.listPro,
                        soundState = state.soundEffectSelect,
                        soundEffect = state.soundEffect,
                        iapViewModel = iapViewModel,
                        onClick = onSelectSound
                    )
                }
            }
            // Until the audio is loaded the player has nothing to preview.
            if (state.isInit) {
                // Drawn after the pager, so it sits on top of the pages and hides them behind the
                // background colour.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(BackgroundHome),
                    contentAlignment = Alignment.Center
                ) {
                    RotationLoading()
                }
            }
        }
    }
}

/**
 * Starts loading the audio when the screen is created and pauses it when the screen pauses; the
 * returned result releases the player.
 */
fun editVoiceScreenEffect(
    lifecycleOwner: LifecycleOwner,
    viewModel: EditVoiceViewModel,
    context: Context,
    id: Long,
    disposableEffectScope: DisposableEffectScope
): DisposableEffectResult {
    // When an observer is added to an owner that is already past CREATED, the lifecycle replays
    // the missed events to it. So ON_CREATE, and with it the load, still arrives once per
    // registration.
    val observer = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> viewModel.getAudioById(context, id)
            // A pause of the owner, such as the app going to the background, stops playback.
            Lifecycle.Event.ON_PAUSE -> viewModel.onEvent(EditVoiceEvent.PauseAudio)
            else -> Unit
        }
    }
    lifecycleOwner.lifecycle.addObserver(observer)
    return EditVoiceScreenDisposable(viewModel, lifecycleOwner, observer)
}

/**
 * Grid cells for the voice effects, one ItemVoiceEffect each.
 */
fun voiceEffectGridItems(
    voiceEffects: List<VoiceEffect>,
    voiceEffect: VoiceEffect,
    listPro: List<String>,
    iapViewModel: IapViewModel,
    onClick: (VoiceEffect) -> Unit,
    currentEffect: MutableState<VoiceEffect>,
    originalEffect: MutableState<VoiceEffect>,
    scope: LazyGridScope
) {
    // One cell per effect; the same voiceEffect is passed unchanged to every cell as
    // editVoiceState.
    scope.items(voiceEffects) { item ->
        ItemVoiceEffect(
            listPro = listPro,
            voiceEffect = item,
            editVoiceState = voiceEffect,
            iapViewModel = iapViewModel
        ) {
            // currentEffect changes before onClick runs, so anything reading it inside onClick
            // already sees the new choice.
            currentEffect.value = it
            onClick(it)
        }
    }
}
