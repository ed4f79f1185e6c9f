/*
 * Supplies a blank list item with a fixed height that can only be called inside a lazy list item
 * scope.
 */
package ralretia.tech.composevoice.framework.presentation.saved

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Empty spacer item in the saved audio list
@Composable
internal fun LazyItemScope.past() {
    // Only the height is set, giving 132 dp of vertical space.
    Spacer(modifier = Modifier.height(132.dp))
}
