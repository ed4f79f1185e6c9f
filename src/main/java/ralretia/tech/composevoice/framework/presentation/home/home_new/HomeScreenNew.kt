/*
 * Renders the home screen, routes each tile click through a permission check into HomeNewViewModel
 * events, and turns the view model's one-shot effects into navigation, toasts or the system
 * app-details page. A click first logs its tracking id, then either sends the event at once when
 * the permission group is already granted or launches a request; that request's onResult callback
 * sends the same event on grant, or OnPermissionDenied with a localized message on refusal. The
 * view model's state flow drives HomeContent, while its effect flow is collected once for as long
 * as the composable stays in composition. A small MutableList extension appends an item only when
 * a condition holds.
 */
package ralretia.tech.composevoice.framework.presentation.home.home_new

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.TrackingScreen
import ralretia.tech.composevoice.base.BaseScreen
import ralretia.tech.composevoice.framework.permission.PermissionGroup
import ralretia.tech.composevoice.framework.permission.rememberAppPermissionState
import ralretia.tech.composevoice.framework.presentation.iap.IapEvent
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import androidx.activity.compose.BackHandler
import ralretia.tech.composevoice.tracking.Tracking
import ralretia.tech.composevoice.util.toast

/**
 * screenName is used three ways: screen tracking, the HomeNavigator it builds, and the premium
 * dialog request sent to iapViewModel.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun HomeScreenNew(
    controller: NavController = rememberNavController(),
    screenName: String,
    iapViewModel: IapViewModel,
    viewModel: HomeNewViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the UI
    // only recomposes from state while visible.
    val state by viewModel.state.collectAsStateWithLifecycle()

    TrackingScreen(screenName)

    val context = LocalContext.current

    // remember has no keys, so the navigator keeps the first controller, context and screenName
    // even if later recompositions pass different ones.
    val navigator = remember {
        HomeNavigator(controller, context, screenName)
    }

    // Each permission state replays the tapped action on grant, so the user does not have to tap
    // the tile again after approving.
    val cameraPermission = rememberAppPermissionState(PermissionGroup.CAMERA_AUDIO,
        onResult = { isAllGranted ->
            if (isAllGranted) {
                viewModel.onEvent(HomeEvent.OnRecordVideoClick)
            } else {
                val msg = context.getString(R.string.please_grant_permission_to_use_this_feature)
                viewModel.onEvent(HomeEvent.OnPermissionDenied(msg))
            }
        })
    val micPermission = rememberAppPermissionState(PermissionGroup.MICROPHONE,
        onResult = { isAllGranted ->
            if (isAllGranted) {
                viewModel.onEvent(HomeEvent.OnRecordAudioClick)
            } else {
                val msg = context.getString(R.string.please_grant_permission_to_use_this_feature)
                viewModel.onEvent(HomeEvent.OnPermissionDenied(msg))
            }
        })
    val readMediaPermission = rememberAppPermissionState(PermissionGroup.MEDIA_READ,
        onResult = { isAllGranted ->
            if (isAllGranted) {
                viewModel.onEvent(HomeEvent.OnSavedAudioClick)
            } else {
                val msg = context.getString(R.string.please_grant_permission_to_use_this_feature)
                viewModel.onEvent(HomeEvent.OnPermissionDenied(msg))
            }
        })
    // Same MEDIA_READ group as readMediaPermission, but kept as a separate state so its result
    // leads to upload instead of saved audio.
    val readMediaUploadFilePermission = rememberAppPermissionState(PermissionGroup.MEDIA_READ,
        onResult = { isAllGranted ->
            if (isAllGranted) {
                viewModel.onEvent(HomeEvent.OnUploadClick)
            } else {
                val msg = context.getString(R.string.please_grant_permission_to_use_this_feature)
                viewModel.onEvent(HomeEvent.OnPermissionDenied(msg))
            }
        })
    // Reverse audio is gated on MEDIA_WRITE, not on MEDIA_READ.
    val writeMediaUploadFilePermission = rememberAppPermissionState(PermissionGroup.MEDIA_WRITE,
        onResult = { isAllGranted ->
            if (isAllGranted) {
                viewModel.onEvent(HomeEvent.OnReverseAudioClick)
            } else {
                val msg = context.getString(R.string.please_grant_permission_to_use_this_feature)
                viewModel.onEvent(HomeEvent.OnPermissionDenied(msg))
            }
        })

    // LaunchedEffect(Unit) runs once per entry into composition, so InitData is sent again
    // whenever the screen is recomposed from scratch, for example after navigating back to it.
    LaunchedEffect(Unit) {
        viewModel.onEvent(HomeEvent.InitData)
    }
    // Kept in its own LaunchedEffect so the effect collection is not restarted with the init step;
    // it is cancelled when the screen leaves composition.
    LaunchedEffect(Unit) {
        viewModel.effect.collect { action ->
            when (action) {
                HomeEffect.OpenSetting -> {
                    navigator.openSetting()
                }
                HomeEffect.OpenSavedAudio -> {
                    navigator.openSavedAudio()
                }
                HomeEffect.OpenRecordAudio -> {
                    navigator.openRecordAudio()
                }
                HomeEffect.OpenUploadFromDevice -> {
                    navigator.openUploadFromDevice()
                }
                HomeEffect.OpenTextToVoice -> {
                    navigator.openTextToVoice()
                }
                HomeEffect.OpenRecordVideo -> {
                    navigator.openRecordVideo()
                }
                HomeEffect.OpenReveresAudio -> {
                    navigator.openReveresAudio()
                }
                HomeEffect.OpenVoiceAi -> {
                    navigator.openVoiceAi()
                }
                is HomeEffect.ShowToast -> {
                    context.toast(action.message)
                }


                is HomeEffect.ShowToastAndOpenAppSetting -> {
                    context.toast(action.message)
                    // runCatching swallows any exception from building or starting the intent,
                    // such as no activity handling it; the user then only sees the toast.
                    runCatching {
                        val intent = Intent(
                            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.packageName, null)
                        )
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the context
                        // is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                }
            }
        }
    }
    // Every click handler logs its own tracking id before acting; premium goes to the shared
    // iapViewModel rather than the home view model.
    BaseScreen { paddingModifier ->
        HomeContent(
            modifier = paddingModifier.fillMaxSize(),
            state = state,
            onSettingsClick = {
                viewModel.onEvent(HomeEvent.OnSettingClick)
            },
            onPremiumClick = {
                Tracking.logEvent("hit_4_8", Bundle.EMPTY)
                iapViewModel.onEvent(IapEvent.ShowDialogIap(true, screenName))
            },
            onVoiceAiClick = {
                Tracking.logEvent("hit_4_1", Bundle.EMPTY)
                viewModel.onEvent(HomeEvent.OnVoiceAIClick)
            },
            onReverseVoiceClick = {
                Tracking.logEvent("hit_4_2", Bundle.EMPTY)
                if (writeMediaUploadFilePermission.allPermissionsGranted) {
                    viewModel.onEvent(HomeEvent.OnReverseAudioClick)
                } else {
                    // The outcome arrives in the onResult callback of
                    // writeMediaUploadFilePermission, which sends OnReverseAudioClick on grant.
                    writeMediaUploadFilePermission.launchMultiplePermissionRequest()
                }
            },
            onRecordAudioClick = {
                Tracking.logEvent("hit_4_3", Bundle.EMPTY)
                if (micPermission.allPermissionsGranted) {
                    viewModel.onEvent(HomeEvent.OnRecordAudioClick)
                } else {
                    // The result is handled by micPermission's onResult, which sends
                    // OnRecordAudioClick or OnPermissionDenied.
                    micPermission.launchMultiplePermissionRequest()
                }
            },
            onTextToVoiceClick = {
                Tracking.logEvent("hit_4_5", Bundle.EMPTY)
                viewModel.onEvent(HomeEvent.OnTextToVoiceClick)
            },
            onRecordVideoClick = {
                Tracking.logEvent("hit_4_4", Bundle.EMPTY)
                if (cameraPermission.allPermissionsGranted) {
                    viewModel.onEvent(HomeEvent.OnRecordVideoClick)
                } else {
                    cameraPermission.launchMultiplePermissionRequest()
                }
            },
            onUploadFileClick = {
                Tracking.logEvent("hit_4_6", Bundle.EMPTY)
                if (readMediaUploadFilePermission.allPermissionsGranted) {
                    viewModel.onEvent(HomeEvent.OnUploadClick)
                } else {
                    readMediaUploadFilePermission.launchMultiplePermissionRequest()
                }
            },
            onMyFilesClick = {
                Tracking.logEvent("hit_4_7", Bundle.EMPTY)
                if (readMediaPermission.allPermissionsGranted) {
                    viewModel.onEvent(HomeEvent.OnSavedAudioClick)
                } else {
                    readMediaPermission.launchMultiplePermissionRequest()
                }
            })

        // Back presses on the home screen are consumed and ignored
        BackHandler(true) {
        }
    }
}

/**
 * Calls check only once and appends when it returns true; returns the same list for chaining, so
 * mutableListOf("a").addIf("b") { false }.addIf("c") { true } yields [a, c]. Duplicates are not
 * filtered.
 */
fun MutableList<String>.addIf(item: String, check: () -> Boolean): MutableList<String> {
    if (check()) {
        add(item)
    }
    return this
}
