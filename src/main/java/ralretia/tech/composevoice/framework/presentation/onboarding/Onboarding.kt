/*
 * Describes one onboarding page by its title and content string resources and its image drawable.
 */
package ralretia.tech.composevoice.framework.presentation.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class Onboarding(
    @StringRes val titleRes: Int,
    @StringRes val contentRes: Int,
    @DrawableRes val imageRes: Int
)
