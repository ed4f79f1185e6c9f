/*
 * Two modal Compose dialogs are built here: a rename dialog and a "set as" picker. The rename
 * dialog keeps the edited name and an error message in remembered state and checks length and
 * emptiness on every keystroke. It hands only a non-empty name to the caller's onOk, and shows an
 * invalid-characters message when onOk returns false. The picker offers three ringtone categories
 * as a single choice and gives clickOk the chosen label string. ItemSetAs reports its own index
 * back, so the parent's selection state decides which radio icon each row draws. Both dialogs
 * ignore dismiss requests, so callers close them through the callbacks.
 */
package ralretia.tech.composevoice.framework.presentation.savefile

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.core.content.res.ResourcesCompat
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ads.AdsUtils
import ralretia.tech.composevoice.framework.presentation.ads.BannerDialogView
import ralretia.tech.composevoice.framework.presentation.audio_from_device.InputEditText
import ralretia.tech.composevoice.ui.theme.BgSearch
import ralretia.tech.composevoice.ui.theme.ColorFeedbackBg
import ralretia.tech.composevoice.ui.theme.Purple
import ralretia.tech.composevoice.ui.theme.TextBlack
import ralretia.tech.composevoice.ui.theme.TextError
import ralretia.tech.composevoice.ui.theme.TextStyleContentFeedback
import ralretia.tech.composevoice.ui.theme.Text_light
import ralretia.tech.composevoice.util.haveInternet
import ralretia.tech.composevoice.util.preventDoubleClickable

/**
 * The dialog never hides itself: the Boolean from onOk only decides whether the invalid-characters
 * error appears, and the caller must stop composing this function to close it. `name` seeds the
 * field once, because remember has no key, so a new `name` passed while the dialog stays composed
 * does not reset the text.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ShowDialogRename(
    name: String,
    onOk: (name: String) -> Boolean,
    onCancel: () -> Unit
) {
    // newName is the only copy of the edited text; the input field, the counter and the OK handler
    // all read it.
    val newName = remember { mutableStateOf(name) }
    // An empty string means "no error". That value also makes the trailing image show the clear
    // icon instead of the error icon.
    val textError = remember { mutableStateOf("") }
    val keyboardController = LocalSoftwareKeyboardController.current
    // These messages are resolved here in composable scope because onValueChange and the click
    // lambdas are not composable and cannot call stringResource themselves.
    val limitError = stringResource(R.string.label_limit)
    val emptyError = stringResource(R.string.file_name_cannot_be_empty)
    val invalidError = stringResource(R.string.file_name_has_invalid_characters)
    // An empty onDismissRequest makes back presses and taps outside the dialog do nothing, so only
    // Cancel or an accepted OK can lead the caller to remove it.
    Dialog(onDismissRequest = {}) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // When getFont returns null, the `?.let` yields a null fontFamily and the text
                // falls back to the default font; every other getFont call below behaves the same
                // way.
                Text(
                    text = stringResource(R.string.rename),
                    modifier = Modifier.padding(24.dp, 24.dp, 24.dp, 8.dp),
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontFamily = ResourcesCompat.getFont(
                            LocalContext.current,
                            R.font.inter_semibold_600
                        )?.let {
                            FontFamily(
                                it
                            )
                        }
                    )
                )
                // Width is 86% of the column and height follows from the 6.2 aspect ratio, so the
                // field grows with the dialog width rather than using a fixed dp height.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(0.86f)
                        .aspectRatio(6.2f)
                        .clip(RoundedCornerShape(10.dp))
                        .background(
                            color = BgSearch
                        )
                        .align(Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    InputEditText(
                        value = newName.value,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxSize()
                            .padding(8.dp, 0.dp),
                        onValueChange = {
                            if (it.length <= 38) {
                                newName.value = it
                                // The when on a Boolean picks the empty-name message only when the
                                // user deletes everything; any other accepted text clears the
                                // error.
                                textError.value = when (it.isEmpty()) {
                                    true -> emptyError
                                    else -> ""
                                }
                            } else {
                                textError.value = limitError
                            }
                        },
                        contentTextStyle = TextStyle(
                            color = Text_light,
                            fontSize = 14.sp,
                            fontFamily = ResourcesCompat.getFont(
                                LocalContext.current,
                                R.font.inter_regular_400
                            )?.let {
                                FontFamily(
                                    it
                                )
                            }
                        ),
                        hintTextStyle = TextStyle(
                            color = Text_light,
                            fontSize = 14.sp,
                            fontFamily = ResourcesCompat.getFont(
                                LocalContext.current,
                                R.font.inter_regular_400
                            )?.let {
                                FontFamily(
                                    it
                                )
                            }
                        ),
                        placeholder = "",
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.Words,
                            autoCorrect = true,
                            imeAction = ImeAction.Go
                        ),
                        keyboardActions = KeyboardActions(onGo = {
                            keyboardController?.hide()
                        }),
                        color = Color.Black
                    )
                    // The same image is the clear button whatever icon it shows. After an error it
                    // shows the error icon but still clears the text on tap.
                    Image(
                        painter = painterResource(
                            if (textError.value.isEmpty()) R.drawable.ic_clear_text else R.drawable.ic_text_error
                        ), contentDescription = null, modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .preventDoubleClickable {
                                // Clearing an already empty field does nothing, which avoids
                                // resetting textError when it already holds the empty-name
                                // message.
                                if (newName.value.isNotEmpty()) {
                                    newName.value = ""
                                    // The empty-name error is set here by hand because assigning
                                    // newName directly does not go through onValueChange.
                                    textError.value = emptyError
                                }
                            }
                    )
                }
                Row(
                    modifier = Modifier
                        .height(36.dp)
                        .fillMaxWidth()
                        .padding(start = 24.dp, top = 8.dp, end = 24.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The error text takes 80% of the row, and the spacer pushes the counter to
                    // the right edge.
                    Text(
                        text = textError.value,
                        modifier = Modifier.fillMaxWidth(0.8f),
                        style = TextStyle(
                            color = TextError,
                            fontSize = 12.sp,
                            fontFamily = FontFamily(Font(R.font.inter_regular_400))
                        )
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    // The counter shows the current length against the 38-character cap used in
                    // onValueChange. For example, "Morning call" shows "12/38".
                    Text(
                        text = "${newName.value.length}/38",
                        style = TextStyle(
                            color = Text_light,
                            fontSize = 12.sp,
                            fontFamily = FontFamily(Font(R.font.inter_regular_400))
                        )
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp, 8.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Cancel is forwarded without touching newName or textError, so the caller
                    // decides what to discard.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(2.9f)
                            .preventDoubleClickable {
                                onCancel()
                            },
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.cancel),
                            style = TextStyle(
                                color = Color.Black,
                                fontSize = 14.sp,
                                fontFamily = ResourcesCompat.getFont(
                                    LocalContext.current,
                                    R.font.inter_semibold_600
                                )?.let { FontFamily(it) }
                            ),
                            textAlign = TextAlign.Center
                        )
                    }
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(2.9f)
                            .preventDoubleClickable {
                                // An empty name is ignored here, so the empty-name message set
                                // earlier stays visible and onOk is never called with "".
                                if (newName.value.isNotEmpty()) {
                                    val check = onOk(newName.value)
                                    // A true result leaves the dialog state untouched; a false one
                                    // shows invalidError until the next accepted edit or a clear.
                                    if(!check) textError.value = invalidError
                                }
                            }
                            .clip(RoundedCornerShape(8.dp))
                            .background(
                                color = Purple
                            ),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.ok),
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 14.sp,
                                fontFamily = ResourcesCompat.getFont(
                                    LocalContext.current,
                                    R.font.inter_semibold_600
                                )?.let { FontFamily(it) }
                            ),
                            textAlign = TextAlign.Center
                        )
                    }
                }
                Spacer(
                    modifier = Modifier.size(16.dp)
                )
                // The banner appears only when all three checks pass. Because && short-circuits,
                // checkShowAds runs only when the device is online and ads have not been removed.
                // The conditions are read at composition, so they are checked again only when this
                // function recomposes.
                if (LocalContext.current.haveInternet() && AdsUtils.isRemoveAds
                        .not() && AdsUtils.checkShowAds("ADMOB_Banner_Dialog")
                ) {
                    Box(modifier = Modifier.fillMaxWidth()) {
                        BannerDialogView()
                    }
                    // The trailing spacer sits inside the condition, so the bottom gap is 16dp
                    // without the banner and 16dp below it with the banner.
                    Spacer(
                        modifier = Modifier.size(16.dp)
                    )
                }
            }
        }
    }
}

/**
 * clickOk receives the localized label of the chosen row, not its index, so callers must compare
 * it against the same string resources.
 */
@Composable
fun ShowDialogSetAs(clickOk: (name: String) -> Unit, clickCancel: () -> Unit) {
    // This is the position in listRingtoneType and starts at the first entry. It survives
    // recomposition but resets when the dialog leaves composition.
    val indexSelectType = remember {
        mutableStateOf(0)
    }
    // search is remembered but nothing in this dialog reads or writes it.
    val search = remember { mutableStateOf(TextFieldValue("")) }
    // The list is rebuilt on each recomposition without remember. Its order (ringtone,
    // notification, alarm) defines the indices 0 to 2 that indexSelectType refers to.
    val listRingtoneType = mutableListOf(
        stringResource(R.string.ringtone),
        stringResource(R.string.notification),
        stringResource(R.string.alarm)
    )
    // As in the rename dialog, outside taps and back presses are ignored, so only the two buttons
    // reach the caller.
    Dialog(onDismissRequest = {}) {
        Box(
            modifier = Modifier
                .background(ColorFeedbackBg)
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(8.dp))
                TitleSetAs()
                Spacer(modifier = Modifier.height(24.dp))
                // Each row gets its own index plus the current selection. A tap writes that index
                // back into indexSelectType, which recomposes all rows so exactly one shows the
                // selected icon.
                for (index in listRingtoneType.indices) {
                    ItemSetAs(index, indexSelectType.value, listRingtoneType[index]) {
                        indexSelectType.value = it
                    }
                }
                // The index can only be 0 or a value reported by ItemSetAs, so it always stays
                // within listRingtoneType. With no tap on a row, OK sends the ringtone label.
                ButtonSetAs({
                    clickOk(listRingtoneType[indexSelectType.value])
                }, {
                    clickCancel()
                })
            }
        }
    }
}

/**
 * Cancel sits on the left and OK on the right. Each takes half the row width, and its height comes
 * from the 2.9 aspect ratio.
 */
@Composable
private fun ButtonSetAs(onOk: () -> Unit, onCancel: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .aspectRatio(2.9f)
                .preventDoubleClickable {
                    onCancel()
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.cancel),
                style = TextStyle(
                    color = TextBlack,
                    fontSize = 14.sp,
                    fontFamily = ResourcesCompat.getFont(
                        LocalContext.current,
                        R.font.inter_medium_500
                    )?.let { FontFamily(it) }
                ),
                textAlign = TextAlign.Center
            )
        }
        // The click modifier comes before clip and background in the chain, so the handler is
        // attached to the whole cell.
        Column(
            modifier = Modifier
                .weight(1f)
                .aspectRatio(2.9f)
                .preventDoubleClickable {
                    onOk()
                }
                .clip(RoundedCornerShape(8.dp))
                .background(
                    color = Purple
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.ok),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 14.sp,
                    fontFamily = ResourcesCompat.getFont(
                        LocalContext.current,
                        R.font.inter_medium_500
                    )?.let { FontFamily(it) }
                ),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * The dialog title is wrapped in a Box with no extra modifiers, so it takes the Column's start
 * alignment.
 */
@Composable
private fun TitleSetAs() {
    Box {
        Text(
            text = stringResource(R.string.set_as),
            style = TextStyle(
                color = Color.Black,
                fontSize = 16.sp,
                fontFamily = ResourcesCompat.getFont(
                    LocalContext.current,
                    R.font.inter_semibold_600
                )?.let { FontFamily(it) }
            )
        )
    }
}

/**
 * The item keeps no state of its own: selection is decided by comparing index with indexSelected
 * from the parent. Tapping an already selected row reports the same index again, which leaves the
 * selection unchanged.
 */
@Composable
private fun ItemSetAs(index: Int, indexSelected: Int, text: String, onSelect: (Int) -> Unit) {
    // The bottom padding of 24dp spaces the rows apart. Because it comes before the click modifier
    // in the chain, the gap below each row is not tappable.
    Box(modifier = Modifier
        .padding(0.dp, 0.dp, 0.dp, 24.dp)
        .preventDoubleClickable {
            onSelect(index)
        }) {
        // For example, with indexSelected 1, only the notification row gets ic_select_dialog and
        // the other two get the unselected icon.
        val icon = if (index == indexSelected) {
            R.drawable.ic_select_dialog
        } else {
            R.drawable.ic_select_un_dialog
        }
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(id = icon), contentDescription = ""
            )
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = text, style = TextStyleContentFeedback
            )
        }
    }
}
