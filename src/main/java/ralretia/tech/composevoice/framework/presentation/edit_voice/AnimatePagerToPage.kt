/*
 * Wraps PagerState.animateScrollToPage in an internal suspend helper, so callers must run it
 * inside a coroutine.
 */
package ralretia.tech.composevoice.framework.presentation.edit_voice

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

@OptIn(ExperimentalFoundationApi::class)
internal suspend fun animatePagerToPage(pagerState: PagerState, page: Int) {
    pagerState.animateScrollToPage(page)
}
