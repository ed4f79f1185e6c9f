/*
 * Composable that puts a 56dp gap above a fixed-height view inflated from a loading layout, then
 * hands that view to AdsUtils with the "ADMOB_Native_Recording" key and the large native layout to
 * fill.
 */
package ralretia.tech.composevoice.framework.presentation.ads

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.AdsUtils

@Composable
fun RecordAdsView() {
    Log.d("vveesscce", "RecordAdsView: ")
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(56.dp))
        // The factory inflates the loading layout once, with no parent. The update block runs
        // after creation and again when state it reads changes, passing the same view as a
        // ViewGroup to showAdsNative each time.
        AndroidView(factory = { context ->
            val inflater = LayoutInflater.from(context)
            inflater.inflate(R.layout.layout_loading_native, null, false)
        }, modifier = Modifier
            .height(258.dp)
            .fillMaxWidth(), update = {
            Log.d("vveesscce", "RecordAdsView: 2")
            AdsUtils.showAdsNative("ADMOB_Native_Recording", it as ViewGroup, R.layout.native_ads_large)
        })
    }

}
