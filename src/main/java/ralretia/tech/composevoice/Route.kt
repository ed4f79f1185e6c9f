/*
 * A contract for destination content. The route classes here do not implement it; instead each
 * declares an operator invoke with the same two parameters.
 */
package ralretia.tech.composevoice

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * A NavHost destination's content, drawn from the destination's scope and back-stack entry.
 */
interface Route {
    @Composable
    fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry)
}
