/*
 * Jumps a pager one page forward, without animation.
 */
package ralretia.tech.composevoice.framework.presentation.onboarding

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

internal class OnboardingNextPageAction(private val pagerState: PagerState) {
    // Failures while scrolling are swallowed.
    suspend operator fun invoke(scope: CoroutineScope) {
        // The target is read at call time: on page 2 it scrolls to page 3.
        runCatching { pagerState.scrollToPage(pagerState.currentPage + 1) }
    }
}
