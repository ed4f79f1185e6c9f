/*
 * Places a full-width, 60 dp tall banner ad by inflating the ads_edit layout and passing its
 * adViewGroup to AdsUtils.showAdsBanner as both container arguments.
 */
package ralretia.tech.composevoice.framework.presentation.ads

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.AdsUtils

@Composable
fun EditAdsView() {
    // The inflated layout must contain adViewGroup, because update looks it up twice with !! and a
    // missing id throws NullPointerException.
    AndroidView(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp),
        factory = {
            LayoutInflater.from(it).inflate(R.layout.ads_edit, null, false)
        },
        onReset = {
            kotlin.runCatching {
                it.clearFocus()
            }
        },
        update = { view ->
            AdsUtils.showAdsBanner("ADMOB_Banner_EditVoice", view.findViewById<ViewGroup>(R.id.adViewGroup)!!,view.findViewById<ViewGroup>(R.id.adViewGroup)!!,"open_screen_6")
        }
    )
}
