package ralretia.tech.composevoice.framework.presentation.savefile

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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import com.android.fullhd.adssdk.AdsSDK
import com.google.android.exoplayer2.SimpleExoPlayer
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.NativeCollapsibleAds
import ralretia.tech.composevoice.base.BaseScreen
import ralretia.tech.composevoice.framework.presentation.common.ShowToastSuccess
import ralretia.tech.composevoice.framework.presentation.iap.IapEvent
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.view_base.Toolbar
import ralretia.tech.composevoice.tracking.Tracking
import ralretia.tech.composevoice.ui.theme.BackGroundSaveFile
import ralretia.tech.composevoice.ui.theme.LineStroke
import ralretia.tech.composevoice.ui.theme.TextStyleHome
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.haveInternet
import ralretia.tech.composevoice.util.isValidName
import ralretia.tech.composevoice.util.screenScale
import ralretia.tech.composevoice.util.Utils
import ralretia.tech.composevoice.R
import kotlin.text.trim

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
            // Title priority: an AI-generated result wins over a reversed one, and any other save
            // falls back to the voice-changed title.
            val title = if (isVoiceAiGen) {
                R.string.successfully_generated
            } else if (isReverseAudio) {
                R.string.reversed_audio_saved
            } else {
                R.string.voice_changed
            }
            val onClickIcon: () -> Unit = remember(iapViewModel, screenName) {
                {
                    // Set before the purchase dialog opens, so the dialog sees this screen tag for
                    // the icon tap.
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
            Box(modifier = Modifier) {
                if (state.showDialogSetAs) {
                    // Keyed on state so the callback uses the current filePath, not the path from
                    // when the dialog first opened.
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
                        // The dialog closes right after the ringtone call is made. The success
                        // toast appears only if setRingtone runs its callback.
                        onEvent(SaveFileEvent.ShowDialogSetAs(false))
                    }
                    }
                    val onDismissRequest = remember(onEvent) {
                        { onEvent(SaveFileEvent.ShowDialogSetAs(false)) }
                    }
                    ShowDialogSetAs(onAddFileName = onAddFileName, onDismissRequest = onDismissRequest)
                }

                if (state.showDialogRename) {
                    val onRename = remember(state, onEvent) {
                    { newName: String ->
                        if (newName == state.fileName) {
                            onEvent(SaveFileEvent.ShowDialogRename(false))
                            true
                        } else {
                            // checkRename gets the raw name, while the name check below uses the
                            // trimmed, lowercased form. Both must pass.
                            val checkRename = checkRename(newName, state.filePath)
                            if (checkRename && newName.trim().lowercase(Locale.ROOT).isValidName()) {
                                // The file rename runs on the IO dispatcher. The dialog gets its
                                // answer at once, before the file on disk has changed.
                                CoroutineScope(Dispatchers.IO).launch {
                                    renameFile(newName, state, onEvent)
                                }
                            }

                            // Same condition as the launch above, so the dialog result always
                            // matches whether a rename was started.
                            checkRename && newName.trim().lowercase(Locale.ROOT).isValidName()
                        }
                    }
                    }
                    val onDismissRequest = remember(onEvent) {
                        { onEvent(SaveFileEvent.ShowDialogRename(false)) }
                    }
                    ShowDialogRename(
                        fileName = state.fileName,
                        onRename = onRename,
                        onDismissRequest = onDismissRequest
                    )
                }

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                ) {
                    if (isVideo) {
                        Spacer(modifier = Modifier.height((10 * screenScale()).dp))
                        // For video the player card takes the weighted space. With a null player
                        // it stays an empty white card.
                        Card(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth()
                                .padding((16 * screenScale()).dp),
                            shape = RoundedCornerShape((16 * screenScale()).dp),
                            backgroundColor = Color.White,
                            elevation = (0 * screenScale()).dp
                        ) {
                            player?.let { SaveFilePlayer(player) }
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
                        { it1: Long, it2: Boolean ->
                            onEvent(SaveFileEvent.SetProgress(it1, it2))
                        }
                    }
                    val onClickRename = remember(onEvent) {
                        {
                            onEvent(SaveFileEvent.ShowDialogRename(true))
                        }
                    }
                    val onClickShare = remember(screenName, state, context) {
                        {
                            Tracking.logParams("hit_9_2") { param("screen", screenName) }
                            Utils.actionShare(state.filePath, context)
                        }
                    }
                    val onBackToRename = remember(context, onEvent) {
                        {
                            // Set-as dialog opens only when checkWriteSettingPermission returns
                            // true. Otherwise nothing changes here.
                            if (checkWriteSettingPermission(context)) {
                                onEvent(SaveFileEvent.ShowDialogSetAs(true))
                            }
                        }
                    }
                    SaveFileContent(
                        state = state,
                        onSetPlay = onSetPlay,
                        onSetProgress = onSetProgress,
                        onClickRename = onClickRename,
                        onClickShare = onClickShare,
                        onBackToRename = onBackToRename
                    )
                    Spacer(modifier = Modifier.height((16 * screenScale()).dp))
                    if (isVoiceAiGen) {
                        val onGeneratorAgain = remember(onGenerateAgain) { { onGenerateAgain() } }
                        GenerateAgain(onGeneratorAgain)
                        Spacer(modifier = Modifier.height((16 * screenScale()).dp))
                    } else if (isReverseAudio) {
                        val onClickReverseAgain = remember(onReverseAgain) { { onReverseAgain() } }
                        ReverseAgain(onClickReverseAgain = onClickReverseAgain)
                        Spacer(modifier = Modifier.height((16 * screenScale()).dp))
                    }
                    Box(
                        modifier = Modifier
                            .height((24 * screenScale()).dp)
                            .fillMaxWidth()
                            .padding(horizontal = (16 * screenScale()).dp)
                    ) {
                        // A thin divider behind the label. The label's background is the screen
                        // colour, so the line looks broken where the text sits.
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

                    if (isVideo) {
                        Spacer(modifier = Modifier.height((16 * screenScale()).dp))
                    } else {
                        // Without video, this weighted spacer takes the leftover height below the
                        // explore section.
                        Spacer(modifier = Modifier.weight(1f))
                    }

                    // Keeps the last content clear of the bottom-aligned ad: 130 scaled dp against
                    // the ad's 114 leaves about 16 scaled dp of gap.
                    Spacer(modifier = Modifier.height((130 * screenScale()).dp))
                }

                // Checked again on every recomposition. No network or a premium flag in AdsSDK
                // hides the ad.
                val showAds = LocalContext.current.haveInternet() && !AdsSDK.isPremium
                if (showAds) {
                    NativeCollapsibleAds(
                        screen = "ADMOB_CollapsibleNative_Done",
                        lifecycleOwner = lifecycleOwner,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height((114 * screenScale()).dp)
                            .align(Alignment.BottomCenter)
                    )
                }
                ShowToastSuccess(id = R.string.successfully_saved)
            }
        }
    }
}

private suspend fun renameFile(
    newName: String,
    state: SaveFileState,
    onEvent: (SaveFileEvent) -> Unit
) {
    // The name is trimmed here and the same trimmed name is sent in the event, so state never
    // holds leading or trailing spaces.
    val newPath = FileUtils.renameAudio(newName.trim(), state.filePath)
    val ext = FileUtils.getFileEx(newPath)
    // A blank path from renameAudio means no Rename event is sent, so state keeps the old name and
    // path. The extension is still computed first.
    if (newPath.isNotBlank()) {
        onEvent(SaveFileEvent.Rename(newName.trim(), newPath, ext))
    }
}
