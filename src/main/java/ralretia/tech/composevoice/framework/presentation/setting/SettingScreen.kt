/*
 * Draws the settings screen: a toolbar, a list of tappable rows and a version label pinned to the
 * bottom. UI state comes from SettingViewModel, and its isShowDialogFeedback flag decides whether
 * the feedback dialog is composed. The screen and the dialog both change that flag only by sending
 * SettingEvent.ShowDialogFeedback. Purchases are handed off to the shared IapViewModel. The
 * toolbar back action and the system back key both go through backToHome.
 */
package ralretia.tech.composevoice.framework.presentation.setting

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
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
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.TrackingScreen
import ralretia.tech.composevoice.base.BaseScreen
import ralretia.tech.composevoice.framework.presentation.iap.IapEvent
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import androidx.activity.compose.BackHandler
import ralretia.tech.composevoice.framework.presentation.view_base.ToolbarSetting
import ralretia.tech.composevoice.tracking.Tracking
import ralretia.tech.composevoice.ui.theme.Line_Color
import ralretia.tech.composevoice.ui.theme.TextStyleSettingItem
import ralretia.tech.composevoice.ui.theme.TextStyleSettingVersion
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.navigateCheck
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.feedback.ShowDialogFeedback
import ralretia.tech.composevoice.util.feedback.StoreEmailUtils
import timber.log.Timber

/**
 * The view model is taken from Hilt when the caller passes none. The IAP view model is passed in
 * by the caller.
 */
@Suppress("NAME_SHADOWING", "UNUSED_PARAMETER")
@Composable
fun SettingScreen(navController: NavController, iapViewModel: IapViewModel, screenName: String, viewModel: SettingViewModel = hiltViewModel()) {

    // Collection pauses while the lifecycle is below STARTED, so a flag change made in the
    // background is applied on return.
    val state by viewModel.state.collectAsStateWithLifecycle()

    val  context = LocalContext.current

    TrackingScreen(screenName)

    BaseScreen(backgroundColor = Color.White) { paddingModifier ->
        Column(
            modifier = paddingModifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The first lambda pops the back stack. The second assigns the global
            // Constants.NAME_SCREEN before it sends ShowDialogIap, so the value is already set
            // when the event is handled.
            ToolbarSetting(R.string.label_setting, iapViewModel, { backToHome(navController) }, {
                Constants.NAME_SCREEN = "IAP_setting"
                iapViewModel.onEvent(IapEvent.ShowDialogIap(true,screenName))
            })

            // weight(1f) gives this box all the height the toolbar and version column leave free,
            // which keeps the version text at the bottom.
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth()
            ) {

                // The dialog is composed over the list while the flag is true. Close and submit
                // both set the flag back to false, which removes the dialog on the next
                // recomposition.
                if (state.isShowDialogFeedback) {
                    // This call sits in the composable body, so it runs on every recomposition
                    // while the dialog is visible, not just once when it opens.
                    Tracking.logParams("open_dialog_102") {
                        param("current_screen", screenName)
                    }

                    // On submit the dialog is closed first, and then the entered text is handed to
                    // StoreEmailUtils with the subject "feedback".
                    ShowDialogFeedback(
                        onClickClose = {
                            viewModel.onEvent(SettingEvent.ShowDialogFeedback(false))
                        },
                        onClickSubmit = {
                            Timber.d("SettingScreen: $it")
                            viewModel.onEvent(SettingEvent.ShowDialogFeedback(false))
                            StoreEmailUtils.sendEmailFeedback(context, it, "feedback")
                        },
                    )
                }

                // The three rows each act differently: language navigates with navigateCheck,
                // feedback raises the dialog flag, and privacy opens a browser.
                Column {
                    Spacer(modifier = Modifier.height(16.dp))
                    //show list setting
                    ItemSetting(icon = R.drawable.ic_language, text = R.string.language, onClick = {
                        navController.navigateCheck(Screen.LanguageScreen.route)
                    })

                    ItemSetting(icon = R.drawable.ic_feedback, text = R.string.label_feedback, onClick = {
                        viewModel.onEvent(SettingEvent.ShowDialogFeedback(true))
                    })

                    ItemSetting(
                        icon = R.drawable.ic_policy,
                        text = R.string.label_privacy,
                        onClick = {
                            StoreEmailUtils.openBrowser(context, "https://app-publisher.example/privacy-policy")
                        })

                }
            }

            Column(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // A localized prefix is joined to a fixed version string, so the number shown does
                // not follow the build.
                Text(
                    text = stringResource(R.string.current_version) + ": v 4.0.4",
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    style = TextStyleSettingVersion
                )
                Spacer(modifier = Modifier.height(40.dp))
            }
        }

        // System back does the same as the toolbar arrow, popping one entry rather than using the
        // default back behavior.
        BackHandler { backToHome(navController) }
    }
}

/**
 * One 56dp row with a 24dp icon, label and divider. Clicks go through preventDoubleClickable, so
 * rapid repeated taps do not all reach onClick.
 */
@Composable
fun ItemSetting(icon: Int, text: Int, onClick: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .height(56.dp)
            .fillMaxWidth()
            .preventDoubleClickable(onClick = { onClick() }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Spacer(modifier = Modifier.width(16.dp))
        Image(
            painter = painterResource(id = icon),
            contentDescription = "",
            modifier = Modifier
                .width(24.dp)
                .height(24.dp)
                .align(Alignment.CenterVertically)
        )
        Spacer(modifier = Modifier.width(16.dp))
        Column {
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f)
            ) {
                Text(
                    text = stringResource(text),
                    modifier = Modifier.align(Alignment.CenterStart),
                    style = TextStyleSettingItem,
                )
            }
            // The divider sits under the label only, indented 16 + 24 + 16 = 56dp from the row
            // start.
            Spacer(
                Modifier
                    .height(0.32.dp)
                    .fillMaxWidth(1f)
                    .background(Line_Color)
            )
        }

    }
}

/**
 * Walks the ContextWrapper chain through baseContext until it reaches a ComponentActivity. For
 * example, a wrapper around a wrapper around an activity resolves in three calls. If the chain
 * ends at a context that is neither type, it returns null.
 */
fun Context.getActivity(): ComponentActivity? = when (this) {
    is ComponentActivity -> this
    is ContextWrapper -> baseContext.getActivity()
    else -> null
}

/**
 * popBackStack reports whether anything was popped, and that result is ignored here.
 */
private fun backToHome(navController: NavController) {
    navController.popBackStack()
}
