/*
 * Shows the onboarding pager: it builds a list of content pages, can add ad placeholder pages
 * between them, and passes the list to a pager whose row of dots and next button shows only on
 * content pages. The screen reads OnboardingViewModel state and sends it events. It sends
 * ActiveGetStarted once when the classic flow starts, and ChangePageLast whenever the last page is
 * on screen. On the last page, the next click does nothing until isActiveGetStarted is true. After
 * that it shows the onboarding interstitial and then navigates to the favourites screen. The
 * previews pass anonymous view-model subclasses in place of injected ones.
 */
package ralretia.tech.composevoice.framework.presentation.onboarding

import androidx.compose.foundation.Image
import android.content.Context
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.preventDoubleClickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.AdsUtils
import ralretia.tech.composevoice.ads.TrackingScreen
import ralretia.tech.composevoice.framework.presentation.iap.IapEvent
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.ui.theme.TextStyleOnboardingContent
import ralretia.tech.composevoice.ui.theme.TextStyleOnboardingTitle
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.haveInternet

/**
 * The page list is not remembered, so it is rebuilt on every recomposition from the ad and
 * onboarding flags as they read at that moment.
 */
@Composable
fun OnboardingScreen(
    navController: NavController,
    iapViewModel: IapViewModel,
    screenName: String,
    onboardingViewModel: OnboardingViewModel = hiltViewModel()
) {
    // Collection is lifecycle-aware, so the screen only gets new state while its lifecycle is at
    // least started.
    val onboardingState = onboardingViewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    val screenWidth = configuration.screenWidthDp.dp
    val scope = rememberCoroutineScope()

    TrackingScreen(screenName)

    val lottieComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.lottie_onboarding))
    val progress by animateLottieCompositionAsState(
        composition = lottieComposition,
        iterations = LottieConstants.IterateForever
    )

    // The order of steps matters: the three content pages go in first, then the ad inserts, then
    // the removal, and each later index depends on the earlier steps.
    val listOnboarding: MutableList<Onboarding> = mutableListOf()
    listOnboarding.add(
        Onboarding(
            titleRes = R.string.funny_voice_editor,
            contentRes = R.string.make_your_voice_sound_funny,
            imageRes = R.drawable.onboarding_01
        )
    )
    listOnboarding.add(
        Onboarding(
            titleRes = R.string.troll_your_friends,
            contentRes = R.string.unleash_your_creativity_with_voices,
            imageRes = R.drawable.onboarding_02
        )
    )
    listOnboarding.add(
        Onboarding(
            titleRes = R.string.convert_prank_sound_effects,
            contentRes = R.string.prank_your_pals_with_funny_voices,
            imageRes = R.drawable.onboarding_03
        )
    )

    // With ads the list becomes [page 1, ad, page 2, ad, page 3]. Inserting at index 1 first
    // shifts the later items, so index 3 falls between pages 2 and 3.
    if (!AdsUtils.isRemoveAds && context.haveInternet() && AdsUtils.checkShowAds("Native_Onboard_Full")) {
        listOnboarding.add(
            1,
            Onboarding(R.string.loading_ad, R.string.loading_ad, R.drawable.o1)
        )
        listOnboarding.add(
            3,
            Onboarding(R.string.loading_ad, R.string.loading_ad, R.drawable.o1)
        )
    }

    if (Constants.isOnboardingNew) {
        // Index 2 removes a different page in each case. With ads it drops page 2, leaving [page
        // 1, ad, ad, page 3]. Without ads it drops page 3, leaving [page 1, page 2].
        listOnboarding.removeAt(2)
    }

    // Screen height minus 360 dp; for example, an 800 dp screen gives 440 dp, which goes to the
    // content composable.
    var offsetImage = screenHeight - 360.dp

        // The page count is read through a lambda from the current list size: 5 or 3 in the
        // classic flow, 4 or 2 in the new one, depending on ads.
        val pagerState = rememberPagerState(pageCount = { listOnboarding.size })
        if (pagerState.currentPage < listOnboarding.size &&
            listOnboarding[pagerState.currentPage].titleRes != R.string.loading_ad
        ) {
            offsetImage
        }
        // This runs on every recomposition while the last page is current, so ChangePageLast can
        // reach the view model more than once.
        if (pagerState.currentPage == pagerState.pageCount - 1) {
            onboardingViewModel.onEvent(OnboardingEvent.ChangePageLast)
        }

        // True on content pages and false on placeholders, which are the entries whose title is
        // loading_ad. The value decides whether the dots and button row shows. The size check
        // keeps the list index in range.
        val isShowAds = pagerState.currentPage < listOnboarding.size &&
                listOnboarding[pagerState.currentPage].titleRes != R.string.loading_ad
        // The constant key makes this block run once, when the screen enters composition, not on
        // each recomposition. Both ad loads therefore start before the first swipe.
        DisposableEffect(true) {
            AdsUtils.loadAdsInterOnBoarding()
            AdsUtils.loadAds("Native_Onboard_Full")
            // In the classic flow Get Started is enabled at once; in the new flow this screen
            // leaves it off.
            if (!Constants.isOnboardingNew) {
                onboardingViewModel.onEvent(OnboardingEvent.ActiveGetStarted(true))
            }
            onDispose {

            }
        }


    Scaffold{ innerPadding ->
        OnboardingScreenContent(
            isShowAds = isShowAds,
            offsetImage = offsetImage,
            pagerState = pagerState,
            listOnboarding = listOnboarding,
            context = context,
            scope = scope,
            onboardingState = onboardingState,
            navController = navController
        )
    }


}

/**
 * The pager with its dots and the next button; the button shows on content pages only, an ad page
 * moves on by itself.
 */
@Composable
fun OnboardingScreenContent(
    isShowAds: Boolean,
    offsetImage: Dp,
    pagerState: PagerState,
    listOnboarding: List<Onboarding>,
    context: Context,
    scope: CoroutineScope,
    onboardingState: State<OnboardingState>,
    navController: NavController
) {
    // The pager's weight takes whatever height the footer row leaves, so on placeholder pages,
    // where the row is hidden, the pager gets the full height.
    Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
        // OnboardingPagerContent is given the list, scope and pager state, and its result is
        // called with the pager scope and the page index.
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { page ->
            OnboardingPagerContent(listOnboarding, scope, pagerState)(this, page)
        }
        if (isShowAds) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // There is one dot per list entry, ad placeholders included.
                DotIndicator(totalPages = listOnboarding.size, selectedPage = pagerState.currentPage)
                Spacer(modifier = Modifier.weight(1f))
                // The handler is rebuilt on each recomposition from the current pager, scope and
                // state.
                val onNext = OnboardingNextClick(pagerState, scope, onboardingState, context, navController)
                Text(
                    text = stringResource(
                        id = if (pagerState.currentPage == pagerState.pageCount - 1) R.string.start else R.string.next_2
                    ),
                    modifier = Modifier
                        .clip(RoundedCornerShape(24.dp))
                        .background(Color(0xFF6C43FF))
                        .preventDoubleClickable { onNext() }
                        .padding(horizontal = 24.dp, vertical = 8.dp),
                    color = Color.White
                )
            }
        }
    }
}

/**
 * Click of the next button: the next page, or on the last page, once Get Started is active, the
 * onboarding interstitial and then the favourite effects.
 */
object OnboardingNext {
    /**
     * Returns the launched Job when it moves to the next page, and null otherwise. For example,
     * with 4 pages, a click on page 0 to 2 advances, and a click on page 3 takes the last-page
     * branch.
     */
    fun onNextClick(
        pagerState: PagerState,
        coroutineScope: CoroutineScope,
        state: State<OnboardingState>,
        context: Context,
        navController: NavController
    ): Any? {
        if (pagerState.currentPage < pagerState.pageCount - 1) {
            return coroutineScope.launch { OnboardingNextPageAction(pagerState)(this) }
        }
        // On the last page, a click does nothing until the view model marks Get Started active.
        if (!state.value.isActiveGetStarted) return null
        // Navigation sits inside the callback, so it runs only when showAdsInterOnBoarding calls
        // that callback.
        AdsUtils.showAdsInterOnBoarding {
            navController.navigate(Screen.FavouriteScreen.route)
        }
        return null
    }
}

/**
 * The dot at selectedPage gets the accent colour. A selectedPage outside 0 until totalPages
 * highlights no dot.
 */
@Composable
fun DotIndicator(
    totalPages: Int,
    selectedPage: Int
) {
    Row(
        verticalAlignment = Alignment.Top,
    ) {
        for (i in 0 until totalPages) {
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(if (i == selectedPage) Color(0xFF6C43FF) else Color(0x4D727272))
            )
            // A spacer follows every dot, the last one too, so the row ends with 4 dp of trailing
            // space.
            Spacer(modifier = Modifier.width(4.dp))
        }
    }
}

@Composable
fun ItemPage(onboarding: Onboarding) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally)
    {
        // The 0.8 fraction applies to the height the column is given, and Crop scales the image to
        // cover the full width and that height.
        Image(
            painter = painterResource(id = onboarding.imageRes),
            modifier = Modifier
                .fillMaxHeight(0.8f)
                .fillMaxWidth()
                .background(Color.Red),
            contentDescription = "",
            contentScale = ContentScale.Crop
        )

        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 4.dp),
            text = stringResource(id = onboarding.titleRes),
            style = TextStyleOnboardingTitle,
            textAlign = TextAlign.Center,
        )
        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 4.dp),
            text = stringResource(id = onboarding.contentRes),
            style = TextStyleOnboardingContent,
            textAlign = TextAlign.Center
        )


        // This spacer takes the remaining height, so the title and text stay just under the image.
        Spacer(modifier = Modifier.fillMaxHeight())
    }

}

@Composable
fun fakeOnboardingViewModel(): OnboardingViewModel {
    // remember keeps one instance across preview recompositions. An anonymous subclass with no
    // arguments needs OnboardingViewModel to be open and to have a no-argument constructor.
    return remember {
        object : OnboardingViewModel(
        ) {
        }
    }
}

@Composable
fun fakeIapViewModel(): IapViewModel {
    return remember {
        object : IapViewModel() {
            init {
                // The init block sends SetPremium(false), so the preview shows the non-premium
                // state.
                onEvent(IapEvent.SetPremium(isPremium = false))
            }
        }
    }
}

@Composable
@Preview(showSystemUi = true, device = Devices.PIXEL_5)
fun OnboardingScreen_Preview() {
    // Explicit fakes replace the hiltViewModel default, so the preview builds no view model
    // through Hilt.
    OnboardingScreen(
        navController = rememberNavController(),
        iapViewModel = fakeIapViewModel(),
        screenName = "onboarding_preview",
        onboardingViewModel = fakeOnboardingViewModel()
    )
}
