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
import ralretia.tech.composevoice.business.model.ListItemCelebrityModel
import ralretia.tech.composevoice.framework.presentation.edit_voice.ShowDialogLoading
import ralretia.tech.composevoice.framework.presentation.edit_voice.ShowDialogSaveAs
import ralretia.tech.composevoice.ui.theme.TextStyle16SemiBold
import ralretia.tech.composevoice.ui.theme.TextStyle50012Color404040
import ralretia.tech.composevoice.ui.theme.TextStyle50012Gray
import ralretia.tech.composevoice.util.haveInternet
import ralretia.tech.composevoice.util.screenScale

/**
 * PurpleMain is internal so that other files in the module can use it. The remaining colors are
 * private to this file.
 */
internal val PurpleMain = Color(0xFF6C4FF8)
private val PurpleButton = Color(0xFF7B5CF9)
private val TextGray = Color(0xFF888888)
private val BorderColor = Color(0xFFE0E0E0)
private val BackgroundGray = Color(0xFFF5F5F5)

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
    // A Box is used so that the dialogs declared after the Column are placed above it in z-order.
    Box(modifier = modifier
        .background(color = Color.White)
        .fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // Toolbar
            VoiceAiToolbar(
                onBackClick = onBackClick,
                onUpgradeClick = onUpgradeClick,
                isPremium = state.isPremium,
            )

            // Content
            Column(
                modifier = Modifier
                    .weight(1f)
                    .background(Color(android.graphics.Color.parseColor("#F5F5F5")))
            ) {
                // Every spacing and padding in the content area is multiplied by screenScale() so
                // the layout scales with the screen.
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
                    TextInputBox(
                        text = state.inputText,
                        onTextChange = onTextChange,
                        onGenerateClick = onGenerateClick,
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

                Spacer(modifier = Modifier.height(12.dp * screenScale()))

                // Voice grid
                when (state.voiceList) {
                    // Nothing is drawn and no height is reserved, so the ad slot moves up under
                    // the label.
                    null -> {

                    }

                    is DataState.Error -> {
                        // Error and Loading reserve a fixed scaled height of 300dp. They have no
                        // weight, so the ad slot sits directly under this box instead of at the
                        // bottom.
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
                        // weight(1f) makes the grid measured after the unweighted children, so the
                        // fixed-height ad slot below keeps its space and the grid takes whatever
                        // remains.
                        VoiceGrid(
                            voiceList = (state.voiceList as DataState.Success<ListItemCelebrityModel>).data.listItem,
                            selectedCelebrity = state.selectedVoice,
                            isPlaying = state.isPlayingPreview,
                            onCelebritySelected = onCelebritySelected,
                            onPlayClick = onPlayClick,
                            onStopClick = onStopClick,
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth()
                        )
                    }
                }
                val context= LocalContext.current
                // This check runs only when the composable recomposes. A change in connectivity
                // alone does not add or remove the ad slot until something else triggers a
                // recomposition.
                if (context.haveInternet() && !state.isPremium){
                    Log.d("WiFiMapApplication", "VoiceAiContent: ")
                    // Unlike the other sizes here, this height is not multiplied by screenScale(),
                    // so the ad slot is 112dp on every screen.
                    Box(modifier = Modifier.fillMaxWidth().height(112.dp), contentAlignment = Alignment.BottomCenter){
                        NativeAdsMedium(key_ads = "Native_Voice_AI")
                    }
                    }

            }
        }

        // Dialogs
        if (state.isShowLanguageDialog) {
            LanguageDialog(
                selectedLanguage = state.selectedLanguage,
                onLanguageSelected = onLanguageSelected,
                onDismiss = onLanguageDialogDismiss
            )
        }

        if (state.isShowUnlockDialog) {
            UnlockFeatureDialog(
                onDismiss = onUnlockDismiss,
                onUpgradeClick = onUnlockUpgradeClick,
                onWatchAdsClick = onUnlockWatchAdsClick
            )
        }

        if (state.isShowSaveAsDialog) {
            ShowDialogSaveAs(
                defaultName = "VoiceAI_${System.currentTimeMillis()}",
                onSaveClick = { fileName -> onSaveAsConfirm(fileName) },
                onDismiss = onSaveAsDismiss
            )
        }

        // isShowDialogAds shows only a loading dialog here.
        if (state.isShowDialogAds) {
            ShowDialogLoading()
        }

        // The server error dialog reports only its OK action. Dismissing it in any other way is
        // not passed out.
        if (state.isShowDialogServerError) {
            ServerErrorDialog(
                onOke = onServerErrorOkClick
            )
        }
    }
}
