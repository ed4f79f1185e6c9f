/*
 * Renders a native ad slot inside a full-width column with a thin rounded border. It inflates a
 * 114 dp tall loading layout and lets AdsUtils.showAdsNative fill that view from
 * native_ads_edit_new under the given spaceName.
 */
package ralretia.tech.composevoice.framework.presentation.ads

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.AdsUtils

@Composable
fun EditAdsViewNew(spaceName: String, screenName: String,color: Color = Color(0xFFB0B0B0), value:Int = -1) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                0.5.dp, color, shape = RoundedCornerShape(8.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The root of layout_loading_edit_new must be a ViewGroup, since update casts it with as
        // and would otherwise throw ClassCastException.
        AndroidView(
            modifier = Modifier
                .height(114.dp)
                .fillMaxWidth(),
            factory = {
                LayoutInflater.from(it).inflate(R.layout.layout_loading_edit_new, null, false)
            },
            onReset = {
                kotlin.runCatching {
                    it.clearFocus()
                }
            },
            update = remember(spaceName) {
                { view ->
                    AdsUtils.showAdsNative(spaceName, view as ViewGroup,R.layout.native_ads_edit_new)
                }
            }
        )
    }
}
