/*
 * Turns a call to OnboardingNext.onNextClick into a no-argument function object that always passes
 * the five values fixed at construction, so a button can hold it as its click handler.
 */
package ralretia.tech.composevoice.framework.presentation.onboarding

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the pager, scope, state, context and nav controller so every call forwards the same values
 * to onNextClick.
 */
class OnboardingNextClick(
    private val pagerState: PagerState,
    private val coroutineScope: CoroutineScope,
    private val state: State<OnboardingState>,
    private val context: Context,
    private val navController: NavController,
) : () -> Any? {

    override fun invoke(): Any? {
        // Returns whatever onNextClick returns, hence the Any? result type.
        return OnboardingNext.onNextClick(pagerState, coroutineScope, state, context, navController)
    }
}
