/*
 * Shows a screen where the user can grant microphone and camera access, see whether each is
 * granted, and move on to the home route. On first composition it reads the real grant status
 * through ContextCompat and sends both flags to the view model in one InitData event. After that,
 * only a fully granted runtime request result sends an Update event. The screen collects the view
 * model's state flow, which drives the toggles' checked and enabled flags and a warning line.
 * IosToggle draws each animated switch and reports the flipped value through its callback; the
 * screen ignores that value and launches a permission request instead.
 */
package ralretia.tech.composevoice.framework.presentation.permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.TrackingScreen
import ralretia.tech.composevoice.base.BaseScreen
import ralretia.tech.composevoice.framework.presentation.ads.PermissionNativeAds
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.ui.theme.BackgroundHome
import ralretia.tech.composevoice.ui.theme.LineStroke
import ralretia.tech.composevoice.ui.theme.Purple
import ralretia.tech.composevoice.ui.theme.TextStyle40014Purple
import ralretia.tech.composevoice.ui.theme.TextStyle50014Black
import ralretia.tech.composevoice.ui.theme.TextStyle60016Purple
import ralretia.tech.composevoice.ui.theme.TextStyle60020Light
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.navigateCheck
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

/**
 * Each default parameter builds its own instance when the caller passes none: a fresh
 * NavController, and Hilt view models scoped to the current view model store owner.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PermissionScreen(
    navController: NavController = rememberNavController(),
    iapViewModel: IapViewModel = hiltViewModel(),
    screenName: String = "",
    viewModel: PermissionViewModel = hiltViewModel(),
) {
    TrackingScreen(screenName = screenName)

    // Accompanist calls this back with a map from permission name to granted flag. It sends
    // UpdateCameraPermission(true) only when every entry is true or the map is empty. For example,
    // {CAMERA=true} sends the event, while {CAMERA=false} sends nothing, so the state keeps
    // whatever InitData set.
    val cameraPermission = rememberMultiplePermissionsState(
        permissions = mutableListOf(
            Manifest.permission.CAMERA,
        )
    ) {
        if (it.isEmpty() || it.all { entry -> entry.value }) {
            viewModel.onEvent(PermissionEvent.UpdateCameraPermission(true))
        }
    }

    // This works the same way as the camera request but for RECORD_AUDIO. A granted result sends
    // UpdateMicroPermission(true); a denial sends no event.
    val micPermission = rememberMultiplePermissionsState(
        permissions = mutableListOf(
            Manifest.permission.RECORD_AUDIO,
        )
    ) {
        if (it.isEmpty() || it.all { entry -> entry.value }) {
            viewModel.onEvent(PermissionEvent.UpdateMicroPermission(true))
        }
    }

    val scrollState = rememberScrollState()
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // toggles show the latest state once the screen is visible again.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on Unit, this runs once each time the screen enters composition and is not re-run on
    // recomposition. A change made outside the in-app request reaches the state only when the
    // screen is composed anew.
    LaunchedEffect(Unit) {
        // checkSelfPermission returns PERMISSION_GRANTED or PERMISSION_DENIED, so comparing the
        // result gives a plain boolean.
        val audioPermissionState = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED

        val cameraPermissionState = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED

        viewModel.onEvent(
            PermissionEvent.InitData(
                isMicroPermission = audioPermissionState,
                isCameraPermission = cameraPermissionState
            )
        )
    }

    BaseScreen(
        statusBarColor = Color.White
    ) { modifier ->
        Box(modifier = Modifier.background(color = BackgroundHome)) {
            // The modifier supplied by BaseScreen comes first, so its insets or padding apply
            // before the screen's own horizontal padding and scrolling.
            Column(
                modifier = modifier
                    .fillMaxHeight()
                    .padding(horizontal = 16.dp * screenScale())
                    .background(color = BackgroundHome)
                    .verticalScroll(scrollState)
            ) {
                //region header
                Row(
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.height(56.dp * screenScale())
                ) {
                    Text(
                        text  = stringResource(id = R.string.permission),
                        modifier = Modifier
                            .height(56.dp * screenScale())
                            .weight(1f)
                            .wrapContentHeight(Alignment.CenterVertically),
                        style = TextStyle60020Light
                    )

                    // This text leads to the home route whatever the permission state is, so the
                    // user can leave without granting anything.
                    Text(
                        text = stringResource(id = R.string.go),
                        modifier = Modifier
                            .fillMaxHeight()
                            .wrapContentHeight(Alignment.CenterVertically)
                            .preventDoubleClickable {
                                navController.navigateCheck(Screen.HomeScreen.route)
                            },
                        style = TextStyle60016Purple
                    )
                }
                //endregion

                //region image
                Image(painter = painterResource(id = R.drawable.img_permission),
                    contentDescription = null,
                    modifier = Modifier
                        .width(206.dp * screenScale())
                        .height(150.dp * screenScale())
                        .padding(8.dp * screenScale())
                        .align(Alignment.CenterHorizontally)
                )
                //endregion

                //region text
                Text(
                    text = stringResource(R.string.the_app_needs_to_use_record_permission_for_recording_feature),
                    style = TextStyle50014Black,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxHeight()
                        .wrapContentHeight(Alignment.CenterVertically),
                )
                //endregion

                Spacer(modifier = Modifier.height(24.dp))

                //region permission
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(112.dp * screenScale())
                        .border(
                            width = (1 * screenScale()).dp,
                            color = Purple,
                            shape = RoundedCornerShape(8.dp * screenScale())
                        )
                        .padding(horizontal = 16.dp * screenScale())
                ) {
                    //region record audio
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.height(56.dp * screenScale())
                    ) {
                        Text(
                            text = stringResource(id = R.string.record_audio_permission),
                            modifier = Modifier
                                .weight(1f)
                                .wrapContentHeight(Alignment.CenterVertically),
                            style = TextStyle50014Black
                        )

                        // Once the microphone is granted, the switch shows checked and is
                        // disabled, so it cannot be turned back off from here. While unchecked, a
                        // tap launches the system request, and the switch flips only after the
                        // callback above sends its event.
                        IosToggle(
                            checked = state.isPermissionMicro,
                            enabled = !state.isPermissionMicro,
                            onCheckedChange = {
                                micPermission.launchMultiplePermissionRequest()
                            }
                        )
                    }
                    //endregion

                    Divider(
                        color = LineStroke,
                        thickness = 0.32f.dp * screenScale()
                    )

                    //region record video
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.height(56.dp * screenScale())
                    ) {
                        Text(
                            text = stringResource(id = R.string.record_video_permission),
                            modifier = Modifier
                                .weight(1f)
                                .wrapContentHeight(Alignment.CenterVertically),
                            style = TextStyle50014Black
                        )
                        // The camera switch mirrors the microphone switch: a tap starts the camera
                        // request, and the switch locks once state.isPermissionCamera is true.
                        IosToggle(
                            checked = state.isPermissionCamera,
                            enabled = !state.isPermissionCamera,
                            onCheckedChange = {
                                cameraPermission.launchMultiplePermissionRequest()
                            }
                        )
                    }
                    //endregion
                }
                //endregion

                Spacer(modifier = Modifier.height(8.dp * screenScale()))

                //region not allow
                if (!state.isPermissionMicro && !state.isPermissionCamera) {
                    // This warning appears only when neither permission is granted. With just one
                    // of the two granted, it stays hidden.
                    Text(
                        text = stringResource(id = R.string.permission_is_not_allowed),
                        style = TextStyle40014Purple
                    )
                }
                //endregion

                Spacer(modifier = Modifier.height(24.dp))

                //region ads_native
                PermissionNativeAds(screenName = screenName)
                //endregion
            }
        }
    }
}

/**
 * A two-state switch drawn with Compose primitives. The caller owns the checked value, and tapping
 * only calls onCheckedChange with the negated value.
 */
@Composable
fun IosToggle(
    checked: Boolean,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // The track is 44 wide and the thumb is 20. Checked puts the thumb at x = 22, which leaves 2
    // on the right (22 + 20 = 42 of 44). Unchecked puts it at x = 2, which leaves 2 on the left.
    // Every value is multiplied by screenScale(), so the margins stay in proportion.
    val thumbOffset by animateDpAsState(
        targetValue = if (checked) 22.dp * screenScale() else 2.dp * screenScale(), label = "Thumb Offset"
    )

    // The track colour animates between the checked and unchecked colours each time checked
    // changes, alongside the thumb movement.
    val trackColor by animateColorAsState(
        targetValue = if (checked) Color(0xFF6C43FF) else Color(0xFFE2E3E8),
        label = "Track Color"
    )

    // The clip comes before the background, so the colour fills a pill shape. The click handler
    // covers the whole track, and the enabled flag is passed on to preventDoubleClickable.
    Box(
        modifier = modifier
            .width(44.dp * screenScale())
            .height(24.dp * screenScale())
            .clip(CircleShape)
            .background(trackColor)
            .preventDoubleClickable(enabled = enabled) { onCheckedChange(!checked) }
    ) {
        // The thumb sits at y = 2 inside the 24-high track, leaving 2 above and below its 20
        // height. Modifier.shadow clips to CircleShape by default when the elevation is above
        // zero, so the white background drawn after it comes out round.
        Box(
            modifier = Modifier
                .offset(x = thumbOffset, y = 2.dp * screenScale())
                .size(20.dp * screenScale())
                .shadow(
                    elevation = 2.dp,
                    shape = CircleShape,
                )
                .background(Color.White)
                .clip(CircleShape)
        )
    }
}
