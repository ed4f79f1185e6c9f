/*
 * Runs the splash sequence once each time the screen enters composition. It picks the next route,
 * starts loading that screen's native ad and shows the splash interstitial. When the ad flow
 * finishes, it clears the splash flag, preloads the resume ad and navigates. Meanwhile it draws
 * the app name and a loading line on a solid background.
 */
package ralretia.tech.composevoice.framework.presentation.splash

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.AdsUtils
import ralretia.tech.composevoice.ads.TrackingScreen
import ralretia.tech.composevoice.base.BaseScreen
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.Screen

/**
 * Shows the splash interstitial, then leaves for the language screen on the first open or for
 * home, taking the splash off the back stack.
 */
@Composable
fun SplashScreen(
    navController: NavController,
    iapViewModel: IapViewModel,
    analyticName: String,
    viewModel: SplashViewModel = hiltViewModel(),
) {
    val lifecycleOwner = LocalLifecycleOwner.current

    TrackingScreen(analyticName)

    // The Unit key starts the ad and navigation sequence once and keeps recompositions from
    // restarting it.
    LaunchedEffect(Unit) {
        // Read before any ad call, because both the native ad name and the interstitial step
        // depend on it.
        val nextScreen = viewModel.nextScreen()
        // The native ad of the next screen loads while the interstitial shows.
        AdsUtils.loadAds(
            if (nextScreen == Screen.LanguageScreen.route) "Admob_Native_Language" else "ADMOB_Native_Home"
        )
        // The trailing lambda is the completion step; onShowAds is empty, so nothing runs when the
        // ad merely appears.
        AdsUtils.showAdsInterSplash(lifecycleOwner, nextScreen, onShowAds = {}) {
            Constants.isInSplash = false
            AdsUtils.preloadAdsResume()
            navController.navigate(nextScreen) {
                // inclusive removes the splash route itself, so going back from the next screen
                // does not return here.
                popUpTo(Screen.SplashScreen.route) { inclusive = true }
            }
        }
    }

    BaseScreen(backgroundColor = Color(0xFF6C43FF)) { paddingModifier ->
        Column(
            modifier = paddingModifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = stringResource(R.string.app_name), color = Color.White, fontSize = 28.sp)
            Spacer(modifier = Modifier.height(16.dp))
            Text(text = stringResource(R.string.loading), color = Color.White, fontSize = 14.sp)
        }
    }
}
