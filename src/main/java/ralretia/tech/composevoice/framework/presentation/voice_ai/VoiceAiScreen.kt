/*
 * Connects the voice AI view model to the UI and to platform actions. Events go up through
 * onEvent, from both the content callbacks and the system back button. One-shot effects come down
 * through viewModel.effect into a single collector, which calls the audio methods, the navigator,
 * toasts, the IAP view model or the rewarded ad. State is collected with the lifecycle, so updates
 * pause while the screen is below started.
 */
package ralretia.tech.composevoice.framework.presentation.voice_ai

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.AdsUtils
import ralretia.tech.composevoice.ads.TrackingScreen
import ralretia.tech.composevoice.base.BaseScreen
import ralretia.tech.composevoice.framework.presentation.iap.IapEvent
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.navigateCheck
import ralretia.tech.composevoice.util.toast

/**
 * Voice AI: the text, a voice from the store's list and a language, then generate. The view model
 * holds the state and sends one-shot effects; this screen plays them (preview, toast, IAP, reward,
 * navigation).
 */
@Composable
fun VoiceAiScreen(
    navController: NavController,
    openScreenName: String,
    iapViewModel: IapViewModel,
    viewModel: VoiceAiViewModel = hiltViewModel()
) {
    // This is a delegated read, so each access of state, even inside the effect collector, returns
    // the latest collected value rather than the one present when the collector started.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    TrackingScreen(openScreenName)

    // Sent once on entry, in its own LaunchedEffect so it runs independently of the effect
    // collector below.
    LaunchedEffect(Unit) {
        viewModel.onEvent(VoiceAiEvent.InitData)
    }

    // Effects are handled in arrival order for as long as the screen stays composed.
    LaunchedEffect(Unit) {
        viewModel.effect.collect { effect ->
            when (effect) {
                is VoiceAiEffect.PlayPreview -> viewModel.playAudio(effect.url)
                VoiceAiEffect.StopPreview -> viewModel.pauseAudio()
                is VoiceAiEffect.NavigateToProcessing -> {
                    // Navigation decodes the route's values once and the processing screen
                    // URL-decodes the text and the file name again, so they are encoded twice.
                    val voice = state.selectedVoice ?: return@collect
                    // Example: "hi there" trims to itself, URLEncoder makes it "hi+there" and
                    // Uri.encode makes that "hi%2Bthere"; the route decode gives back "hi+there"
                    // and the second decode gives "hi there".
                    val text = Uri.encode(URLEncoder.encode(state.inputText.trim(), StandardCharsets.UTF_8.toString()))
                    val fileName = Uri.encode(URLEncoder.encode(effect.fileName, StandardCharsets.UTF_8.toString()))
                    // The voice id and language code go into the path as they are; when no voice
                    // is selected, the return above has already skipped this effect and collection
                    // goes on.
                    navController.navigateCheck(
                        "${Screen.VoiceAiProcessingScreen.route}/${voice.id}/${state.selectedLanguage.languageCode}?text=$text&fileName=$fileName"
                    )
                }
                // System back, toolbar back and the server-error OK all send OnBackClick, so the
                // screen pops only when the view model answers with this effect.
                VoiceAiEffect.NavigateBack -> navController.popBackStack()
                is VoiceAiEffect.ShowToast -> context.toast(effect.message)
                is VoiceAiEffect.ShowIap -> iapViewModel.onEvent(IapEvent.ShowDialogIap(true, effect.screenName))
                // The loading flag is raised before the ad request and lowered by onHideLoading.
                // Only onReward reports the watched ad to the view model, so on failure the user
                // sees the toast and the view model gets no completion event.
                VoiceAiEffect.ShowRewardedAd -> {
                    viewModel.onEvent(VoiceAiEvent.ShowDialogAds(true))
                    AdsUtils.showAdsReward(
                        spaceName = "Reward_Voice_AI",
                        lifecycle = lifecycleOwner.lifecycle,
                        onHideLoading = { viewModel.onEvent(VoiceAiEvent.ShowDialogAds(false)) },
                        onFail = { context.toast(R.string.an_error_has_occurred) },
                        onReward = { viewModel.onEvent(VoiceAiEvent.OnWatchAdsComplete) }
                    )
                }
            }
        }
    }

    BackHandler { viewModel.onEvent(VoiceAiEvent.OnBackClick) }

    // Every content callback becomes a single view-model event, and the screen keeps no state of
    // its own.
    BaseScreen { modifier ->
        VoiceAiContent(
            modifier = modifier,
            state = state,
            onBackClick = { viewModel.onEvent(VoiceAiEvent.OnBackClick) },
            // The toolbar's pill is the "Generate" button (marked premium for free users).
            onUpgradeClick = { viewModel.onEvent(VoiceAiEvent.OnGenerateClick) },
            onTextChange = { viewModel.onEvent(VoiceAiEvent.OnTextChange(it)) },
            // The text box hands this to its language row.
            onGenerateClick = { viewModel.onEvent(VoiceAiEvent.OnLanguageClick) },
            onCelebritySelected = { viewModel.onEvent(VoiceAiEvent.OnVoiceSelected(it)) },
            onPlayClick = { viewModel.onEvent(VoiceAiEvent.OnPlayPreviewClick) },
            onStopClick = { viewModel.onEvent(VoiceAiEvent.OnStopPreviewClick) },
            onLanguageSelected = { viewModel.onEvent(VoiceAiEvent.OnLanguageSelected(it)) },
            onLanguageDialogDismiss = { viewModel.onEvent(VoiceAiEvent.OnDismissLanguageDialog) },
            onUnlockDismiss = { viewModel.onEvent(VoiceAiEvent.OnDismissUnlockDialog) },
            onUnlockUpgradeClick = { viewModel.onEvent(VoiceAiEvent.OnUpgradeClick) },
            onUnlockWatchAdsClick = { viewModel.onEvent(VoiceAiEvent.OnWatchAdsClick) },
            onSaveAsDismiss = { viewModel.onEvent(VoiceAiEvent.OnDismissSaveAsDialog) },
            onSaveAsConfirm = { viewModel.onEvent(VoiceAiEvent.OnSaveAsConfirm(it)) },
            onServerErrorOkClick = { viewModel.onEvent(VoiceAiEvent.OnBackClick) }
        )
    }
}
