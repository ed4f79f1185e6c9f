/*
 * Shows a native ad slot on a Compose screen. AndroidView inflates a loading layout, then update
 * hands that view to AdsUtils.showAdsNative with the "Native_Favorites" space name and an ad
 * layout id. onRelease clears focus when the view is discarded.
 */
package ralretia.tech.composevoice.framework.presentation.ads

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.AdsUtils
import ralretia.tech.composevoice.util.screenScale

@SuppressLint("InflateParams")
@Composable
fun FavouriteAdsView(){
    Column(
        modifier = Modifier.fillMaxWidth(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Height is 250dp times screenScale(), so a result of 1.2 gives 300dp. The loading
        // layout's root must be a ViewGroup, or the cast in update throws a ClassCastException.
        AndroidView(
            factory = { context ->
                LayoutInflater.from(context).inflate(R.layout.layout_loading_native_language, null, false)
            },
            modifier = Modifier
                .height(250.dp * screenScale())
                .fillMaxWidth(),
            onRelease = {
                runCatching {
                    it.clearFocus()
                }
            },
            update = {
                AdsUtils.showAdsNative(
                    spaceName = "Native_Favorites",
                    viewGroup = it as ViewGroup,
                    idLayoutAds = R.layout.native_ads_language_new_1
                )
            }
        )
    }
}
