/*
 * Renders a modal upgrade dialog that offers one of two purchases, chosen by a Firebase Remote
 * Config flag: a weekly subscription (`id_weekly`) or a one-time in-app product (`iapforever`).
 * The same flag drives the analytics events, the two price lines and the product id handed to
 * `onBuy`. On each composition it writes formatted prices into the static `Constants.PRICE` and
 * `Constants.PRICE_ROOT`, then reads them back into the price texts. `ItemIap` and `ItemText` are
 * layout helpers for the feature tiles and the bullet list. The dialog never closes itself; the
 * caller must act on `onBuy` or `onCancel`.
 */
package ralretia.tech.composevoice.framework.presentation.iap

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.example.iaplibrary.IapConnectorV2
import com.example.iaplibrary.iap_helper.PricingHelper
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import java.util.Locale
import ralretia.tech.composevoice.MainActivity
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.tracking.Tracking
import ralretia.tech.composevoice.ui.theme.TextBlack
import ralretia.tech.composevoice.ui.theme.TextStyleIap
import ralretia.tech.composevoice.ui.theme.TextStyleIapNo
import ralretia.tech.composevoice.ui.theme.TextStyleSettingItemIap
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.preventDoubleClickable

/**
 * Shows the upgrade dialog. `nameTracking` names the calling screen for analytics and is passed
 * back through `onBuy` together with the chosen product id. `owner` keys the effect that logs the
 * opening events.
 */
@Composable
fun ShowDialogIap(
    nameTracking: String,
    owner: LifecycleOwner = LocalLifecycleOwner.current,
    onBuy: (String, String) -> Unit,
    onCancel: () -> Unit
) {
    // Read on every recomposition. A key that is missing or not yet fetched reads as false, which
    // selects the one-time-purchase variant. Every branch below depends on this one value, so the
    // prices, the events and the bought product always agree.
    val abShowIapWeek = Firebase.remoteConfig.getBoolean("AbTestIapWeek")
    // Keyed on `owner`, so the opening events fire once when the dialog enters composition, and
    // again only if the lifecycle owner changes. They do not fire on every recomposition.
    DisposableEffect(owner) {
        // Stores the calling screen's name in a static field on `MainActivity`.
        MainActivity.screenShowIap = nameTracking
        Tracking.logParams("open_dialog_100") {
            param("current_screen", nameTracking)
        }

        // Logs which offer was shown. This matches the click events logged in the buy button, so
        // shows and clicks can be compared per variant.
        if (abShowIapWeek) {
            Tracking.logEvent("show_buy_iap_week")
        } else {
            Tracking.logEvent("show_buy_iap_forever")
        }
        val observer = LifecycleEventObserver { _, event ->
        }
        owner.lifecycle.addObserver(observer)

        // When the effect leaves the Composition, remove the observer
        onDispose {
            owner.lifecycle.removeObserver(observer)
        }
    }
    // The dismiss request is ignored, so a back press or a tap outside leaves the dialog open.
    // Only the close image calls `onCancel`.
    Dialog(onDismissRequest = { }) {
        // Fills the shared price strings from the loaded product list. If a product id is not in
        // `allProductModel`, the matching constant keeps whatever value it held before. A price
        // the helper cannot format becomes an empty string.
        for (product in IapConnectorV2.allProductModel) {
            if (product.productId == "giabigach") {
                // In the weekly variant, `PRICE` holds the localized per-week label instead of an
                // amount. Otherwise it holds the formatted price of `giabigach`, which is shown
                // struck through under the main price.
                Constants.PRICE = if (abShowIapWeek) {
                    stringResource(R.string.per_week)
                } else PricingHelper.getInappPriceFormatted("giabigach") ?: ""
            } else if (product.productId == "iapforever") {
                // `PRICE_ROOT` is the large headline price: the weekly subscription's base price
                // in the weekly variant, else the `iapforever` price. It is set only when
                // `iapforever` is in the list, even though the weekly branch reads `id_weekly`.
                Constants.PRICE_ROOT = if (abShowIapWeek) {
                    PricingHelper.getSubBasePriceFormatted("id_weekly") ?: ""
                } else PricingHelper.getInappPriceFormatted("iapforever") ?: ""
            }
        }
        // Outer container clipped to 16dp corners. The title text and close image are declared
        // after the column, so they are drawn on top of it.
        Box(modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = Color.White
                    )
            ) {
                // Header banner whose height follows its width at 26/37. For example, a 370dp-wide
                // dialog gets a 260dp-tall banner.
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(37f / 26f)) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_bg_iap),
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.Crop
                    )
                    // Strip of four equally weighted feature tiles, aligned to the bottom of the
                    // banner. Its height is width × 16/74, for example 80dp at 370dp. The 10dp
                    // spacers inset the first and last tiles.
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(74f / 16f)
                        .align(Alignment.BottomCenter)) {
                        Spacer(modifier = Modifier.size(10.dp))
                        ItemIap(
                            modifier = Modifier
                                .weight(1f)
                                .aspectRatio(1f)
                                .padding(3.dp),
                            title = stringResource(id = R.string.no_ad),
                            icon = R.drawable.ic_iap_no_ads
                        )
                        ItemIap(
                            modifier = Modifier
                                .weight(1f)
                                .aspectRatio(1f)
                                .padding(3.dp),
                            title = stringResource(id = R.string.pro_items_available),
                            icon = R.drawable.ic_iap_pro_item
                        )
                        ItemIap(
                            modifier = Modifier
                                .weight(1f)
                                .aspectRatio(1f)
                                .padding(3.dp),
                            title = stringResource(id = R.string.unlock_all_voice),
                            icon = R.drawable.ic_iap_unlock
                        )
                        ItemIap(
                            modifier = Modifier
                                .weight(1f)
                                .aspectRatio(1f)
                                .padding(3.dp),
                            title = stringResource(id = R.string.unlock_all_sound),
                            icon = R.drawable.ic_iap_unlock_all
                        )
                        Spacer(modifier = Modifier.size(10.dp))
                    }
                }
                Spacer(modifier = Modifier.size(16.dp))
                ItemText(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(horizontal = 30.dp, vertical = 4.dp),
                    title = stringResource(id = R.string.unlock_all_voice_effect)
                )
                ItemText(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(horizontal = 30.dp, vertical = 4.dp),
                    title = stringResource(id = R.string.unlock_all_sound_effect)
                )
                ItemText(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(horizontal = 30.dp, vertical = 4.dp),
                    title = stringResource(id = R.string.remove_ads_forever)
                )
                ItemText(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(horizontal = 30.dp, vertical = 4.dp),
                    title = stringResource(id = R.string.get_latest_special_effect_for_free)
                )
                Spacer(modifier = Modifier.size(16.dp))
                // Headline price in large green text, read from the constant written at the top of
                // this function.
                Text(
                    text = Constants.PRICE_ROOT,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontFamily = FontFamily(
                            Font(R.font.inter_medium_500)
                        ),
                        color = Color(0xFF00AD45),
                        fontSize = 40.sp
                    )
                )
                // Secondary price line. In the weekly variant it shows the per-week label plainly.
                // Otherwise it shows the `giabigach` price with a line through it, next to the
                // `iapforever` headline.
                Text(
                    text = Constants.PRICE,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally)
                        .alpha(0.64f),
                    textDecoration = if (abShowIapWeek) {
                        TextDecoration.None
                    } else {
                        TextDecoration.LineThrough
                    },
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontFamily = FontFamily(
                            Font(R.font.inter_medium_500)
                        ),
                        color = TextBlack,
                        fontSize = 24.sp
                    )
                )
                Spacer(modifier = Modifier.size(16.dp))
                // The scale runs from 0.9 to 1 over 400ms and then back, so one full pulse of the
                // buy button takes 800ms.
                val transition = rememberInfiniteTransition()
                val scale by transition.animateFloat(
                    initialValue = 0.9f,
                    targetValue = 1f,
                    animationSpec = infiniteRepeatable(
                        animation = tween(
                            durationMillis = 400,
                        ),
                        repeatMode = RepeatMode.Reverse
                    )
                )
                Box(modifier = Modifier.fillMaxWidth()) {
                    // Buy button at 90% of the width with height width × 6/31, for example about
                    // 58dp at 300dp. Scaling happens in `graphicsLayer` before the clip and
                    // background, so the whole button pulses. Its layout size does not change, so
                    // nearby content does not move.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(0.9f)
                            .aspectRatio(31.0f / 6.0f)
                            .align(Alignment.Center)
                            .graphicsLayer(
                                scaleX = scale,
                                scaleY = scale
                            )
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color(0xFF00AD45))
                            .preventDoubleClickable {
                                // Logs the click under the same variant as the show event, then
                                // calls `onBuy` with the calling screen's name and the product id
                                // that matches the prices on screen.
                                if (abShowIapWeek) {
                                    Tracking.logEvent("click_buy_iap_week")
                                } else {
                                    Tracking.logEvent("click_buy_iap_forever")
                                }
                                onBuy.invoke(
                                    nameTracking,
                                    if (abShowIapWeek) {
                                        "id_weekly"
                                    } else {
                                        "iapforever"
                                    }
                                )
                            }, verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Converted to upper case using the device's default locale.
                        val buyNow = stringResource(id = R.string.buy_now).uppercase(Locale.getDefault())
                        Text(
                            text = buyNow,
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.CenterHorizontally),
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                fontFamily = FontFamily(
                                    Font(R.font.inter_semibold_600)
                                ),
                                color = Color.White,
                                fontSize = 18.sp
                            )
                        )
                    }
                }
                Spacer(modifier = Modifier.size(24.dp))
            }
            // Title overlaid at the top center of the banner.
            Text(
                text = stringResource(id = R.string.upgrade_proversion),
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 12.dp),
                style = TextStyleIap
            )

            // Close control in the top-end corner. It is the only way out of the dialog besides
            // whatever the caller does after `onBuy`.
            Image(painter = painterResource(id = R.drawable.ic_close_iap),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(4.dp)
                    .preventDoubleClickable {
                        onCancel.invoke()
                    }
            )
        }
    }
}

/**
 * Feature tile: a square icon filling the tile width, with the title laid over its bottom-start
 * corner. The title is cut to two lines with an ellipsis, so long translations do not spill
 * outside the tile.
 */
@Composable
fun ItemIap(
    modifier: Modifier,
    title: String,
    icon: Int,
) {
    Box(
        modifier = modifier,
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth(1f)
                .aspectRatio(1f)
        )
        Text(
            text = title,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(6.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = TextStyleIapNo
        )
    }
}

/**
 * Bullet row: a fixed marker image, a 6dp gap and the text. The text is limited to three lines
 * with an ellipsis. The caller's modifier sets the width and padding.
 */
@Composable
fun ItemText(
    modifier: Modifier,
    title: String,
) {
    Row(
        modifier = modifier,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_frame_start),
            contentDescription = null
        )
        Spacer(modifier = Modifier.size(6.dp))
        Text(
            text = title,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = TextStyleSettingItemIap
        )
    }
}
