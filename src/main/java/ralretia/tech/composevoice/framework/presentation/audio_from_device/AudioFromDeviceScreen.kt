/*
 * Builds the screen that lists audio found on the device, plus the reusable pieces it and its
 * neighbours draw: a search toolbar, an empty-list placeholder, a short-lived notice card and a
 * text field with a placeholder. AudioFromDeviceScreen collects state from two view models and
 * watches the lifecycle. On ON_CREATE it either calls getMusics or sends an empty Search event,
 * then hands both states to AudioFromDeviceScreenContent inside BaseScreen. System back pops to
 * the home route. The toolbar keeps its own query text and reports every change through onSearch,
 * drawing the field with InputEditText over BasicTextField.
 */
package ralretia.tech.composevoice.framework.presentation.audio_from_device

import androidx.compose.foundation.ExperimentalFoundationApi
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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import kotlinx.coroutines.delay
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.TrackingScreen
import ralretia.tech.composevoice.base.BaseScreen
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.framework.presentation.record.BackHandler
import ralretia.tech.composevoice.ui.theme.BackgroundHome
import ralretia.tech.composevoice.ui.theme.BgSearch
import ralretia.tech.composevoice.ui.theme.LineStroke
import ralretia.tech.composevoice.ui.theme.Text_light
import ralretia.tech.composevoice.ui.theme.TextBlack
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.preventDoubleClickable

/**
 * The default view model comes from Hilt, so it follows the navigation destination rather than
 * this call. The IAP view model must be passed in by the caller.
 */
@Composable
fun AudioFromDeviceScreen(
    navController: NavController,
    iapViewModel: IapViewModel,
    screenName: String,
    audioDeviceViewModel: AudioDeviceViewModel = hiltViewModel(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED. The
    // observer below reads .value at event time, so it sees the latest list rather than the value
    // from the first composition.
    val audioDeviceViewState = audioDeviceViewModel.state.collectAsStateWithLifecycle()
    val iapViewState = iapViewModel.state.collectAsStateWithLifecycle()
    // Keyed on lifecycleOwner, so a new owner removes the observer from the old lifecycle and
    // registers it on the new one.
    DisposableEffect(key1 = lifecycleOwner, effect = {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // A newly added observer is brought up to the lifecycle's current state. ON_CREATE
                // is therefore delivered each time this effect registers, even when the owner was
                // created long before.
                Lifecycle.Event.ON_CREATE -> {
                    // Only an empty list triggers getMusics. A list that is already loaded is
                    // kept, and an empty-query Search is sent instead.
                    if (audioDeviceViewState.value.listAudio.isEmpty())
                        audioDeviceViewModel.getMusics()
                    else {
                        audioDeviceViewModel.onEvent(AudioDeviceEvent.Search("", false))
                    }
                }

                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            // Without this removal the observer would stay attached to the lifecycle after the
            // screen leaves composition.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    })
    TrackingScreen(screenName)
    // AudioFromDeviceScreenContent returns a function, which is applied right away to the value
    // BaseScreen passes into its content lambda.
    BaseScreen(backgroundColor = BackgroundHome, content = {
        AudioFromDeviceScreenContent(
            viewModel = audioDeviceViewModel,
            navController = navController,
            state = audioDeviceViewState,
            iapState = iapViewState,
            lifecycleOwner = lifecycleOwner
        )(it)
    })
    // Back is always intercepted here, so the system default never runs on this screen.
    BackHandler(enabled = true, onBack = { backScreen(navController) })
}

/**
 * Because inclusive is false, every destination above home is popped and home stays on top. If
 * home is not on the back stack, popBackStack returns false and nothing changes.
 */
internal fun backScreen(navController: NavController) {
    navController.popBackStack(Screen.HomeScreen.route, false)
}

/**
 * The query lives in local state, not in a view model, so it resets to empty whenever this
 * composable leaves composition. onSearch runs on every keystroke and on clear. Cancel only calls
 * onCancel and leaves the text as it is.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalFoundationApi::class)
@Composable
fun ToolbarSearchAudioFromDevice(
    onBack: () -> Unit,
    onSearch: (String) -> Unit,
    onCancel: () -> Unit
) {
    val searchText = remember { mutableStateOf("") }
    val keyboardController = LocalSoftwareKeyboardController.current
    Column {
        Row(modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)) {
            Spacer(Modifier.width(16.dp))

            Row(
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(8.25f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(color = BgSearch)
                    .align(Alignment.CenterVertically)
            ) {
                Image(painter = painterResource(R.drawable.ic_search),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(horizontal = 8.dp, vertical = 0.dp))

                // getFont returns null if the font cannot be loaded. fontFamily is then null and
                // the default family is used.
                val textStyle = TextStyle(
                    color = Text_light,
                    fontSize = 14.sp,
                    fontFamily = ResourcesCompat.getFont(LocalContext.current, R.font.inter_regular_400)
                        ?.let {
                            FontFamily(it)
                        }
                )

                // Same values as textStyle; it is kept separate only because InputEditText takes
                // the two styles as different parameters.
                val hintTextStyle = TextStyle(
                    color = Text_light,
                    fontSize = 14.sp,
                    fontFamily = ResourcesCompat.getFont(
                        LocalContext.current,
                        R.font.inter_regular_400
                    )?.let { FontFamily(it) }
                )
                // onSearch is called before the local text is updated, so the callback receives
                // the new query before the next recomposition. Pressing Go only hides the
                // keyboard, since searching has already happened per keystroke.
                InputEditText(
                    value = searchText.value,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxSize()
                        .padding(0.dp),
                    onValueChange = {
                        onSearch(it)
                        searchText.value = it;
                    },
                    contentTextStyle = textStyle,
                    hintTextStyle = hintTextStyle,
                    placeholder = stringResource(id = R.string.label_content_hint_search),
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Words,
                        autoCorrect = true,
                        imeAction = ImeAction.Go,
                    ),
                    keyboardActions = KeyboardActions(onGo = {
                        keyboardController?.hide()
                    }), color = Color.Black
                )

                // The clear icon exists only while there is text. Clearing also calls onSearch("")
                // so that the caller's filter matches the emptied field.
                if (searchText.value.isNotEmpty()) {
                    Image(painter = painterResource(R.drawable.ic_clear_text),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(horizontal = 8.dp, vertical = 0.dp)
                            .preventDoubleClickable {
                                onSearch("")
                                searchText.value = ""
                            })
                }
            }
            Spacer(Modifier.width(16.dp))
            Text(
                text = stringResource(id = R.string.cancel),
                modifier = Modifier.align(Alignment.CenterVertically)
                    .preventDoubleClickable { onCancel() })
            Spacer(Modifier.width(16.dp))
        }
        // A 0.32dp-high empty Column painted with LineStroke serves as the divider under the
        // toolbar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.32.dp)
                .background(color = LineStroke)
        ) {}
    }
}

/**
 * The whole block is drawn at 40% opacity and centred in the available space.
 */
@Stable
@Composable
fun HaveNoAudio() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .alpha(0.4f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column() {
            // fillMaxWidth(0.17f) takes 17% of the width the outer column allows. On a 360dp-wide
            // screen the icon is about 61dp wide.
            Image(painter = painterResource(R.drawable.ic_music),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth(0.17f),
                contentScale = ContentScale.Crop, colorFilter = ColorFilter.tint(
                    Color.Black
                )
            )
            Text(
                text = stringResource(id = R.string.label_no_audio), style = TextStyle(
                    color = TextBlack,
                    fontSize = 14.sp,
                    fontFamily = ResourcesCompat.getFont(
                        LocalContext.current, R.font.inter_regular_400
                    )?.let { FontFamily(it) })
            )
        }

    }
}

/**
 * Keyed on Unit, so the timer starts once each time this enters composition. Removing it when
 * onHide fires is left to the caller.
 */
@Stable
@Composable
fun ToastMinTime5s(onHide: () -> Unit) {
    LaunchedEffect(Unit) {
        // The wait is 500 milliseconds, after which onHide runs.
        delay(500)
        onHide()
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // background is applied before padding, so the white fill also covers the 8dp margin
        // around the card.
        Card(
            modifier = Modifier
                .background(color = Color.White)
                .padding(8.dp), shape = RoundedCornerShape(8.dp), elevation = 10.dp
        ) {
            Text(
                text = stringResource(id = R.string.min_duration_5_seconds),
                modifier = Modifier
                    .padding(horizontal = 30.dp, vertical = 16.dp)
                    .then(Modifier), style = TextStyle(
                    fontSize = 14.sp,
                    fontFamily = (ResourcesCompat.getFont(
                        LocalContext.current, R.font.inter_regular_400
                    )?.let { FontFamily(it) })!!, color = TextBlack
                )
            )
        }
    }
}

/**
 * Wraps BasicTextField and draws the placeholder itself. color only tints the cursor, while the
 * typed text takes its colour from contentTextStyle.
 */
@OptIn(ExperimentalComposeUiApi::class)
@ExperimentalFoundationApi
@Composable
fun InputEditText(
    value: String,
    modifier: Modifier,
    onValueChange: (String) -> Unit,
    contentTextStyle: TextStyle,
    hintTextStyle: TextStyle,
    placeholder: String = "",
    enabled: Boolean = true,
    readOnly: Boolean = false,
    singleLine: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    color: Color = Color.Black
) {

    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = contentTextStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines, cursorBrush = SolidColor(color),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset {
                        // IntOffset is in pixels, not dp. The toolbar's styles set no textAlign,
                        // so the field there gets the zero offset.
                        if (contentTextStyle.textAlign == TextAlign.Start) {
                            IntOffset(10, 0)
                        } else {
                            IntOffset(0, 0)
                        }
                    },
                contentAlignment = Alignment.CenterStart
            ) {
                // The placeholder only copies colour, size and family from hintTextStyle; other
                // settings in that style are ignored.
                if (value.isEmpty()) {
                    Text(
                        text = placeholder,
                        color = hintTextStyle.color,
                        fontSize = hintTextStyle.fontSize,
                        fontFamily = hintTextStyle.fontFamily
                    )
                }
                // innerTextField is drawn after the placeholder, so the editable text and cursor
                // sit on top of it within the same Box.
                innerTextField()
            }
        }
    )
}
