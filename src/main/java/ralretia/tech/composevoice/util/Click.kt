/*
 * Builds a clickable modifier with no ripple indication that drops clicks arriving too soon after
 * the last accepted one. The last-click time is one top-level variable, so every element using
 * this modifier shares the same debounce window.
 */
package ralretia.tech.composevoice.util

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.Role

var timeClickLast = System.currentTimeMillis()
fun Modifier.preventDoubleClickable(
    debounceTime: Long = 500L,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit,
) = composed {
    val interactionSource = remember {
        MutableInteractionSource()
    }

    // The wrapper is rebuilt only when debounceTime or onClick changes, so recompositions keep the
    // same lambda.
    val debouncedOnClick = remember(debounceTime, onClick) {
        {
            // With debounceTime 500 and a last accepted click at 1000 ms, a click at 1400 is
            // dropped because 400 is not above 500, and a click at 1501 runs. The first window
            // counts from when timeClickLast was initialized.
            if ((System.currentTimeMillis() - timeClickLast) > debounceTime) {
                timeClickLast = System.currentTimeMillis()
                onClick.invoke()
            }
        }
    }
    Modifier.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onClick = debouncedOnClick
    )
}
