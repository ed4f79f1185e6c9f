/*
 * Holds one reusable composable lambda that shows SaveFileToolbar with an empty click handler.
 */
package ralretia.tech.composevoice.framework.presentation.savefile

import androidx.compose.runtime.Composable

internal object ComposableSingletonsSaveFileScreenKt {
  internal val `lambda-1`: @Composable () -> Unit = @Composable {
    SaveFileToolbar {}
  }
}
