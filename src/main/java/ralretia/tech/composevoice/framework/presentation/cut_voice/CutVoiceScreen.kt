/*
 * Renders the trim screen for an audio or video clip, where the user moves start and end cut
 * points in one-second steps with arrow buttons or by dragging handles in an AudioEditableView,
 * and previews playback. User actions go to CutVoiceViewModel as CutVoiceEvent values, and its
 * state flows back to drive the time labels, button tints, handle positions and seek position. A
 * lifecycle observer loads the initial model on ON_CREATE and pauses on ON_PAUSE, while leaving
 * composition destroys the player. Done copies the chosen range into Constants.START_CUT and
 * END_CUT before popping back, and back asks for confirmation through a dialog.
 */
package ralretia.tech.composevoice.framework.presentation.cut_voice

import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.android.fullhd.adssdk.AdsSDK
import timber.log.Timber
import unnamed.NativeAdsMedium
import unnamed.NativeCollapsibleAds
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.TrackingScreen
import ralretia.tech.composevoice.base.BaseScreen
import ralretia.tech.composevoice.framework.presentation.cut_voice.view.AudioEditableView
import ralretia.tech.composevoice.framework.presentation.cut_voice.view.OnEditAudioListener
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.record.BackHandler
import ralretia.tech.composevoice.framework.presentation.view_base.ToolbarAudioEdit
import ralretia.tech.composevoice.ui.theme.TextStyleStart
import ralretia.tech.composevoice.ui.theme.BackgroundHome
import ralretia.tech.composevoice.ui.theme.ColorBgVideoCut
import ralretia.tech.composevoice.ui.theme.CutColor
import ralretia.tech.composevoice.ui.theme.Light_2
import ralretia.tech.composevoice.ui.theme.Purple
import ralretia.tech.composevoice.ui.theme.TextBlack
import ralretia.tech.composevoice.ui.theme.TextStyleCut
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.TimeUtils
import ralretia.tech.composevoice.util.haveInternet
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

/**
 * Entry composable for the cut route. cutAudioModel seeds both the view model and the
 * AudioEditableView, while later values come from viewModel.state; idCut equal to
 * Constants.ID_VIDEO switches the title, shows a video player card and hides the audio play
 * button.
 */
@Composable
fun CutVoiceScreen(
    navController: NavController,
    iapViewModel: IapViewModel,
    screenName: String,
    cutAudioModel: CutAudioModel,
    viewModel: CutVoiceViewModel = hiltViewModel(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
) {
    // Both flows are collected only while the lifecycle is at least STARTED. The click lambdas
    // read state.value when they run rather than capturing it, so each tap sees the newest cut
    // range.
    val state = viewModel.state.collectAsStateWithLifecycle()
    val iapState = iapViewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    
    TrackingScreen(screenName = screenName)

    // Keyed on lifecycleOwner, so the observer is registered once per owner and removed, along
    // with the player, when the screen leaves composition or the owner changes.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    // addObserver replays the events up to the owner's current state, so ON_CREATE
                    // reaches this observer right after registration even when the owner was
                    // created earlier, which makes this the one-time load of the initial cut
                    // model.
                    viewModel.setDefault(CutAudioModel.cutBundle(cutAudioModel))
                }
                Lifecycle.Event.ON_PAUSE -> {
                    // Sending PauseOrPlayAudio(false) stops playback whenever the host is paused,
                    // for example when the app goes to the background.
                    viewModel.onEvent(CutVoiceEvent.PauseOrPlayAudio(false))
                }
                else -> Unit
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            // The player is released before the observer is removed, so ON_PAUSE can no longer
            // send events to a player that has been destroyed.
            viewModel.destroyExoPlayer()
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    BaseScreen(
        backgroundColor = BackgroundHome
    ) { paddingValues ->
        Column(
            modifier = paddingValues.fillMaxSize()
        ) {
            // The back and done actions act only while the current route still contains the cut
            // screen route. This keeps a repeated tap from popping a second destination once
            // navigation has already left this screen.
            ToolbarAudioEdit(
                title = if (cutAudioModel.idCut == Constants.ID_VIDEO) R.string.trim_video else R.string.trim_voice,
                hideDone = false,
                onBack = {
                    if (navController.currentDestination?.route?.contains(Screen.CutVoiceScreen.route) == true) {
                        // Back does not leave the screen directly; it sets isShowDialog so the
                        // user confirms leaving through ShowDialogCutBack.
                        viewModel.onEvent(CutVoiceEvent.ShowDialog)
                    }
                },
                onDone = {
                    Constants.START_CUT = state.value.cutAudioModel.startCut
                    Constants.END_CUT = state.value.cutAudioModel.endCut

                    viewModel.destroyExoPlayer()
                    if (navController.currentDestination?.route?.contains(Screen.CutVoiceScreen.route) == true) {
                        navController.popBackStack()
                    }
                })

            // The Box lets the collapsible ad further down sit at BottomCenter on top of the
            // column instead of taking space inside it.
            Box(
                modifier = Modifier,
            ) {

                Column(
                    modifier = Modifier,
                ) {
                    // On yes the dialog is dismissed and the player destroyed first. popBackStack
                    // is posted to the main looper, so it runs after the current click callback
                    // returns.
                    if (state.value.isShowDialog) {
                        ShowDialogCutBack(
                            onNo = {
                                viewModel.onEvent(CutVoiceEvent.DismissDialog)
                            },
                            onYes = {
                                viewModel.onEvent(CutVoiceEvent.DismissDialog)
                                viewModel.destroyExoPlayer()
                                Handler(Looper.getMainLooper()).post {
                                    navController.popBackStack()
                                }
                            }
                        )
                    }

                    // Video clips get a weighted card holding the player. Audio clips get a
                    // weighted spacer instead, which pushes the controls below it toward the
                    // bottom.
                    if (cutAudioModel.idCut == Constants.ID_VIDEO) {
                        Spacer(Modifier.height(10.dp))
                        Card(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth()
                                .padding(16.dp),
                            shape = RoundedCornerShape(16.dp),
                            backgroundColor = ColorBgVideoCut,
                            elevation = 0.dp
                        ) {
                            // CutVoicePlayer is built from the context, view model and state on
                            // each recomposition, and its Content is drawn inside the card.
                            CutVoicePlayer(context, viewModel, state).Content()
                        }
                    } else {
                        Spacer(Modifier.weight(1f))
                    }

                    // Two equal-weight CutBySelectButton columns, start on the left and end on the
                    // right. Each sends a signed step of 1_000 ms to the view model, and the
                    // button itself decides whether the step is allowed.
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {

                        CutBySelectButton(Modifier.weight(1f), state.value, true,
                            onUp = {
                                viewModel.onEvent(
                                    CutVoiceEvent.AddTimeStart(
                                        1_000L
                                    )
                                )
                            }, onDown = {
                                viewModel.onEvent(
                                    CutVoiceEvent.AddTimeStart(
                                        -1_000L
                                    )
                                )
                            }
                        )
                        CutBySelectButton(Modifier.weight(1f), state.value, false,
                            onUp = {
                                viewModel.onEvent(
                                    CutVoiceEvent.AddTimeEnd(
                                        1_000L
                                    )
                                )
                            }, onDown = {
                                viewModel.onEvent(
                                    CutVoiceEvent.AddTimeEnd(
                                        -1_000L
                                    )
                                )
                            }
                        )
                    }

                    // factory runs once and sets up the view from the cutAudioModel parameter.
                    // update runs again whenever the state it reads changes, and applies step
                    // changes and seeks from the view model state.
                    AndroidView(
                        factory = { context ->
                            AudioEditableView(context).apply {
                                Timber.d("hiuhiuyut$cutAudioModel")
                                // The view's end handle starts at endCut, which is also passed as
                                // the default end.
                                duration = cutAudioModel.timeFull
                                timeStart = cutAudioModel.startCut
                                timeEnd = cutAudioModel.endCut
                                defaultTimeStart = cutAudioModel.startCut
                                defaultTimeEnd = cutAudioModel.endCut
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth(1f)
                            .height(140.dp),
                        update = {
                            Timber.d("hiuhiuyut ${it.timeEnd}")
                            if (state.value.isAddStart) {
                                // When the view model flags a start or end change, the same 1_000
                                // ms step is applied to the view's handle, with isAdd choosing the
                                // sign, so the drawn handles follow the arrow buttons.
                                if (state.value.isAdd) {
                                    it.addTimeStart(1_000L)
                                } else {
                                    it.addTimeStart(-1_000L)
                                }
                            }
                            if (state.value.isAddEnd) {
                                if (state.value.isAdd) {
                                    it.addTimeEnd(1_000L)
                                } else {
                                    it.addTimeEnd(-1_000L)
                                }
                            }
                            it.listener = CutVoiceEditListener(viewModel)
                            it.seekTo(state.value.cutAudioModel.currentPosition)
                        })

                    Column(
                        modifier = Modifier
                            .fillMaxWidth(1f)
                            .height(100.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Shows the current position and the full length, for example
                            // currentPosition 12_000 and timeFull 60_000, formatted by TimeUtils.
                            // If getFont returns null, fontFamily is null and the default font is
                            // used.
                            Text(
                                text = TimeUtils.formatMillisToTimeProgress(state.value.cutAudioModel.currentPosition),
                                style = TextStyle(
                                    color = Purple,
                                    fontSize = 12.sp,
                                    fontFamily = LocalContext.current.let { androidx.core.content.res.ResourcesCompat
                                        .getFont(it, R.font.inter_medium_500)
                                        ?.let {
                                            FontFamily(
                                                it
                                            )
                                        }
                                    }
                                ),
                            )
                            Text(
                                text = "/" + TimeUtils.formatMillisToTimeProgress(state.value.cutAudioModel.timeFull),
                                style = TextStyle(
                                    color = TextBlack,
                                    fontSize = 12.sp,
                                    fontFamily = LocalContext.current.let {
                                        androidx.core.content.res.ResourcesCompat
                                            .getFont(it, R.font.inter_medium_500)
                                            ?.let {
                                                FontFamily(
                                                    it
                                                )
                                            }
                                    }
                                )
                            )
                        }
                        Spacer(modifier = Modifier.size(8.dp))
                        Timber.d("JIJIJIJ " + state.value.cutAudioModel.isPlaying)
                        // The play or pause button is shown only for audio. A play icon appears
                        // while isPlaying is false, and a pause icon while it is true.
                        if (cutAudioModel.idCut != Constants.ID_VIDEO) {
                            val drawableStart =
                                if (!state.value.cutAudioModel.isPlaying) {
                                    painterResource(R.drawable.ic_btn_music_player_cut)
                                } else {
                                    painterResource(R.drawable.ic_btn_music_player_pause_cut)
                                }

                            // The tap sends the opposite of the current isPlaying value, so a tap
                            // while playing sends false (pause), and a tap while stopped sends
                            // true.
                            Image(painter = drawableStart,
                                contentDescription = null,
                                modifier = Modifier.preventDoubleClickable {
                                    viewModel.onEvent(
                                        CutVoiceEvent.PauseOrPlayAudio(
                                            !state.value.cutAudioModel.isPlaying
                                        )
                                    )
                                })
                        }
                    }
                    // Ads are shown only when the device is online and the user is not premium.
                    // For audio the weighted spacer pushes the ad to the bottom; for video a fixed
                    // 16 dp gap is used because the player card already takes the spare height.
                    if (LocalContext.current.haveInternet() && !iapState.value.isPremium) {
                        if (cutAudioModel.idCut == Constants.ID_VIDEO) {
                            Spacer(Modifier.height(16.dp))
                        } else {
                            Spacer(Modifier.weight(1f))
                        }
                        if (Constants.isABNative) {
                            NativeAdsMedium("ADMOB_Native_General")
                        }
                    }

                    // When the collapsible ad is used instead of the medium one, this spacer
                    // reserves 64 dp, scaled by screenScale, at the bottom of the column for the
                    // ad drawn over it.
                    if (LocalContext.current.haveInternet() && !AdsSDK.isPremium && !Constants.isABNative) {
                        Spacer(Modifier.height((64 * screenScale()).dp))
                    }
                }

                // Constants.isABNative chooses between the medium native ad inside the column and
                // this collapsible ad. This one is drawn after the column in a bottom-aligned box
                // up to 360 dp high, scaled by screenScale, and is tied to lifecycleOwner.
                if (!Constants.isABNative && LocalContext.current.haveInternet() && !AdsSDK.isPremium) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height((360 * screenScale()).dp)
                            .align(Alignment.BottomCenter),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        NativeCollapsibleAds(spaceName = "ADMOB_CollapsibleNative_General", lifecycleOwner = lifecycleOwner)
                    }
                }

            }
        }
    }

    // System back behaves like the toolbar back button and shows the confirmation dialog, under
    // the same route check.
    BackHandler(enabled = true, onBack = {
        if (navController.currentDestination?.route?.contains(Screen.CutVoiceScreen.route) == true) {
            viewModel.onEvent(CutVoiceEvent.ShowDialog)
        }
    })
}

/**
 * One stepper for either the start cut point (isStart true) or the end cut point. The label, the
 * shown time and both arrow guards depend on isStart. The same guard decides both whether a tap
 * calls onUp or onDown and whether the arrow is tinted black (active) or CutColor (inactive).
 */
@Composable
fun CutBySelectButton(
    modifier: Modifier,
    state: CutVoiceState,
    isStart: Boolean, onUp: () -> Unit, onDown: () -> Unit
) {
    // fillMaxWidth(0.5f) is applied together with the weight passed in by the caller, and the
    // padding of 20 dp surrounds the label and the stepper row.
    Column(
        modifier
            .fillMaxWidth(0.5f)
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = if (isStart) R.string.start else R.string.end), style = TextStyleStart
        )
        Spacer(Modifier.size(8.dp))
        Row(
            modifier = Modifier
                .height(32.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Light_2),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(Modifier.size(8.dp))
            Image(
                painter = painterResource(R.drawable.ic_cut_up_enable),
                contentDescription = null,
                modifier = Modifier.preventDoubleClickable {
                    // Moving start up is allowed only while the range is longer than 5_000 ms. For
                    // example, with startCut 10_000 and endCut 16_000 the gap of 6_000 allows a
                    // step; with endCut 15_000 the gap is exactly 5_000, so the arrow turns
                    // CutColor and taps do nothing.
                    if (isStart) {
                        // Kiểm tra thời gian từ [start] đến [end] có lớn hơn 5s[5s] hay không.
                        if (state.cutAudioModel.endCut - state.cutAudioModel.startCut > 5_000L) {
                            onUp.invoke()
                        }
                    } else {
                        // Moving end up is allowed only while endCut is still before timeFull. For
                        // example, endCut 59_000 with timeFull 60_000 allows a step, while endCut
                        // equal to timeFull blocks it.
                        if (state.cutAudioModel.endCut < state.cutAudioModel.timeFull) {
                            onUp.invoke()
                        }
                    }
                },
                colorFilter = if (isStart) {
                    // The tint repeats the click guard above, so the arrow's color always matches
                    // whether a tap will do anything.
                    if (state.cutAudioModel.endCut - state.cutAudioModel.startCut > 5_000L) ColorFilter.tint(
                        Color.Black
                    ) else ColorFilter.tint(CutColor)
                } else {
                    if (state.cutAudioModel.endCut < state.cutAudioModel.timeFull) ColorFilter.tint(
                        Color.Black
                    ) else ColorFilter.tint(CutColor)
                }
            )

            // Shows startCut or endCut in the same format as the playback time, and takes the
            // space left between the two arrows.
            Text(
                text = if (isStart) TimeUtils.formatMillisToTimeProgress(state.cutAudioModel.startCut) else TimeUtils.formatMillisToTimeProgress(
                    state.cutAudioModel.endCut
                ),
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center,
                style = TextStyleCut,
            )

            Image(
                painter = painterResource(R.drawable.ic_cut_down), contentDescription = null, modifier = Modifier.preventDoubleClickable {
                    if (isStart) {
                        // Moving start down is allowed only while startCut is above 0. Once it
                        // reaches 0 the arrow is tinted CutColor and taps are ignored.
                        if (state.cutAudioModel.startCut > 0) {
                            onDown.invoke()
                        }
                    } else {
                        // Kiểm tra thời gian từ [start] đến [end] có lớn hơn 5s[5s] hay không.
                        if (state.cutAudioModel.endCut - state.cutAudioModel.startCut > 5_000L) {
                            onDown.invoke()
                        }
                    }
                }, colorFilter = if (isStart) {
                    // As for the up arrow, the tint mirrors the click guard: black when the step
                    // is allowed, CutColor when it is blocked.
                    if (state.cutAudioModel.startCut > 0) ColorFilter.tint(Color.Black) else ColorFilter.tint(
                        CutColor
                    )
                } else {
                    if (state.cutAudioModel.endCut - state.cutAudioModel.startCut > 5_000L) ColorFilter.tint(
                        Color.Black
                    ) else ColorFilter.tint(CutColor)
                }
            )
            Spacer(Modifier.size(8.dp))
        }

    }
}
