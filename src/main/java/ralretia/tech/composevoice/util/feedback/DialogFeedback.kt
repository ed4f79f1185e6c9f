/*
 * Builds a modal feedback dialog in Compose with a close button, a title, a single-choice list of
 * reasons, an optional free-text box and a submit button. ShowDialogFeedback owns the selected
 * index and the typed text as remembered state and passes them down. ItemFeedback reports taps
 * through a callback that writes the index back. EditFeedback writes straight into the shared
 * MutableState. On submit, the dialog gives the chosen preset text or the typed text to
 * onClickSubmit, then logs a tracking event with the option number and any free text.
 */
package ralretia.tech.composevoice.util.feedback

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.tracking.Tracking
import ralretia.tech.composevoice.ui.theme.ColorFeedbackBg
import ralretia.tech.composevoice.ui.theme.ColorFeedbackBorder
import ralretia.tech.composevoice.ui.theme.ColorFeedbackTexTile
import ralretia.tech.composevoice.ui.theme.ColorFeedbackTextContent
import ralretia.tech.composevoice.ui.theme.TextStyleButtonFeedback
import ralretia.tech.composevoice.ui.theme.TextStyleContentFeedback
import ralretia.tech.composevoice.ui.theme.TextStyleTitleFeedback
import ralretia.tech.composevoice.util.preventDoubleClickable

@Composable
fun ShowDialogFeedback(
    onClickClose: (() -> Unit),
    onClickSubmit: ((String) -> Unit),
) {
    // The selection is an index into textOptions and starts at 0, so the first reason is
    // preselected. Remembering it keeps the choice across recompositions.
    val selectedIndex = remember { mutableStateOf(0) }
    // The typed text is held here rather than in EditFeedback, so it survives while the field is
    // hidden. Switching to another reason and back shows the earlier text again.
    val textFeedback = remember { mutableStateOf(TextFieldValue("")) }
    // This list is rebuilt on every recomposition because it is not remembered. Its order matters:
    // the last entry acts as the "other" choice that reveals the text field and switches the
    // submit path.
    val textOptions = mutableListOf(
        stringResource(R.string.too_little_photo_frame_collection),
        stringResource(R.string.too_many_ads),
        stringResource(R.string.i_would_like_a_paid_version_to_remove_ads),
        stringResource(R.string.it_doesn_t_have_the_functions_i_need),
        stringResource(R.string.add_instructions_for_use),
        stringResource(R.string.othes),
    )

    // The dismiss handler is empty, so back presses and outside taps leave the dialog shown, and
    // hiding it is left to the callbacks. Turning off the platform default width lets the inner
    // Box set its own width.
    Dialog(onDismissRequest = { },
        properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(modifier = Modifier
            .fillMaxWidth(0.86f)
            .background(
                color = ColorFeedbackBg, shape = RoundedCornerShape(8.dp)
            )) {

            // Box stacks its children, so the close button and the content column share the same
            // area, with the button aligned to the top end.
            ButtonCloseFeedback(onClickClose)

            Column(modifier = Modifier.padding(16.dp)) {
                TitleFeedback()
                Spacer(modifier = Modifier.height(24.dp))
                // Every item receives the current selection, so only the matching index shows the
                // checked icon. A tap writes the new index, which recomposes the list.
                textOptions.forEachIndexed { index, string ->
                    ItemFeedback(
                        index = index,
                        selectIndex = selectedIndex.value,
                        textItem = string,
                        onClick = { selectedIndex.value = it })
                }
                // The free-text field is shown only when the last option is selected
                EditFeedback(textFeedback, selectedIndex.value == textOptions.size - 1)

                Spacer(modifier = Modifier.height(8.dp))

                Column(modifier = Modifier
                    .background(
                        color = ColorFeedbackTexTile, shape = RoundedCornerShape(8.dp)
                    )
                    .preventDoubleClickable {
                        // The option number is 1-based for tracking, so picking the third reason
                        // (index 2) logs "3".
                        val feedbackOp = selectedIndex.value.plus(1)
                        // The literal text "null" is logged when a preset reason is chosen.
                        var otherFb = "null"
                        // Any index before the last submits the preset text. The last index
                        // submits whatever was typed, which may be empty.
                        if (selectedIndex.value < textOptions.size - 1) {
                            onClickSubmit(textOptions[selectedIndex.value])
                        } else {
                            onClickSubmit(textFeedback.value.text)
                            otherFb = textFeedback.value.text
                        }
                        // Logging runs after onClickSubmit returns, so it uses the values computed
                        // above.
                        Tracking.logParams("hit_102_1") {
                            param("feedback_op", feedbackOp.toString())
                            param("other_fb", otherFb)
                        }
                    }
                ) {
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = stringResource(id = R.string.submit),
                        modifier = androidx.compose.ui.Modifier
                            .align(Alignment.CenterHorizontally)
                            .fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = TextStyleButtonFeedback
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                }
            }
        }
    }
}

@Composable
fun ButtonCloseFeedback(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
    ) {
        // The padding comes before the click modifier, so it only positions the icon. Only the
        // 20dp image area responds to taps.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(start = 20.dp, top = 18.dp, end = 8.dp, bottom = 20.dp)
                .preventDoubleClickable(onClick = onClick)
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_close_feedback),
                contentDescription = "",
                modifier = Modifier
                    .width(20.dp)
                    .height(20.dp)
            )
        }
    }
}


@Composable
fun TitleFeedback() {
    Box() {
        Text(
            text = stringResource(id = R.string.label_feedback),
            style = TextStyleTitleFeedback
        )
    }
}

/**
 * Each item reports its own index rather than its text, so the caller maps it back to the option.
 */
@Composable
fun ItemFeedback(index: Int, selectIndex: Int, textItem: String, onClick: ((Int) -> Unit)) {
    Box(
        modifier = Modifier
            .padding(bottom = 16.dp)
            .preventDoubleClickable(onClick = { onClick(index) })
    ) {
        // The checked drawable is shown only when this item's index equals the current selection.
        val imageCheck =
            if (index == selectIndex) R.drawable.ic_select_check_feeback else R.drawable.ic_select_un_check_feedback
        Row(modifier = Modifier) {
            Image(
                painter = painterResource(id = imageCheck), contentDescription = ""
            )
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = textItem,
                style = TextStyleContentFeedback,
            )
        }

    }
}

@Composable
fun EditFeedback(textState: MutableState<TextFieldValue>, enabled: Boolean) {
    Column() {
        // When disabled, the field and its spacer are left out of composition entirely. The text
        // stays in the caller's state.
        if (enabled) {
            OutlinedTextField(value = textState.value,
                onValueChange = { textState.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(88.dp)
                    .border(1.dp, ColorFeedbackBorder, RoundedCornerShape(4.dp))
                    .background(Color.White),
                textStyle = TextStyleContentFeedback,
                placeholder = {
                    Text(text = stringResource(id = R.string.type_in_fullly))

                },
                colors = TextFieldDefaults.textFieldColors(
                    textColor = ColorFeedbackTextContent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent
                ))

            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
