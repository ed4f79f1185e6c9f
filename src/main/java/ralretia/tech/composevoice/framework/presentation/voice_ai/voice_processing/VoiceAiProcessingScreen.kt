/*
 * Shows the voice AI processing screen and starts a generation from the voice id, language, text
 * and file name in the navigation arguments. The view model's state drives the content. Its
 * one-shot effects and a pending result id lead to navigation or toasts, and user actions are sent
 * back to the view model as events.
 */
package ralretia.tech.composevoice.framework.presentation.voice_ai.voice_processing

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import ralretia.tech.composevoice.ads.TrackingScreen
import ralretia.tech.composevoice.base.BaseScreen
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.util.getFolderStorageVoice
import ralretia.tech.composevoice.util.toast
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun VoiceAiProcessingScreen(
    controller: NavController = rememberNavController(),
    backStackEntry: NavBackStackEntry,
    screenName: String,
    iapViewModel: IapViewModel,
    viewModel: VoiceAiProcessingViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    TrackingScreen(screenName)
    // Created once with no keys, so this navigator keeps the controller, context and screen name
    // from the first composition.
    val voiceAiProcessingNavigator = remember { VoiceAiProcessingNavigator(controller, context, screenName) }

    val args = backStackEntry.arguments
    // A missing voice id becomes an empty string, which the first effect below handles by popping
    // the back stack.
    val voiceId = args?.getString("voiceId") ?: ""
    val language = args?.getString("language") ?: "en"
    val encodedText = args?.getString("text") ?: ""
    // The text arrives URL-encoded, so a plus sign decodes to a space and percent sequences become
    // characters.
    val text = URLDecoder.decode(encodedText, StandardCharsets.UTF_8.toString())
    val encodedFileName = args?.getString("fileName") ?: ""
    // When no name is passed, a timestamped default such as VoiceAI_yyyyMMdd_HHmmss is built. It
    // is rebuilt on every recomposition, but only the value seen when the effect below first runs
    // reaches the view model.
    val fileName = if (encodedFileName.isNotBlank()) {
        URLDecoder.decode(encodedFileName, StandardCharsets.UTF_8.toString())
    } else {
        "VoiceAI_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())}"
    }
    // Keyed on voiceId, so generation starts once per distinct id instead of on every
    // recomposition.
    LaunchedEffect(voiceId) {
        if (voiceId.isNotBlank()) {
            viewModel.initAndStart(text, voiceId, language, fileName)
        } else {
            controller.popBackStack()
        }
    }

    // Keyed on Unit, so one collector runs for as long as this screen is in composition.
    LaunchedEffect(Unit) {
        viewModel.effect.collect { effect ->
            when (effect) {
                VoiceAiProcessingEffect.NavigateBack -> controller.popBackStack()
                is VoiceAiProcessingEffect.ShowToast -> context.toast(effect.message)
                is VoiceAiProcessingEffect.NavigateToHome -> voiceAiProcessingNavigator.openHome()
                is VoiceAiProcessingEffect.NavigateToResult -> voiceAiProcessingNavigator.openSuccessGen(effect.id)
            }
        }
    }

    // Clearing the id before navigating stops the same result from opening twice. Without it, a
    // recomposition with an unchanged id would hit the same branch again.
    LaunchedEffect(state.pendingResultId) {
        state.pendingResultId?.let { id ->
            viewModel.clearPendingResult()

            voiceAiProcessingNavigator.openSuccessGen(id)
        }
    }

    BaseScreen { modifier ->
        VoiceAiProcessingContent(
            modifier = modifier.fillMaxSize(),
            fileName = state.fileName,
            pathFolderStorage = LocalContext.current.applicationContext.getFolderStorageVoice().absolutePath,
            pathImageSelected = state.selectedVoice?.photo ?: "",
            durationMs = state.estimatedDurationMs,
            imageSelected = state.orbitUrlVoices,
            outputFilePathStateProcess = state.outputFilePathStateProcess,

            errorMsg = state.errorMessage,
            openCancelDialog = state.isShowCancelDialog,

            onConfirm = remember(viewModel) { { viewModel.onEvent(VoiceAiProcessingEvent.OnCancelConfirm) } },
            onBack = remember(viewModel) { { viewModel.onEvent(VoiceAiProcessingEvent.OnBackClick) } },
            onDismiss = remember(viewModel) { { viewModel.onEvent(VoiceAiProcessingEvent.OnDismissCancelDialog) } },
            onTryOtherFeatures = remember(viewModel) { { viewModel.onEvent(VoiceAiProcessingEvent.OnRetry) } }
        )
    }
}
