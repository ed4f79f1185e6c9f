/*
 * Collects text from the user and turns it into speech through TextToVoiceViewModel, then opens
 * the edit screen with the result. The typed text lives in a remembered TextFieldValue that is
 * owned here and handed down to EditTextVoice, while everything else (language, dialog flag,
 * progress) comes from the view model's state flow. When Done is pressed the text is
 * length-checked, logged and passed to viewModel.textToVoice, whose two callbacks report an error
 * or lead to navigation. Both back paths return to the Home route, and an ad area is reserved only
 * when the device is online and not premium.
 */
package ralretia.tech.composevoice.framework.presentation.text_to_voice

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.android.fullhd.adssdk.AdsSDK
import java.util.Locale
import unnamed.NativeCollapsibleAds
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.TrackingScreen
import ralretia.tech.composevoice.base.BaseScreen
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.record.BackHandler
import ralretia.tech.composevoice.framework.presentation.view_base.ToolbarTextToVoice
import ralretia.tech.composevoice.tracking.Tracking
import ralretia.tech.composevoice.ui.theme.ColorFeedbackDescription
import ralretia.tech.composevoice.ui.theme.ColorFeedbackTextContent
import ralretia.tech.composevoice.ui.theme.TextStyleContentFeedback
import ralretia.tech.composevoice.ui.theme.TextStyleTextToVoiceTitle
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.ToastUtils
import ralretia.tech.composevoice.util.haveInternet
import ralretia.tech.composevoice.util.navigateCheck
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

/**
 * Entry composable for the text-to-voice route; the view model defaults to a Hilt-scoped instance,
 * so callers normally pass only navigation, the IAP view model and the screen name used for
 * tracking.
 */
@Composable
fun TextToVoiceScreen(
    navController: NavController,
    iapViewModel: IapViewModel,
    screenName: String,
    viewModel: TextToVoiceViewModel = hiltViewModel()
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Collection pauses while the lifecycle is below STARTED, so state updates sent while the
    // screen is in the background are seen only as the latest value on return.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val owner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // Plain remember keeps the text across recompositions but not across activity recreation, so a
    // rotation clears the field.
    val textState = remember { mutableStateOf(TextFieldValue("")) }
    // Keyed on Unit, so text-to-speech setup starts once when the screen first enters composition
    // and is not repeated on recomposition.
    LaunchedEffect(key1 = Unit) {
        viewModel.initTextToSpeech(context)
    }

    DisposableEffect(owner) {
        onDispose {
        }
    }

    TrackingScreen(screenName)
    BaseScreen(backgroundColor = Color(0xFFF5F5F5)) { paddingValues ->
        Column(
            modifier = paddingValues.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //Toolbar TextToVoice
            ToolbarTextToVoice(
                onBackClick = {
                    backScreen(navController)
                },
                onDoneClick = {
                    if (textState.value.text.length < 10) {
                        // The length test runs before the blank test, so each input reaches
                        // exactly one branch: an empty field (length 0) gets the 10-character
                        // toast, "hello world" (11 chars) goes on to synthesis, and ten spaces
                        // pass the length test but fail trim(), landing in the final "enter your
                        // text first" branch.
                        ToastUtils.showToastError(
                            context,
                            context.getString(R.string.please_enter_larger_than_10_characters)
                        )
                    } else if (textState.value.text.trim().isNotEmpty()) {
                        // Sends the raw, untrimmed text and the current language from state as
                        // event parameters before synthesis starts, so the event is logged even if
                        // synthesis later fails.
                        Tracking.logParams("hit_11_1") {
                            param("content", textState.value.text)
                            param("language", state.currentLanguage)
                        }
                        // The keyboard is hidden before the call so it does not cover the progress
                        // dialog that the view model's state may show.
                        keyboardController?.hide()

                        // The first lambda is the failure path and only shows a toast, leaving the
                        // user on this screen with their text intact; the second receives a value
                        // that becomes the last segment of the edit screen route.
                        viewModel.textToVoice(
                            context,
                            textState.value.text,
                            {
                                ToastUtils.showToastError(
                                    context,
                                    context.getString(R.string.an_error_occurred)
                                )
                            },
                            {
                                // These are process-wide fields, so they are reset here to 0 right
                                // before navigation; whatever an earlier edit left in them is
                                // cleared when this result opens.
                                Constants.START_CUT = 0L
                                Constants.END_CUT = 0L
                                navController.navigateCheck("${Screen.EditVoiceScreen.route}/${it}")
                            }
                        )
                    } else {
                        ToastUtils.showToastError(
                            context,
                            context.getString(R.string.please_enter_your_text_first)
                        )
                    }
                },
            )
            //DialogProgress
            if (state.isShowDialog) {
                // Shown only while the view model's state sets isShowDialog, and redrawn on every
                // progress change because progress is read from the collected state.
                DialogProgress(state.progress)
            }
            // A tap anywhere in this area outside the inner controls hides the keyboard, giving a
            // way to dismiss it without pressing Done.
            Box(
                modifier = Modifier
                    .fillMaxHeight(1f)
                    .preventDoubleClickable {
                        keyboardController?.hide()
                    }
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier
                            .height(24.dp)
                            .padding(horizontal = 16.dp, vertical = 0.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            stringResource(id = R.string.enter_your_text),
                            style = TextStyleTextToVoiceTitle
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        // The Clear chip exists only while there is text, so an empty field shows
                        // just the title with the spacer pushing nothing to the right.
                        if (textState.value.text.isNotEmpty()) {
                            Row(
                                modifier = Modifier
                                    .height(24.dp)
                                    .background(
                                        Color(0xFFE1E1E1),
                                        shape = RoundedCornerShape(8.dp)
                                    )
                                    .padding(4.dp)
                                    .preventDoubleClickable {
                                        // Replacing the whole TextFieldValue also resets the
                                        // cursor and selection, not only the text.
                                        textState.value = TextFieldValue("")
                                    },
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_voice_clear_text),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .width(16.dp)
                                        .height(16.dp)
                                        .align(Alignment.CenterVertically)
                                )
                                Text(
                                    stringResource(id = R.string.clear),
                                    style = TextStyleTextToVoiceTitle
                                )
                            }
                        }
                    }
                    // The same MutableState is passed down, so edits made inside EditTextVoice are
                    // what the Done and Clear handlers above read.
                    EditTextVoice(textState, screenName)
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        Box(
                            modifier = Modifier
                                .background(
                                    color = Color(0xFFEAE4FF),
                                    shape = RoundedCornerShape(10.dp)
                                )
                                .padding(horizontal = 16.dp, vertical = 8.dp)
                        ) {
                            Row(
                                modifier = Modifier,
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_language),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(30.dp),
                                    tint = Color(0xFF6C43FF)
                                )

                                Spacer(modifier = Modifier.width(16.dp))
                                // The name is always rendered in English regardless of device
                                // language, e.g. a French locale shows "French"; a null locale
                                // shows an empty label instead of failing.
                                Text(
                                    text = state.currentLocate?.getDisplayName(Locale.ENGLISH) ?: "",
                                    color = Color(0xFF6C43FF),
                                    textAlign = TextAlign.Center
                                )
                                Spacer(modifier = Modifier.width(16.dp))
                            }
                        }
                    }
                    //Card
                    Card(
                        modifier = Modifier
                            .fillMaxSize()
                            .weight(1f)
                            .padding(16.dp),
                        shape = RoundedCornerShape(10.dp)
                    ) {
                        //BodyTextToVoice
                        TextToVoiceCardContent(state, keyboardController, viewModel)
                    }
                    // Reserve room below the card for the collapsible ad
                    if (LocalContext.current.haveInternet() && !AdsSDK.isPremium) {
                        Spacer(modifier = Modifier.height((112 * screenScale()).dp))
                    }
                }
                // Uses the same condition as the spacer above, so the reserved gap and the ad area
                // always appear or disappear together.
                if (LocalContext.current.haveInternet() && !AdsSDK.isPremium) {
                    // Drawn after the column inside the same Box, so it sits on top of the
                    // column's lower part; at a scale of 1.0 it is 360dp tall while only 112dp of
                    // space was reserved, so its lower 112dp lines up with the spacer.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height((360 * screenScale()).dp)
                            .align(Alignment.BottomCenter),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        NativeCollapsibleAds("ADMOB_CollapsibleNative_Text", owner)
                    }
                }
            }
        }
    }
    // System back is wired to the same backScreen as the toolbar button, so both ways of leaving
    // behave alike.
    BackHandler(true) {
        backScreen(navController)
    }
}

/**
 * Pops every destination above Home and keeps Home itself (inclusive = false); if Home is not on
 * the back stack, popBackStack returns false and nothing is popped.
 */
private fun backScreen(navController: NavController) {
    navController.popBackStack(Screen.HomeScreen.route, inclusive = false)
}

/**
 * Stateless text field: it holds no text of its own and writes every change straight into the
 * caller's state.
 */
@Composable
fun EditTextVoice(textState: MutableState<TextFieldValue>, screenName: String) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Fixed at 200dp, so longer text scrolls inside the field; clip comes before background so
        // the white fill follows the rounded corners, and the indicator colors are transparent so
        // only the 0.32dp border drawn by the modifier is visible.
        OutlinedTextField(
            value = textState.value,
            onValueChange = {
                textState.value = it
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White)
                .border(
                    width = 0.32.dp,
                    color = Color(0xFFD1D1D1),
                    shape = RoundedCornerShape(8.dp)
                ),
            textStyle = TextStyleContentFeedback,
            placeholder = {
                Text(
                    text = stringResource(id = R.string.enter_text),
                    color = ColorFeedbackDescription,
                    style = TextStyleContentFeedback
                )
            },
            colors = TextFieldDefaults.textFieldColors(
                textColor = ColorFeedbackTextContent,
                backgroundColor = Color.White,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent
            )

        )
    }
}
