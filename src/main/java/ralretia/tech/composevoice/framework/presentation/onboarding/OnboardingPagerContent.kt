/*
 * Chooses what each onboarding page shows: an entry whose title is the loading-ad string gets
 * OnboardingFullAdsView, and any other entry gets ItemPage. The ad view's callback launches the
 * next-page action in the shared coroutine scope, acting on the same pager state.
 */
package ralretia.tech.composevoice.framework.presentation.onboarding

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.framework.presentation.ads.OnboardingFullAdsView

internal class OnboardingPagerContent(
    private val listOnboarding: List<Onboarding>,
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState,
) {
    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        // page indexes listOnboarding directly, so the list needs an entry for every page the
        // pager can show.
        if (listOnboarding[page].titleRes == R.string.loading_ad) {
            // The ad page moves the pager on to the next page through its callback.
            OnboardingFullAdsView {
                coroutineScope.launch { OnboardingNextPageAction(pagerState)(this) }
            }
        } else {
            ItemPage(listOnboarding[page])
        }
    }
}
