/*
 * Wraps a screen in a full-size Box painted with the background colour. After each composition it
 * also sets the hosting activity's status bar colour and icon shade to match. The content lambda
 * gets a fresh modifier padded by the status and navigation bar insets, so the background reaches
 * under the bars while the content stays inside them.
 */
package ralretia.tech.composevoice.base

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Full-screen frame of every screen: paints the background and the status bar, and hands the
 * content a modifier that keeps it clear of the system bars.
 */
@Composable
fun BaseScreen(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    statusBarColor: Color = backgroundColor,
    content: @Composable (Modifier) -> Unit
) {
    val view = LocalView.current
    // SideEffect runs after every successful composition, so a new statusBarColor reaches the
    // window once that composition commits.
    SideEffect {
        // With no Activity behind the view, for example a context that wraps none, the effect does
        // nothing.
        val window = view.context.findActivity()?.window ?: return@SideEffect
        window.statusBarColor = statusBarColor.toArgb()
        // Dark icons on a light bar, light icons on a dark one.
        WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars =
            statusBarColor.luminance() > 0.5f
    }
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor)
    ) {
        content(Modifier.statusBarsPadding().navigationBarsPadding())
    }
}

/**
 * Walks the ContextWrapper chain through baseContext until it finds an Activity; a context that is
 * not a wrapper ends the walk with null.
 */
private fun Context.findActivity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
