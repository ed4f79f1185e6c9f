/*
 * Keeps composable lambdas in fields; homeOnSurface wraps the homeContent lambda, which renders
 * HomeContent, in a Surface that fills all available space.
 */
package ralretia.tech.composevoice.framework.presentation.home.home_new

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ComposableSingletons {
    internal val homeContent: @Composable () -> Unit = {
        HomeContent()
    }

    internal val homeOnSurface: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            content = homeContent
        )
    }
}
