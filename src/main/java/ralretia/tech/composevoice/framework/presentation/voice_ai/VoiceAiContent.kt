/*
 * Builds the Compose UI of a screen where the user types up to 99 characters, picks a language and
 * picks an AI voice from a grid, then previews that voice. VoiceAiContent is stateless. It reads
 * every value from a VoiceAiState and reports each tap or edit through a lambda, so nothing on
 * screen changes until the caller hands back a new state. Inside it, a toolbar sits on top of an
 * input card, and the voice area is drawn according to the DataState of voiceList. An optional ad
 * slot follows, and the dialogs are overlaid, each shown while its boolean flag in the state is
 * true. Almost every size is a dp value multiplied by screenScale(), so the layout grows or
 * shrinks with that factor.
 */
package ralretia.tech.composevoice.framework.presentation.voice_ai

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import unnamed.NativeAdsMedium
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.business.data.DataState
import ralretia.tech.composevoice.business.model.ItemCelebrityModel
import ralretia.tech.composevoice.framework.presentation.edit_voice.ShowDialogLoading
import ralretia.tech.composevoice.framework.presentation.edit_voice.ShowDialogSaveAs
import ralretia.tech.composevoice.ui.theme.TextStyle16SemiBold
import ralretia.tech.composevoice.ui.theme.TextStyle50012Color404040
import ralretia.tech.composevoice.ui.theme.TextStyle50012Gray
import ralretia.tech.composevoice.util.haveInternet
import ralretia.tech.composevoice.util.screenScale
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.core.content.res.ResourcesCompat
import ralretia.tech.composevoice.ui.theme.Purple
import ralretia.tech.composevoice.util.preventDoubleClickable
import androidx.compose.material.Icon
import ralretia.tech.composevoice.ui.theme.TextStyle60014White
import androidx.compose.foundation.border
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Divider
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import ralretia.tech.composevoice.ui.theme.TextStyle40014_9A9A9A
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import coil.compose.AsyncImage
import ralretia.tech.composevoice.ui.theme.TextStyle10Medium
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Card
import ralretia.tech.composevoice.ui.theme.TextStyle50010Color363636
import ralretia.tech.composevoice.ui.theme.TextStyle60012Color6C43FF
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items

/**
 * Accent colour for the toolbar pill, the input cursor, the language link, the selection ring, the
 * play button and the radio buttons. It is internal, so other files in this module can reach it.
 */
internal val PurpleMain = Color(0xFF6C4FF8)
private val PurpleButton = Color(0xFF7B5CF9)
/**
 * Grey used for the "n/99" character counter under the input field.
 */
private val TextGray = Color(0xFF888888)
/**
 * One-dp outline colour of the text input card.
 */
private val BorderColor = Color(0xFFE0E0E0)
private val BackgroundGray = Color(0xFFF5F5F5)

/**
 * Root composable of the screen. Every callback defaults to a no-op, so previews can call it with
 * only a state. The toolbar pill is wired to onUpgradeClick, and the language row inside the input
 * card is wired to onGenerateClick. A maintainer changing either behaviour must follow those two
 * parameters, not the label text.
 */
@Composable
fun VoiceAiContent(
    modifier: Modifier = Modifier,
    state: VoiceAiState = VoiceAiState(),
    onBackClick: () -> Unit = {},
    onUpgradeClick: () -> Unit = {},
    onTextChange: (String) -> Unit = {},
    onGenerateClick: () -> Unit = {},
    onCelebritySelected: (ItemCelebrityModel) -> Unit = {},
    onPlayClick: () -> Unit = {},
    onStopClick: () -> Unit = {},
    onLanguageSelected: (VoiceAiLanguage) -> Unit = {},
    onLanguageDialogDismiss: () -> Unit = {},
    onUnlockDismiss: () -> Unit = {},
    onUnlockUpgradeClick: () -> Unit = {},
    onUnlockWatchAdsClick: () -> Unit = {},
    onSaveAsDismiss: () -> Unit = {},
    onSaveAsConfirm: (String) -> Unit = {},
    onServerErrorOkClick: () -> Unit = {}
) {
    // The outer Box lets the dialogs further down be declared as siblings drawn over the main
    // Column.
    Box(modifier = modifier
        .background(color = Color.White)
        .fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // Toolbar
            VoiceAiToolbar(
                onBackClick = onBackClick,
                onPremiumClick = onUpgradeClick,
                isPremium = state.isPremium,
            )

            // Content
            Column(
                modifier = Modifier
                    .weight(1f)
                    .background(Color(android.graphics.Color.parseColor("#F5F5F5")))
            ) {
                // Vertical gaps are scaled as well, so at a screenScale() of 1.5 this 6dp gap
                // becomes 9dp.
                Spacer(modifier = Modifier.height(6.dp * screenScale()))
                // "Enter Your Text" label
                Text(
                    text = stringResource(R.string._enter_your_text),
                    modifier = Modifier.padding(
                        horizontal = 16.dp * screenScale(),
                        vertical = 0.dp
                    ),
                    style = TextStyle50012Gray
                )

                Spacer(modifier = Modifier.height(8.dp * screenScale()))

                // Text input box
                Box(
                    modifier = Modifier.padding(
                        horizontal = 16.dp * screenScale(),
                        vertical = 0.dp
                    )
                ) {
                    // The input card gets the current text and the selected language for its
                    // label. onClick is fed onGenerateClick, and the card fires it from its
                    // language row.
                    TextInputBox(
                        text = state.inputText,
                        onTextChange = onTextChange,
                        onClick = onGenerateClick,
                        language = state.selectedLanguage
                    )
                }

                Spacer(modifier = Modifier.height(16.dp * screenScale()))

                // "Choose an AI Voice" label
                Text(
                    text = stringResource(R.string.choose_an_ai_voice),
                    modifier = Modifier.padding(
                        horizontal = 16.dp * screenScale(),
                        vertical = 0.dp
                    ),
                    style = TextStyle50012Color404040
                )

                // The voice area is chosen by the type of state.voiceList: null, Error, Loading or
                // Success.
                Spacer(modifier = Modifier.height(12.dp * screenScale()))

                // Voice grid
                when (state.voiceList) {
                    // A null list draws nothing at all, so the ad box, if shown, sits right under
                    // the "Choose an AI Voice" label.
                    null -> {

                    }

                    is DataState.Error -> {
                        // Error and Loading each show centred text in a fixed box of 300dp times
                        // screenScale(). The area keeps its height while no list is available.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    horizontal = 16.dp * screenScale(),
                                    vertical = 0.dp
                                )
                                .height(300.dp * screenScale()),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(R.string.an_error_has_occurred),
                                style = TextStyle16SemiBold
                            )
                        }
                    }

                    is DataState.Loading -> {
                        Box(
                            modifier = Modifier
                                .padding(
                                    horizontal = 16.dp * screenScale(),
                                    vertical = 0.dp
                                )
                                .fillMaxWidth()
                                .height(300.dp * screenScale()),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(R.string.loading),
                                style = TextStyle16SemiBold
                            )
                        }
                    }

                    is DataState.Success -> {
                        // Only the Success branch uses weight(1f). Column measures its unweighted
                        // children first, so the 112dp ad box keeps its height and the grid takes
                        // whatever is left below the labels and input card.
                        VoiceGrid(
                            list = state.voiceList.data.listItem,
                            model = state.selectedVoice,
                            isPlaying = state.isPlayingPreview,
                            onItemClick = onCelebritySelected,
                            onPlayClick = onPlayClick,
                            onStopClick = onStopClick,
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth()
                        )
                    }
                }
                // The context is read here so that internet availability can be checked during
                // composition.
                val context= LocalContext.current
                // The ad box appears only when both conditions hold: the device reports internet
                // and the user is not premium. A premium user never gets it, whatever the network.
                if (context.haveInternet() && !state.isPremium){
                    Log.d("WiFiMapApplication", "VoiceAiContent: ")
                    // The ad gets a fixed 112dp slot, not scaled, and is anchored to the slot's
                    // bottom edge.
                    Box(modifier = Modifier.fillMaxWidth().height(112.dp), contentAlignment = Alignment.BottomCenter){
                        // The ad slot is identified by the space name string passed here.
                        NativeAdsMedium(spaceName = "Native_Voice_AI")
                    }
                    }

            }
        }

        // Dialogs
        if (state.isShowLanguageDialog) {
            // The language dialog shows the current language as selected. Picking one only calls
            // onLanguageSelected; the dialog closes only when the caller clears
            // isShowLanguageDialog.
            LanguageDialog(
                selectedLanguage = state.selectedLanguage,
                onLanguageSelected = onLanguageSelected,
                onDismiss = onLanguageDialogDismiss
            )
        }

        if (state.isShowUnlockDialog) {
            // All three actions of the unlock dialog go straight back to the caller, and none of
            // them clears isShowUnlockDialog here.
            UnlockFeatureDialog(
                onDismiss = onUnlockDismiss,
                onUpgradeClick = onUnlockUpgradeClick,
                onWatchAdsClick = onUnlockWatchAdsClick
            )
        }

        if (state.isShowSaveAsDialog) {
            // The default name is rebuilt from System.currentTimeMillis() whenever this block
            // recomposes. It reads as "VoiceAI_" followed by the millisecond clock value at that
            // moment. The chosen name is forwarded unchanged to onSaveAsConfirm.
            ShowDialogSaveAs(
                defaultName = "VoiceAI_${System.currentTimeMillis()}",
                onSaveClick = { fileName -> onSaveAsConfirm(fileName) },
                onDismiss = onSaveAsDismiss
            )
        }

        if (state.isShowDialogAds) {
            // Loading dialog shown while isShowDialogAds is true. Its own behaviour lives in the
            // edit_voice package.
            ShowDialogLoading()
        }

        if (state.isShowDialogServerError) {
            // Server error dialog, closed only through onServerErrorOkClick.
            ServerErrorDialog(
                onOke = onServerErrorOkClick
            )
        }
    }
}

// Unlock-feature dialog: its close control, the artwork,
// and the upgrade and watch-ads actions.
@Composable
fun UnlockFeatureDialog(
    onDismiss: () -> Unit,
    onUpgradeClick: () -> Unit,
    onWatchAdsClick: () -> Unit
) {
    // Back presses and taps outside the dialog call onDismiss, the same lambda as the close icon.
    Dialog(onDismissRequest = onDismiss) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Title row of the dialog.
                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // This empty 48-scaled spacer mirrors the 48-scaled close icon on the
                        // right. With equal widths on both sides, the weighted title text ends up
                        // centred in the dialog.
                        Spacer(modifier = Modifier.size((48 * screenScale()).dp))
                        // ResourcesCompat.getFont returns a nullable Typeface. A null result
                        // leaves fontFamily null, so the text falls back to the default font
                        // instead of failing.
                        Text(
                            text = stringResource(R.string.unlock_this_feature),
                            style = TextStyle(
                                color = Color.Black,
                                fontFamily = ResourcesCompat.getFont(LocalContext.current, R.font.inter_semibold_600)
                                    ?.let { FontFamily(it) },
                                fontSize = 18.sp
                            ),
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .weight(1f)
                                .padding(top = (24 * screenScale()).dp)
                        )
                        // The close icon's 48-scaled size includes 12-scaled padding on every
                        // side. That gives a 48 touch target around a 24 visible glyph.
                        Image(
                            painter = painterResource(R.drawable.ic_x_dialog_38),
                            contentDescription = "Close",
                            modifier = Modifier
                                .size((48 * screenScale()).dp)
                                .padding((12 * screenScale()).dp)
                                .preventDoubleClickable { onDismiss() }
                        )
                    }
                }
                // The spacers below mix unscaled gaps of 20dp and 24dp with scaled ones, so only
                // some gaps grow with screenScale().
                Spacer(modifier = Modifier.height(20.dp))
                Box(
                    contentAlignment = Alignment.Center
                ) {
                    // Fixed 134 by 74 artwork box, both scaled, so the image keeps its proportion
                    // at any scale factor.
                    Image(
                        painter = painterResource(R.drawable.img_layout_dialog_unlock),
                        contentDescription = null,
                        modifier = Modifier
                            .height((74 * screenScale()).dp)
                            .width((134 * screenScale()).dp)
                    )
                }
                Spacer(modifier = Modifier.height(24.dp))
                // Upgrade button. Modifier order matters here: the clip comes before the
                // background, so the orange gradient gets the rounded corners. The height stays a
                // fixed 48dp while the corner radius and side padding scale.
                Box(
                    modifier = Modifier
                        .padding(horizontal = (24 * screenScale()).dp)
                        .fillMaxWidth()
                        .height(48.dp)
                        .clip(RoundedCornerShape((8 * screenScale()).dp))
                        .background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    Color(0xFFFFA726),
                                    Color(0xFFFF7043),
                                )
                            )
                        )
                        .preventDoubleClickable { onUpgradeClick() },
                    contentAlignment = Alignment.Center
                ) {
                    // The icon and label are centred as one group by the Box, not spread across
                    // the button.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_premium_unclokc),
                            contentDescription = "",
                            modifier = Modifier.size((24 * screenScale()).dp)
                        )
                        Spacer(modifier = Modifier.width((10 * screenScale()).dp))
                        Text(
                            text = stringResource(R.string._upgrade_to_pro),
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 14.sp,
                                fontFamily = ResourcesCompat.getFont(LocalContext.current, R.font.inter_semibold_600)
                                    ?.let { FontFamily(it) }
                            )
                        )
                    }
                }
                Spacer(modifier = Modifier.height((12 * screenScale()).dp))
                // Watch-ads button. It has the same shape and clip order as the upgrade button,
                // with a flat light fill instead of a gradient.
                Box(
                    modifier = Modifier
                        .padding(horizontal = (24 * screenScale()).dp)
                        .fillMaxWidth()
                        .height(48.dp)
                        .clip(RoundedCornerShape((8 * screenScale()).dp))
                        .background(color = Color(0xFFF0ECFF))
                        .preventDoubleClickable { onWatchAdsClick() },
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_premium_unlock),
                            contentDescription = "",
                            modifier = Modifier.size((24 * screenScale()).dp)
                        )
                        Spacer(modifier = Modifier.width((10 * screenScale()).dp))
                        // This label takes its colour from the Purple theme value, not from this
                        // file's PurpleMain.
                        Text(
                            text = stringResource(R.string.watch_ads_to_unlock),
                            style = TextStyle(
                                color = Purple,
                                fontSize = 14.sp,
                                fontFamily = ResourcesCompat.getFont(LocalContext.current, R.font.inter_semibold_600)
                                    ?.let { FontFamily(it) }
                            )
                        )
                    }
                }
                // Bottom margin below the last button, scaled like the other spacing in the
                // dialog.
                Spacer(modifier = Modifier.size((24 * screenScale()).dp))
            }
        }
    }
}


// Top bar: back button, title and a "generate" pill that shows a premium icon for non-premium users.
@Composable
private fun VoiceAiToolbar(
    onBackClick: () -> Unit,
    onPremiumClick: () -> Unit,
    isPremium: Boolean
) {
    // All toolbar parts derive from this one height. At a scale of 1 the bar is 56dp tall and the
    // back icon is a 56dp square.
    val toolbarHeight = 56.dp * screenScale()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(toolbarHeight)
            .background(
                color = Color(
                    android.graphics.Color.parseColor("#FFFFFF")
                )
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back icon is sized to the full toolbar height, so the whole square left end of the
        // bar is its tap area.
        Icon(
            modifier = Modifier
                .size(toolbarHeight)
                .preventDoubleClickable {
                    onBackClick()
                },
            painter = painterResource(R.drawable.ic_back),
            contentDescription = "Back",
            tint = androidx.compose.ui.graphics.Color.Black
        )
        Spacer(Modifier.width(12.dp * screenScale()))
        // weight(1f) makes the title absorb the free width, which pushes the pill to the right
        // edge.
        Text(
            text = stringResource(R.string._voice_ai),
            modifier = Modifier.weight(1f),
            style = TextStyle16SemiBold
        )

        // Modifier order here defines the pill. The background is drawn first, then the height is
        // fixed, then the click is attached. The horizontal padding comes last, so it lies inside
        // both the purple area and the tappable area.
        Box(
            modifier = Modifier
                .background(
                    color = PurpleMain,
                    shape = RoundedCornerShape(50)
                )
                .height(32.dp * screenScale())
                .preventDoubleClickable{
                    // The pill reports onPremiumClick whether or not the user is premium; only its
                    // icon depends on isPremium.
                    onPremiumClick()
                }
                .padding(horizontal = 16.dp * screenScale()),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // For non-premium users the pill gets a premium icon and an 8-scaled gap before
                // its label. For premium users only the label is drawn.
                if (!isPremium) {
                    Icon(
                        modifier = Modifier.size(24.dp * screenScale()),
                        painter = painterResource(R.drawable.ic_premium_voice_ai),
                        contentDescription = null,
                        tint = Color.White
                    )

                    Spacer(modifier = Modifier.width(8.dp * screenScale()))
                }
                Text(stringResource(R.string.generate), style = TextStyle60014White)
            }
        }
        // Right margin after the pill.
        Spacer(modifier = Modifier.size(16.dp * screenScale()))
    }
}


/**
 * Bordered input card. It holds a fixed-height text area with a placeholder, a thin divider, and a
 * footer row with the language link on the left and a character counter on the right.
 */
@Composable
private fun TextInputBox(
    text: String,
    onTextChange: (String) -> Unit,
    onClick: () -> Unit,
    language: VoiceAiLanguage
) {
    // Maximum number of characters accepted by the text field.
    val maxChars = 99

    // The border and background take the same 12-scaled rounded shape, so the white fill stays
    // inside the outline's corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, BorderColor, RoundedCornerShape(12.dp * screenScale()))
            .background(Color.White, RoundedCornerShape(12.dp * screenScale()))
            .padding(12.dp * screenScale()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The text area has a fixed 80-scaled height, so long input stays inside this box instead
        // of growing the card.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(80.dp * screenScale())) {
            // BasicTextField draws no hint of its own. The placeholder is a separate Text laid
            // under it in the same Box and shown only while the text is empty.
            if (text.isEmpty()) {
                Text(
                    text = stringResource(R.string.enter_your_text_here),
                    style = TextStyle40014_9A9A9A
                )
            }
            // Edits longer than maxChars are dropped whole, not trimmed. Pasting 20 characters
            // into a 90-character text gives 110, which is over 99, so onTextChange is not called
            // and the field keeps its 90 characters.
            BasicTextField(
                value = text,
                onValueChange = { if (it.length <= maxChars) onTextChange(it) },
                modifier = Modifier.fillMaxSize(),
                textStyle = TextStyle(color = Color.Black, fontSize = 14.sp),
                cursorBrush = SolidColor(PurpleMain)
            )
        }
        // Hairline separator 0.32dp high between the text area and the footer row.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.32f.dp),
            color = Color(android.graphics.Color.parseColor("#E1E1E1"))
        )
        Spacer(modifier = Modifier.height(8.dp * screenScale()))
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .fillMaxWidth()
        ) {

            // This row holds the language icon and label, and its tap fires onClick, which
            // VoiceAiContent wires to onGenerateClick.
            Row(verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.preventDoubleClickable(onClick = { onClick() })) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_language_choose_dialog),
                    contentDescription = null,
                    tint = PurpleMain,
                    modifier = Modifier.size(16.dp * screenScale())
                )
                Spacer(modifier = Modifier.width(4.dp * screenScale()))
                // The string resource is formatted with the language's displayName as its
                // argument, so the label follows state.selectedLanguage.
                Text(
                    text = stringResource(R.string._language, language.displayName),
                    style = TextStyle(color = PurpleMain, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                )
            }

            // The weighted spacer pushes the counter to the right edge.
            Spacer(modifier = Modifier.weight(1f))

            // The "/99" here is written separately from maxChars, so changing the limit means
            // changing both places. For example, with 12 characters typed the counter reads 12/99.
            Text(
                text = "${text.length}/99",
                style = TextStyle(color = TextGray, fontSize = 12.sp)
            )
        }
    }
}

/**
 * Passes on at most maxLength characters of value via take. For example, with maxLength 3, "abcd"
 * is sent as "abc", and strings of 3 or fewer characters pass unchanged.
 */
private fun limitText(maxLength: Int, onValue: (String) -> Unit, value: String) {
    onValue(value.take(maxLength))
}

// Three-column voice grid; a selected voice gets a preview tooltip over a bottom gradient.
@Composable
private fun VoiceGrid(
    list: List<ItemCelebrityModel>,
    model: ItemCelebrityModel?,
    isPlaying: Boolean,
    onItemClick: (ItemCelebrityModel) -> Unit,
    onPlayClick: () -> Unit,
    onStopClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier, including its weight, goes on this Box. The grid and the
    // bottom-aligned tooltip overlay therefore share the same bounds.
    Box(
        modifier = modifier
    ) {
        // The 80dp bottom content padding lets the last row scroll above the tooltip. At a scale
        // of 1 the tooltip column is 20dp of bottom padding plus 56dp, 76dp in all, which leaves
        // 4dp to spare.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.padding(horizontal = 16.dp * screenScale()),
            state = rememberLazyGridState(),
            contentPadding = PaddingValues(bottom = 80.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Item keys are the voice ids, and LazyVerticalGrid requires keys to be unique. A list
            // holding the same id twice makes the grid fail.
            items(
                list,
                key = { it.id },
                itemContent = { item ->
                    VoiceCard(
                        model = item,
                        modifier = Modifier,
                        selected = item.id == model?.id,
                        onClick = { clicked ->
                            val isSame = clicked == model
                            onItemClick(
                                if (isSame) clicked.copy()
                                else clicked
                            )
                        }
                    )
                }
            )
        }



        // The gradient and tooltip exist only while a voice is selected. With no selection the
        // grid is drawn without an overlay.
        if (model != null) {
            // The overlay runs from fully transparent at the top, to 15% black halfway down, to
            // 50% black at the bottom edge.
            Box(
                Modifier
                    .align(Alignment.BottomCenter)
                    .background(
                        brush = Brush.verticalGradient(
                            0.0f to Color.Black.copy(alpha = 0f),
                            0.5f to Color.Black.copy(alpha = 0.15f),
                            1.0f to Color.Black.copy(alpha = 0.5f),
                        )
                    )
            ) {
                VoicePreviewTooltip(
                    voice = model,
                    isPlaying = isPlaying,
                    onPlayClick = onPlayClick,
                    onStopClick = onStopClick
                )
            }
        }

    }
}


/**
 * Avatar and name of one voice. Despite its name, isPlaying controls only the selection ring and
 * the corner badge, and it has nothing to do with audio here.
 */
@Composable
private fun VoiceItem(
    model: ItemCelebrityModel,
    isPlaying: Boolean,
    isLast: Boolean,
    onClick: () -> Unit,
) {
    // The whole column, avatar and name together, is the tap target.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .preventDoubleClickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Avatar with border only when selected
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.Center
        ) {
            // The photo is cropped to fill a 64-scaled circle. The clip comes before the optional
            // 2.5dp border, so the ring follows the circle.
            AsyncImage(
                model = model.photo,
                contentDescription = model.name,
                modifier = Modifier
                    .size((64 * screenScale()).dp)
                    .clip(CircleShape)
                    .then(
                        if (isPlaying) Modifier.border(2.5.dp, PurpleMain, CircleShape) else Modifier
                    ),
                contentScale = ContentScale.Crop
            )
            // The badge is drawn in the bottom-end corner of the avatar box, over the photo, only
            // while the item is marked.
            if (isPlaying) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size((24 * screenScale()).dp),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_selected_voice_ai_24),
                        contentDescription = null,
                        modifier = Modifier.size((24 * screenScale()).dp)
                    )
                }
            }
        }
        Spacer(Modifier.height((6 * screenScale()).dp))
        // Names are kept to one line and cut with an ellipsis, so every cell in a grid row has the
        // same text height.
        Text(
            text = model.name,
            style = TextStyle10Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * One cell of the voice grid: the voice's avatar and name, marked while selected. A tap reports
 * this voice.
 */
@Composable
private fun VoiceCard(
    model: ItemCelebrityModel,
    modifier: Modifier = Modifier,
    selected: Boolean,
    onClick: (ItemCelebrityModel) -> Unit,
) {
    Box(modifier = modifier) {
        // selected is passed on as VoiceItem's isPlaying, so the ring and badge follow selection
        // rather than playback. isLast is always false here.
        VoiceItem(model = model, isPlaying = selected, isLast = false, onClick = { onClick(model) })
    }
}


/**
 * Pill-shaped card for the selected voice. It has a circular play or stop button over the voice's
 * photo, then the voice name and a prompt line.
 */
@Composable
private fun VoicePreviewTooltip(
    voice: ItemCelebrityModel,
    isPlaying: Boolean,
    onPlayClick: () -> Unit,
    onStopClick: () -> Unit
) {
    // The bottom padding sits outside the 56-scaled height, so this column takes 76 scaled dp in
    // total. VoiceGrid's 80dp bottom content padding is sized around that.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 20.dp * screenScale())
            .height(56.dp * screenScale())
            .background(Color.Transparent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // The card spans 60% of the width. Its large corner radius turns it into a pill.
        Card(
            Modifier
                .fillMaxWidth(0.6f)
                .wrapContentHeight(),
            shape = RoundedCornerShape(56.dp * screenScale()), elevation = 4.dp
        ) {

            Row(Modifier.padding(4.dp * screenScale()), verticalAlignment = Alignment.CenterVertically) {
                // A single button toggles playback. While isPlaying it calls onStopClick,
                // otherwise onPlayClick, and the icon and content description switch with the same
                // flag.
                Box(
                    modifier = Modifier
                        .size(48.dp * screenScale())
                        .background(
                            color = PurpleMain,
                            shape = CircleShape
                        )
                        .preventDoubleClickable(onClick = {
                            if (isPlaying) onStopClick() else onPlayClick()
                        }),
                    contentAlignment = Alignment.Center
                ) {
                    // Avatar image
                    AsyncImage(
                        model = voice.photo,
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .matchParentSize()
                            .clip(CircleShape)
                    )

                    // Black background overlay with alpha
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .clip(CircleShape)
                            .background(Color.Black.copy(alpha = 0.5f))
                    )

                    // Play / pause icon
                    Icon(
                        painter = painterResource(
                            id = if (isPlaying) R.drawable.ic_pause_ai else R.drawable.ic_play_ai
                        ),
                        contentDescription = if (isPlaying) "Stop" else "Play",
                        tint = Color.White,
                        modifier = Modifier.size(20.dp * screenScale())
                    )

                }

                // Equal 12-scaled gaps sit on both sides of the text column.
                Spacer(modifier = Modifier.width(12.dp * screenScale()))

                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The voice name is shown without a line limit, unlike the grid cells.
                    Text(
                        text = voice.name,
                        style = TextStyle50010Color363636,
                    )
                    Text(
                        text = stringResource(id = R.string.play_voice_example),
                        style = TextStyle60012Color6C43FF
                    )
                }

                Spacer(modifier = Modifier.width(12.dp * screenScale()))

            }
        }

        // Spacer after the card inside the tooltip column.
        Spacer(modifier = Modifier.height(12.dp * screenScale()))
    }
}



/* ---------------------------------------------------------------------------
   Dialogs
   --------------------------------------------------------------------------- */

@Composable
private fun LanguageDialog(
    selectedLanguage: VoiceAiLanguage,
    onLanguageSelected: (VoiceAiLanguage) -> Unit,
    onDismiss: () -> Unit
) {
    // Back presses and taps outside call onDismiss, the same lambda the close icon in the content
    // uses.
    Dialog(onDismissRequest = onDismiss) {
        Card(
            shape = RoundedCornerShape((16 * screenScale()).dp),
            elevation = 8.dp
        ) {
            // The content gets the same selection and callbacks unchanged; the Card only supplies
            // the rounded corners and elevation.
            LanguageDialogContent(
                onDismiss = onDismiss,
                selectedLanguage = selectedLanguage,
                onLanguageSelected = onLanguageSelected
            )
        }
    }
}

@Composable
private fun ServerErrorDialog(onOke: () -> Unit) {
    // The dialog can only be closed through its own button.
    Dialog(onDismissRequest = {}) {
        Card(
            elevation = 8.dp
        ) {
            ServerErrorDialogContent(onOke)
        }
    }
}


/**
 * The language list of the dialog: a title with a close icon, then one row per language. A tap
 * on a row reports that language.
 */
@Composable
private fun LanguageDialogContent(
    onDismiss: () -> Unit,
    selectedLanguage: VoiceAiLanguage,
    onLanguageSelected: (VoiceAiLanguage) -> Unit
) {
    // The white background is set here because the Card around it leaves the fill to its content.
    Column(modifier = Modifier.background(Color.White)) {
        Row(
            modifier = Modifier.padding(start = (16 * screenScale()).dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.language),
                style = TextStyle16SemiBold,
                modifier = Modifier.weight(1f)
            )
            // Same 48-scaled close control as the unlock dialog, with the same 12-scaled inner
            // padding, so the visible icon is 24 scaled dp.
            Image(
                painter = painterResource(R.drawable.ic_x_dialog_38),
                contentDescription = "Close",
                modifier = Modifier
                    .size((48 * screenScale()).dp)
                    .padding((12 * screenScale()).dp)
                    .preventDoubleClickable { onDismiss() }
            )
        }
        // The list grows up to 420 scaled dp. Beyond that it scrolls instead of stretching the
        // dialog.
        LazyColumn(modifier = Modifier.heightIn(max = (420 * screenScale()).dp)) {
            // Rows follow the declaration order of VoiceAiLanguage.entries. English is always
            // tagged as default, while the radio mark follows selectedLanguage, so the two can sit
            // on different rows.
            items(VoiceAiLanguage.entries) { language ->
                LanguageItem(
                    language = language,
                    selected = language == selectedLanguage,
                    isDefault = language == VoiceAiLanguage.English,
                    onClick = { onLanguageSelected(language) }
                )
            }
        }
    }
}

/* ---------------------------------------------------------------------------
   Language item used by the dialog
   --------------------------------------------------------------------------- */

@Composable
private fun LanguageItem(
    language: VoiceAiLanguage,
    selected: Boolean,
    isDefault: Boolean,
    onClick: () -> Unit
) {
    // The click is attached before the height and padding, so the whole 48-scaled row, its padding
    // included, responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .preventDoubleClickable { onClick() }
            .height((48 * screenScale()).dp)
            .padding(horizontal = (16 * screenScale()).dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // language.flagEmoji is used here as a drawable resource id for a 24-scaled image.
        Image(
            painter = painterResource(id = language.flagEmoji),
            contentDescription = null,
            modifier = Modifier
                .height((24 * screenScale()).dp)
                .width((24 * screenScale()).dp)
        )

        Spacer(modifier = Modifier.width((12 * screenScale()).dp))

        // The weighted name pushes the optional default tag and the radio button to the right
        // edge.
        Text(
            text = language.displayName,
            style = TextStyle(
                fontSize = 14.sp,
                color = Color.Black
            ),
            modifier = Modifier.weight(1f)
        )

        // Only the row built with isDefault true gets the extra label before its radio button.
        if (isDefault) {
            Text(
                text = stringResource(R.string._default),
                style = TextStyle(
                    fontSize = 12.sp,
                    color = Color(android.graphics.Color.parseColor("#A0A7A9"))
                ),
                modifier = Modifier.padding(end = (8 * screenScale()).dp)
            )
        }

        // Tapping the radio button calls the same onClick as tapping the row, so both report the
        // same language.
        RadioButton(
            selected = selected,
            onClick = { onClick() },
            colors = RadioButtonDefaults.colors(
                selectedColor = PurpleMain,
                unselectedColor = Color(0xFFDDDDDD)
            )
        )
    }
}

// Preview composables that render the voice AI screens inside MaterialTheme for the design tools.
@Preview(showBackground = true, name = "Voice AI - Default")
@Composable
private fun VoiceAiPreview() {
    MaterialTheme {
        // Previews the screen with a plain default VoiceAiState.
        VoiceAiContent(state = VoiceAiState())
    }
}

@Preview(showBackground = true, name = "Voice AI - With Selection")
@Composable
private fun VoiceAiWithSelectionPreview() {
    MaterialTheme {
        // Only the language differs from the default state here, so the input card's language
        // label shows Arabic's displayName.
        VoiceAiContent(
            state = VoiceAiState(
                selectedLanguage = VoiceAiLanguage.Arabic
            )
        )
    }
}

@Preview(showBackground = true, name = "Language Dialog")
@Composable
private fun VoiceAiLanguageDialogPreview() {
    MaterialTheme {
        // Previews the dialog on its own, with English both selected and tagged as default on the
        // same row.
        LanguageDialog(
            selectedLanguage = VoiceAiLanguage.English,
            onLanguageSelected = {},
            onDismiss = {}
        )
    }
}
