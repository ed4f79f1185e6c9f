/*
 * Two composables each reserve a full-width box that is 250 dp scaled by screenScale() tall.
 * Inside it, AndroidView inflates a loading layout, which is then passed to AdsUtils.showAdsNative
 * along with an ad key and a native layout. The two differ only in those two arguments:
 * LanguageAdsView passes Admob_Native_Language with native_ads_language_new_1, and
 * LanguageAdsViewReload passes Admob_Native_Language_Reload with native_ads_language_new_2.
 */
package ralretia.tech.composevoice.framework.presentation.ads

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.AdsUtils
import ralretia.tech.composevoice.util.screenScale

@Composable
fun LanguageAdsView() {
    Column(
        modifier = Modifier.fillMaxWidth(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The factory creates the view once, and update then receives that same view. The cast to
        // ViewGroup requires the root of layout_loading_native_language to be a ViewGroup, or it
        // throws ClassCastException.
        AndroidView(
            factory = { context ->
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_loading_native_language, null, false)
            },
            modifier = Modifier
                .height(Dp(250 * screenScale()))
                .fillMaxWidth(),
            onRelease = {
                runCatching { it.clearFocus() }
            },
            update = { view ->
                AdsUtils.showAdsNative(
                    "Admob_Native_Language",
                    view as ViewGroup,
                    R.layout.native_ads_language_new_1
                )
            },
        )
    }
}

@Composable
fun LanguageAdsViewReload() {
    Column(
        modifier = Modifier.fillMaxWidth(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This has the same sizing, inflation and release handling as LanguageAdsView, so a change
        // to either should be copied to the other. Only the key and the native layout differ here.
        AndroidView(
            factory = { context ->
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_loading_native_language, null, false)
            },
            modifier = Modifier
                .height(Dp(250 * screenScale()))
                .fillMaxWidth(),
            onRelease = {
                runCatching { it.clearFocus() }
            },
            update = { view ->
                AdsUtils.showAdsNative(
                    "Admob_Native_Language_Reload",
                    view as ViewGroup,
                    R.layout.native_ads_language_new_2
                )
            }
        )
    }
}
