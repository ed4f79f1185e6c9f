/*
 * Shows a fixed 300 by 250 dp banner ad slot, centred in a full-width column. It inflates a
 * loading layout into an AndroidView and hands it to AdsUtils.showAdsBanner once the view exists.
 */
package ralretia.tech.composevoice.framework.presentation.ads

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.AdsUtils

@Composable
fun BannerDialogView() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The layout is inflated with no parent, so its root's own size is ignored and the 250 by
        // 300 dp modifier sets the size; the layout must contain layoutAd, or the !! lookup in
        // update throws NullPointerException.
        AndroidView(
            modifier = Modifier
                .height(250.dp)
                .width(300.dp),
            factory = {
                LayoutInflater.from(it).inflate(R.layout.layout_banner_300_250_loading, null, false)
            },
            onReset = {
                kotlin.runCatching {
                    // runCatching swallows anything clearFocus throws when Compose resets the view
                    // for reuse.
                    it.clearFocus()
                }
            },
            update = { view ->
                AdsUtils.showAdsBanner("ADMOB_Banner_Dialog", view.findViewById<ViewGroup>(R.id.layoutAd)!!,view,"")
            }
        )
    }
}
