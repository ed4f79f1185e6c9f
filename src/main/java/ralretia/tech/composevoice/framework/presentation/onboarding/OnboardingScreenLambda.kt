package ralretia.tech.composevoice.framework.presentation.onboarding

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the pager, scope, state, context and nav controller so every call forwards the same values
 * to onboardingLambda.
 */
class OnboardingScreenLambda(
    private val pagerState: PagerState,
    private val coroutineScope: CoroutineScope,
    private val state: State<*>,
    private val context: Context,
    private val navController: NavController,
) : () -> Any? {

    override fun invoke(): Any? {
        return OnboardingScreen2.onboardingLambda(pagerState, coroutineScope, state, context, navController)
    }
}
