/*
 * Defines a reusable composable that draws the back icon for toolbars.
 */
package ralretia.tech.composevoice.framework.presentation.view_base

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ui.theme.TextBlack

/**
 * Because it is stored as a value, it can be passed directly to any composable slot lambda; its
 * tint is always TextBlack.
 */
val toolBarBackIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_back),
        contentDescription = "Back",
        tint = TextBlack
    )
}
