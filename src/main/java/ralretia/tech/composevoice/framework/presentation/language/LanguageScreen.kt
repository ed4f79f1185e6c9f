/*
 * Shows a language picker that stores the tapped locale in the LanguageViewModel state, lists
 * every entry of LanguageData.languages with a radio marker, and on confirm saves the choice,
 * applies it as the app locale and restarts MainActivity. LanguageScreen reads both the language
 * state and the IAP state, and uses them to decide whether the toolbar shows back and next, which
 * ad view appears, and whether the hint animation is drawn. ItemLanguage draws one row and reports
 * taps back to the screen. setLanguage is the way out of the screen and needs an Activity so it
 * can finish the task after starting the new MainActivity.
 */
package ralretia.tech.composevoice.framework.presentation.language

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.hjq.language.MultiLanguages
import java.util.Locale
import ralretia.tech.composevoice.MainActivity
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.AdsUtils
import ralretia.tech.composevoice.ads.TrackingScreen
import ralretia.tech.composevoice.base.BaseScreen
import ralretia.tech.composevoice.framework.presentation.ads.LanguageAdsView
import ralretia.tech.composevoice.framework.presentation.ads.LanguageAdsViewReload
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import androidx.activity.compose.BackHandler
import ralretia.tech.composevoice.framework.presentation.view_base.ToolbarLanguage
import ralretia.tech.composevoice.ui.theme.TextStyleSettingItem
import ralretia.tech.composevoice.util.MMKVUtils
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.ToastUtils
import ralretia.tech.composevoice.util.haveInternet
import ralretia.tech.composevoice.util.preventDoubleClickable

/**
 * The selection is held only in the view model state. The list markers, the toolbar Next button,
 * the ad choice and the hint animation all follow from whether currentLanguage is blank.
 */
@Composable
fun LanguageScreen(
    navController: NavController, iapViewModel: IapViewModel,
    screenName: String,
    viewModel: LanguageViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so
    // updates resume when the screen becomes visible again.
    val languageState by viewModel.state.collectAsStateWithLifecycle()
    val iapState by iapViewModel.state.collectAsStateWithLifecycle()

    val mContext = LocalContext.current



    // The composition is loaded from a raw resource and loops forever. It is only drawn while no
    // language is selected (see the check at 139).
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(
            R.raw.lottie_language
        )
    )
    val progress by animateLottieCompositionAsState(
        composition = composition,
        iterations = LottieConstants.IterateForever
    )

    TrackingScreen(screenName)
    // Runs once each time the screen enters composition, because the key is Unit. It resets the
    // selection to an empty string, so the screen always opens with Next hidden and the hint
    // animation showing. It also preloads the two named ad units.
    LaunchedEffect(key1 = Unit, block = {
        viewModel.setCurrentLanguage("")

        AdsUtils.loadAds("Admob_Native_Language_Reload")
        AdsUtils.loadAds("Native_Onboard")
    })
    // The handler is always enabled and does nothing, so the system back press is consumed. The
    // user can only leave through the toolbar back button or Next.
    BackHandler(true) {}
    val languages = LanguageData.languages
    BaseScreen(backgroundColor = Color(0xFF6C43FF)) {
        Column(
            modifier = it
                .fillMaxSize(),
        ) {
            // Back is offered only when the previous back stack entry is the settings route.
            // Arriving from any other destination, or with no previous entry, gives false.
            val isFromSettingScreen =
                navController.previousBackStackEntry?.destination?.route == Screen.SettingScreen.route
            ToolbarLanguage(titleRes = R.string.select_your_language,
                showBack = isFromSettingScreen,
                showNext = !languageState.currentLanguage.isBlank(),
                onBackClick = { backToSetting(navController) }) {
                // Next is hidden while the selection is blank, but the check is repeated here.
                // setLanguage also needs an Activity, so any other context falls through to the
                // error toast.
                if (mContext is Activity && !languageState.currentLanguage.isBlank()) {
                    setLanguage(mContext, languageState.currentLanguage)
                } else {
                    ToastUtils.showToastError(mContext, mContext.getString(R.string.you_must_select_the_language_first))
                }
            }
            Box(modifier = Modifier
                .background(Color(0xFFF5F5F5))
            ) {
                Column(

                ) {

                    Spacer(modifier = Modifier.height(10.dp))
                    LazyColumn(
                        Modifier.weight(1f)
                    ) {
                        // Rows are keyed by their position. A row counts as selected when its
                        // locale equals currentLanguage, and tapping it stores that locale.
                        items(languages.size, key = { index ->
                            index
                        }) { index ->

                            val itemLanguage = languages[index]
                            ItemLanguage(itemLanguage, (languageState.currentLanguage == languages[index].locale)) {
                                viewModel.setCurrentLanguage(languages[index].locale)
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(12.dp))
                    // Ads appear only with a connection and for non-premium users. The reload
                    // variant is used after a language is chosen, and the initial variant before
                    // that.
                    if (mContext.haveInternet() && !iapState.isPremium) {
                        if (!languageState.currentLanguage.isBlank()) { // Choose language
                            LanguageAdsViewReload()
                        } else { // Language first
                            LanguageAdsView()
                        }
                    }
                }
                // The animation sits in the top-end corner over the list. It disappears as soon as
                // any locale is stored.
                if (languageState.currentLanguage.isEmpty()) {
                    Row(
                        modifier = Modifier
                            .width(82.dp)
                            .padding(
                                start = 18.dp,
                                top = 18.dp
                            )
                            .align(Alignment.TopEnd),
                        verticalAlignment = Alignment.Top
                    ) {
                        LottieAnimation(
                            composition = composition,
                            progress = { progress },
                            modifier = Modifier.size(82.dp)
                        )
                    }

                }
            }

        }

    }

}

/**
 * The 68dp outer box with 6dp vertical padding leaves room for the 56dp rounded white card. Taps
 * on the card go through preventDoubleClickable before reaching onClick.
 */
@Composable
fun ItemLanguage(
    language: LanguageEntity,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .height(68.dp)
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .fillMaxWidth()


    ) {
        Row(
            Modifier
                .height(56.dp)
                .fillMaxWidth()
                .clip(shape = RoundedCornerShape(12.dp))
                .background(Color.White)
                .preventDoubleClickable { onClick.invoke() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(16.dp))
            Image(
                painter = painterResource(id = language.iconRes),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .align(Alignment.CenterVertically),

                )

            Spacer(modifier = Modifier.width(16.dp))
            Text(
                modifier = Modifier.weight(weight = 1f),
                text = stringResource(id = language.language),
                style = TextStyleSettingItem
            )

            Spacer(modifier = Modifier.width(16.dp))
            // The drawable depends only on isSelected: ic_radio_select for the chosen row and
            // ic_radio_done for every other row.
            Image(
                painter = painterResource(id = if (isSelected) R.drawable.ic_radio_select else R.drawable.ic_radio_done),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .align(Alignment.CenterVertically),

                )
            Spacer(modifier = Modifier.width(16.dp))

        }

    }

}

/**
 * Pops one entry, which returns to Settings. It is reachable only when showBack is true.
 */
private fun backToSetting(navController: NavController) {
    navController.popBackStack()
}

/**
 * The choice is saved to MMKV before the locale is applied. If MultiLanguages.setAppLanguage
 * throws, the error is only printed, so the restart below still happens and the stored value is
 * already in place.
 */
fun setLanguage(context: Activity, currentLanguage: String) {
    MMKVUtils.setCurrentLanguage(currentLanguage)
    runCatching {
        MultiLanguages.setAppLanguage(context, Locale(currentLanguage))
    }.onFailure {
        it.printStackTrace()
    }

    // The extra passes the chosen code to the new MainActivity. finishAffinity then finishes this
    // activity and the activities below it in the task that share its affinity, so the app
    // continues only from the freshly started MainActivity.
    val intentRestartMain = Intent(context, MainActivity::class.java)
    intentRestartMain.putExtra("LANGUAGE_CURRENT", currentLanguage)

    context.startActivity(intentRestartMain)
    context.finishAffinity()
}
