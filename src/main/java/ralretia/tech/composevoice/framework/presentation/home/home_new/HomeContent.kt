/*
 * Builds the home screen in Compose as a white full-screen column. A fixed header toolbar sits at
 * the top, then a scrolling body of feature cards and action buttons, then a collapsible banner
 * pinned at the bottom. Every tap is passed to a callback supplied by the caller. The only state
 * read is `state.isPremium`, which, together with a connectivity check, decides whether ads appear
 * and whether the header shows the premium button. Most sizes are multiplied by `screenScale()`,
 * and the large feature cards use `AnchorLayout` so their icon overlaps the top of the card.
 */
package ralretia.tech.composevoice.framework.presentation.home.home_new

import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.framework.presentation.ads.BannerCollapsibleHomeAdsView
import ralretia.tech.composevoice.framework.presentation.ads.HomeAdsViewNew
import ralretia.tech.composevoice.ui.theme.TextStyle12SemiBold
import ralretia.tech.composevoice.ui.theme.TextStyleHome
import ralretia.tech.composevoice.util.haveInternet
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

/**
 * Every parameter has a default, so the preview can call this with only a modifier and a state,
 * and any callback left out is a no-op.
 */
@Composable
fun HomeContent(
    modifier: Modifier = Modifier,
    state: HomeNewState = HomeNewState(),
    onSettingsClick: () -> Unit = {},
    onPremiumClick: () -> Unit = {},
    onVoiceAiClick: () -> Unit = {},
    onReverseVoiceClick: () -> Unit = {},
    onRecordAudioClick: () -> Unit = {},
    onTextToVoiceClick: () -> Unit = {},
    onRecordVideoClick: () -> Unit = {},
    onUploadFileClick: () -> Unit = {},
    onMyFilesClick: () -> Unit = {},
) {
    // The background colour is parsed from a hex string on every recomposition of this column.
    Column(
        modifier = modifier
            .background(Color(android.graphics.Color.parseColor("#FFFFFF")))
            .fillMaxSize(),
    ) {
        // The header is placed outside the scrolling column, so it stays fixed while the body
        // scrolls.
        HeaderToolbar(
            premium = state.isPremium,
            onSettingsClick = onSettingsClick,
            onPremiumClick = onPremiumClick,
        )
        // `weight(1f)` gives the scroll column only the height left after the header and the
        // bottom banner are measured, so the banner is not pushed off screen by tall content.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).fillMaxWidth()) {
            Spacer(Modifier.height(16.dp * screenScale()))
            // Both cards take `weight(1f)`, so they split the row width equally after the 20dp
            // side padding and the 12dp gap.
            Row(
                Modifier.padding(horizontal = 20.dp * screenScale()),
                horizontalArrangement = Arrangement.spacedBy(12.dp * screenScale()),
            ) {
                FeatureCard(
                    title = stringResource(R.string.voice_ai),
                    modifier = Modifier.weight(1f),
                    resImageIcon = R.drawable.ic_top_voice_ai_home,
                    resImageBg = R.drawable.img_bg_voice_ai_home,
                    onClick = onVoiceAiClick,
                )
                FeatureCard(
                    title = stringResource(R.string.reverse_voice),
                    modifier = Modifier.weight(1f),
                    resImageIcon = R.drawable.ic_top_reverser_voice_ai_home,
                    resImageBg = R.drawable.img_bg_voice_reverser_home,
                    onClick = onReverseVoiceClick,
                )
            }
            Spacer(Modifier.height(16.dp * screenScale()))
            // Three equal-weight cards share the row. With `screenScale()` at 1 on a 360dp-wide
            // screen, each is (360 − 40 − 24) / 3 ≈ 98.7dp wide.
            Row(
                Modifier.padding(horizontal = 20.dp * screenScale()),
                horizontalArrangement = Arrangement.spacedBy(12.dp * screenScale()),
            ) {
                SmallFeatureCard(
                    title = stringResource(R.string.record_audio),
                    modifier = Modifier.weight(1f),
                    iconRes = R.drawable.ic_home_mic, // Isolated icon
                    bgRes = R.drawable.ic_record_card_home,
                    onClick = onRecordAudioClick,
                )
                SmallFeatureCard(
                    title = stringResource(R.string.text_to_voice),
                    modifier = Modifier.weight(1f),
                    iconRes = R.drawable.ic_home_text_to_voice, // Isolated icon
                    bgRes = R.drawable.ic_record_audio_card_home,
                    onClick = onTextToVoiceClick,
                )
                SmallFeatureCard(
                    title = stringResource(R.string.record_video),
                    modifier = Modifier.weight(1f),
                    iconRes = R.drawable.ic_home_video, // Isolated icon
                    bgRes = R.drawable.ic_record_card_video_home,
                    onClick = onRecordVideoClick,
                )
            }

            Spacer(Modifier.height(14.dp * screenScale()))
            // The inline ad is composed only when the device has internet and the user is not
            // premium. The same condition guards the bottom banner.
            if (LocalContext.current.haveInternet() && state.isPremium.not()) {
                HomeAdsViewNew(
                    modifier =
                        Modifier.fillMaxWidth()
                            .padding(horizontal = 20.dp * screenScale()),
                )
            }
            Spacer(Modifier.height(14.dp * screenScale()))

            // Passing `backgroundRes` selects the overload that draws a drawable behind the
            // content.
            DrawableBackgroundButton(
                text = stringResource(R.string.upload_file),
                backgroundRes = R.drawable.ic_button_import_file_home,
                icon = R.drawable.ic_home_upload, // Isolated icon
                onClick = onUploadFileClick,
                modifier =
                    Modifier.height(56.dp * screenScale())
                        .padding(horizontal = 20.dp * screenScale())
                        .fillMaxWidth(),
            )
            Spacer(Modifier.height(12.dp * screenScale()))

            // Passing `colorHex` selects the solid-colour overload instead.
            DrawableBackgroundButton(
                text = stringResource(R.string.my_files),
                colorHex = "#F0F0F0",
                icon = R.drawable.ic_my_file_new_24,
                onClick = onMyFilesClick,
                modifier =
                    Modifier.height(56.dp * screenScale())
                        .padding(horizontal = 20.dp * screenScale())
                        .fillMaxWidth(),
            )

            Spacer(Modifier.height(24.dp * screenScale()))
        }

        // This is outside the weighted scroll column, so when it is shown the banner always
        // occupies the bottom of the screen.
        if (LocalContext.current.haveInternet() && state.isPremium.not()) {
            BannerCollapsibleHomeAdsView()
        }
    }
}

/**
 * Lays out the settings icon on the left, the title image in the middle, and either the premium
 * button or a placeholder on the right.
 */
@Composable
private fun HeaderToolbar(
    premium: Boolean,
    onSettingsClick: () -> Unit,
    onPremiumClick: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth()
            .height(56.dp * screenScale())
            .padding(horizontal = 8.dp * screenScale()),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_setting_home),
            contentDescription = null,
            modifier =
                Modifier.size(40.dp * screenScale())
                    .preventDoubleClickable {
                        onSettingsClick()
                    },
        )
        // The two weighted spacers split the free width equally, so the title is centred only when
        // both side items have the same width.
        Spacer(
            Modifier.weight(1f),
        )
        Image(
            painter = painterResource(R.drawable.ic_voice_changer_home_new),
            contentDescription = null,
            modifier =
                Modifier.width(143.dp * screenScale())
                    .height(32.dp * screenScale()),
        )
        Spacer(
            Modifier.weight(1f),
        )
        // Premium IAP button inflated from the XML layout
        if (!premium) {
            // The XML layout is inflated once in `factory`, and `update` is empty, so nothing is
            // rebound on recomposition. Taps are handled by the Compose modifier on the wrapper.
            AndroidView(
                factory = { ctx ->
                    LayoutInflater.from(ctx).inflate(R.layout.layout_iap_pro, null, false)
                },
                modifier =
                    Modifier.size(56.dp * screenScale())
                        .aspectRatio(1f)
                        .preventDoubleClickable {
                            onPremiumClick()
                        },
                update = {},
            )
        } else {
            // This 40dp spacer matches the 40dp settings icon, so premium users see an exactly
            // centred title. With the 56dp button the title shifts (56 − 40) / 2 = 8dp to the
            // left.
            Spacer(
                Modifier.size(40.dp * screenScale()),
            )
        }
    }
}

/**
 * The icon is itemA and the tappable card is itemB of `AnchorLayout`. Only itemB carries the click
 * modifier, so the top half of the icon that sticks out above the card does not respond to taps.
 */
@Composable
private fun FeatureCard(
    title: String,
    resImageIcon: Int,
    resImageBg: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    AnchorLayout(
        modifier,
        itemA = {
            Image(
                painter = painterResource(resImageIcon),
                contentDescription = null,
                modifier = Modifier.size(90.dp * screenScale()),
            )
        },
        itemB = {
            Box(
                modifier =
                    Modifier
                        .height(90.dp * screenScale())
                        .preventDoubleClickable {
                            onClick()
                        },
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(resImageBg),
                    contentDescription = null,
                    modifier = Modifier.matchParentSize(),
                    contentScale = ContentScale.Crop,
                )
                Column(
                    Modifier.padding(horizontal = 4.dp * screenScale()),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The 90dp icon is anchored so its lower 45dp covers the top half of the 90dp
                    // card. This spacer pushes the centred column down, moving the title below the
                    // centre line.
                    Spacer(Modifier.height(20.dp * screenScale()))
                    Text(
                        text = title,
                        style = TextStyleHome,
                    )
                }
            }
        },
    )
}

@Composable
private fun SmallFeatureCard(
    title: String,
    @DrawableRes iconRes: Int,
    @DrawableRes bgRes: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The card has a fixed 104dp height, and its width comes from the caller's modifier (weight in
    // the row above).
    Box(
        modifier =
            modifier
                .height(104.dp * screenScale())
                .preventDoubleClickable {
                    onClick()
                },
        contentAlignment = Alignment.Center,
    ) {
        // `matchParentSize` sizes the background to the Box without affecting how the Box is
        // measured. `Crop` scales it to cover that area, cutting off overflow.
        Image(
            painter = painterResource(bgRes),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop,
        )
        // The icon is stacked above the title and the pair is centred in the card. The 4dp side
        // padding keeps long titles off the edges.
        Column(
            Modifier.padding(horizontal = 4.dp * screenScale()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(32.dp * screenScale()),
            )
            Spacer(Modifier.height(8.dp * screenScale()))
            Text(
                text = title,
                style = TextStyle12SemiBold,
            )
        }
    }
}

/**
 * Full-width button with a fixed 56dp height and a 16dp corner radius, neither multiplied by
 * `screenScale()`, and a left-to-right two-colour gradient behind white bold text.
 */
@Composable
private fun GradientButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    Box(
        modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(
                brush =
                    Brush.horizontalGradient(
                        colors =
                            listOf(
                                Color(0xFF6C63FF),
                                Color(0xFF5EDFFF),
                            ),
                    ),
                shape = RoundedCornerShape(16.dp),
            )
            .preventDoubleClickable {
                onClick()
            },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text,
            color = Color.White,
            fontWeight = FontWeight.Bold,
        )
    }
}

// ----- Utility: Button with solid color bg + icon + text -----
@Composable
fun DrawableBackgroundButton(
    text: String,
    colorHex: String,
    icon: Int?,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // `android.graphics.Color.parseColor` throws `IllegalArgumentException` for a string it cannot
    // parse, so `colorHex` must be a valid colour string such as `#F0F0F0`.
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .background(
                    color = Color(android.graphics.Color.parseColor(colorHex)),
                    shape = RoundedCornerShape(16.dp * screenScale()),
                )
                .preventDoubleClickable {
                    onClick()
                },
        contentAlignment = Alignment.Center,
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null icon skips the image, but the 8dp spacer is still added. Since the row is
            // centred as a whole, the text then sits 4dp right of centre.
            icon?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp * screenScale()),
                    contentScale = ContentScale.FillBounds,
                )
            }
            Spacer(Modifier.size(8.dp * screenScale()))
            Text(
                text = text,
                style = TextStyleHome,
            )
        }
    }
}

/**
 * This overload differs from the one above in the second parameter (a drawable resource instead of
 * a colour string). Callers pick one by naming `backgroundRes` or `colorHex`.
 */
@Composable
fun DrawableBackgroundButton(
    text: String,
    @DrawableRes backgroundRes: Int,
    icon: Int?,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .preventDoubleClickable {
                    onClick()
                },
        contentAlignment = Alignment.Center,
    ) {
        // `FillBounds` stretches the drawable to the button's exact size and ignores its aspect
        // ratio. No clipping shape is applied, so any rounding must come from the drawable itself.
        Image(
            painter = painterResource(backgroundRes),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.FillBounds,
        )

        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            icon?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp * screenScale()),
                    contentScale = ContentScale.FillBounds,
                )
            }
            Spacer(Modifier.size(8.dp * screenScale()))
            Text(
                text = text,
                style = TextStyleHome,
            )
        }
    }
}

@Composable
fun AnchorLayout(
    modifier: Modifier = Modifier,
    itemA: @Composable () -> Unit,
    itemB: @Composable () -> Unit,
) {
    // Places itemB below the top half of itemA, with itemA centered and drawn on top
    val anchorLayoutMeasurePolicy = remember {
        // Created once by `remember` with no keys, because the policy captures nothing from the
        // parameters. It reads `measurables[0]` and `[1]` by position, so itemA and itemB must
        // each emit exactly one layout node. Emitting fewer throws an index error, and any extra
        // nodes are never measured or placed.
        MeasurePolicy { measurables, constraints ->
            val placeableA = measurables[0].measure(constraints.copy(minWidth = 0, minHeight = 0))
            val placeableB = measurables[1].measure(constraints.copy(minHeight = 0))
            // For example, a 90dp icon and a 90dp card give an offset of 45, a total height of
            // 135, and a width equal to the wider of the two.
            val offsetB = placeableA.height / 2
            val width = maxOf(placeableA.width, placeableB.width)
            val height = offsetB + placeableB.height
            layout(width, height) {
                // itemB is placed before itemA, and later placements draw on top. Reversing these
                // two lines would hide the icon behind the card.
                placeableB.placeRelative(0, offsetB)
                // Centres itemA horizontally. With width 150 and a 90-wide icon, x = (150 − 90) /
                // 2 = 30. `placeRelative` mirrors this position in right-to-left layouts.
                placeableA.placeRelative((width - placeableA.width) / 2, 0)
            }
        }
    }
    Layout(
        content = {
            itemA()
            itemB()
        },
        modifier = modifier,
        measurePolicy = anchorLayoutMeasurePolicy,
    )
}

/**
 * The preview renders at a fixed 360×640dp size.
 */
@Preview(
    showBackground = true,
    widthDp = 360,
    heightDp = 640,
)
@Composable
private fun HomePreview() {
    MaterialTheme {
        // Uses a non-premium state so the preview takes the ad branches, which still depend on the
        // connectivity check. The inset paddings stand in for the system bars that the screen
        // expects around it.
        HomeContent(
            modifier = Modifier.statusBarsPadding().navigationBarsPadding(),
            state = HomeNewState(isPremium = false),
        )
    }
}
