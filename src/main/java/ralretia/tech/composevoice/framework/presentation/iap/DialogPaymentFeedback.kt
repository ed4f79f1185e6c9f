/*
 * Builds a full-width payment-method survey dialog in which the user picks one of five fixed
 * answers or types their own, then submits it. ShowDialogPaymentFeedback holds the chosen index
 * and the typed text in remembered state and passes them down to the row, text-field and
 * close-button composables below, which report clicks back through lambdas. The last option in the
 * list is the free-text one. Pressing submit logs a tracking event and then passes either the
 * chosen label or the typed text to onClickSubmit.
 */
package ralretia.tech.composevoice.framework.presentation.iap

import android.annotation.SuppressLint
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.tracking.Tracking
import ralretia.tech.composevoice.ui.theme.ColorFeedbackBg
import ralretia.tech.composevoice.ui.theme.ColorFeedbackBorder
import ralretia.tech.composevoice.ui.theme.ColorFeedbackTextContent
import ralretia.tech.composevoice.ui.theme.ColorFeedbackTexTile
import ralretia.tech.composevoice.ui.theme.TextStyleButtonFeedback
import ralretia.tech.composevoice.ui.theme.TextStyleContentFeedback
import ralretia.tech.composevoice.ui.theme.TextStyleTitleFeedback
import ralretia.tech.composevoice.util.preventDoubleClickable

@SuppressLint("UnrememberedMutableState")
@Composable
fun ShowDialogPaymentFeedback(
    onClickClose: () -> Unit,
    onClickSubmit: (String) -> Unit,
) {
    // This runs on every composition of the dialog, not once per opening.
    Log.d("vvsvset", "ShowDialogPaymentFeedback: ")


    // Starts at 0, so the first option is already selected before the user taps anything.
    val selectedIndex = remember { mutableStateOf(0) }
    // Held here rather than inside EditFeedbackPayment, so typed text is kept when the user
    // switches to another option and back.
    val textFieldValue = remember { mutableStateOf(TextFieldValue(""))}
    // The order matters. Submit logs position + 1 as the option number, and the last entry is the
    // one that opens the text field. The list is rebuilt from string resources on each
    // recomposition.
    val feedbackOptions = mutableListOf(
        stringResource(id = R.string.visa_master_card),
        stringResource(id = R.string.paypal),
        stringResource(id = R.string.google_pay),
        stringResource(R.string.mobile_carrier),
        stringResource(R.string.othes)
    )


    // The body is empty, so back presses and outside taps do not close anything here. The dialog
    // stays shown as long as the caller keeps composing this function.
    fun onDismiss() {}

    Dialog(
        onDismissRequest = { onDismiss() },
        DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {

        // Because usePlatformDefaultWidth is false, this 0.86 fraction sets the dialog width to
        // 86% of the available width instead of the platform default.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.86f)
                .background(ColorFeedbackBg)
        ) {

            // The close button and the Column both start at the Box's top-left. The icon therefore
            // sits over the Column's top-right corner instead of taking its own row.
            ButtonCloseFeedbackPayment(
                onClick = {
                    onClickClose.invoke()
                }
            )
            Column(
                modifier = Modifier.padding(16.dp)
            ) {
                TitleFeedbackPayment()
                Spacer(modifier = Modifier.height(24.dp))
                // Each row gets its own index and the current selection. Its callback writes the
                // tapped index into selectedIndex, which recomposes every row and the text field.
                for (i in feedbackOptions.indices) {
                    ItemFeedback(
                        index = i,
                        indexChoose = selectedIndex.value,
                        textItem = feedbackOptions[i],
                        onClick = { index ->
                            selectedIndex.value = index
                        }
                    )

                }

                // The last option takes free text instead of a preset answer
                EditFeedbackPayment(
                    textState = textFieldValue,
                    showTextField = selectedIndex.value == feedbackOptions.size - 1
                )

                // The text field adds its own 16dp spacer only when it is shown, so the gap above
                // submit is 8dp or 24dp.
                Spacer(modifier = Modifier.height(8.dp))

                Column (
                    modifier = Modifier
                        .background(
                            color = ColorFeedbackTexTile,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .preventDoubleClickable {
                            // With five options, indices 0 to 3 take this branch and index 4 takes
                            // the else branch. For example, index 2 logs feedback_op "3" and
                            // submits the third label.
                            if (selectedIndex.value < feedbackOptions.size - 1) {
                                Tracking.logParams("hit_104_1"){
                                    param("feedback_op",(selectedIndex.value + 1).toString())
                                    // This is the literal text "null", not a null value, and it
                                    // marks that no free text was given.
                                    param("other_fb","null")
                                }
                                onClickSubmit.invoke(feedbackOptions[selectedIndex.value])
                            }else {
                                // Here feedback_op is always "5". The typed text is both logged
                                // and submitted, even if the field is blank.
                                Tracking.logParams("hit_104_1"){
                                    param("feedback_op",(selectedIndex.value + 1).toString())
                                    param("other_fb",textFieldValue.value.text)
                                }
                                onClickSubmit.invoke(textFieldValue.value.text)
                            }

                    }){
                    // The spacers above and below the label set the button's height, and the whole
                    // coloured Column is the click target.
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = stringResource(id = R.string.submit),
                        modifier = Modifier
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


/**
 * Shows a 20dp close icon pinned to the top-right with 16dp padding. Tapping it calls onClick and
 * nothing else.
 */
@Composable
fun ButtonCloseFeedbackPayment(
    onClick: () -> Unit
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .preventDoubleClickable {
                    onClick()
                },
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
fun TitleFeedbackPayment() {
    Box(

    ) {
        // Long titles are cut to two lines and end with an ellipsis.
        Text(
            text = stringResource(id = R.string.what_payment_method_are_you_using),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = TextStyleTitleFeedback
        )
    }

}

/**
 * Shows one option as an icon followed by its label, padded 16dp below. Tapping it reports this
 * row's own index back, so the caller decides the selection.
 */
@Composable
fun ItemFeedbackPayment(
    index: Int,
    selectedIndex: Int,
    textItem: String,
    onClick: (Int) -> Unit
) {
    Box(
        modifier = Modifier
            .padding(bottom = 16.dp)
            .preventDoubleClickable {
                onClick(index)
            }
    ) {
        // The row shows the checked icon only when its index equals the selected one. For example,
        // index 2 with selectedIndex 2 is checked, and every other row is unchecked.
        val icon = if (index == selectedIndex) {
            R.drawable.ic_select_check_feeback
        } else {
            R.drawable.ic_select_un_check_feedback
        }
        Row() {
            Image(
                painter =  painterResource(id = icon),
                contentDescription = ""
            )

            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = textItem,
                style = TextStyleContentFeedback
            )
        }

    }
}

/**
 * Shows a fixed-height text field bound to the caller's state, but only while showTextField is
 * true. When it is false, the field disappears without clearing the text.
 */
@Composable
fun EditFeedbackPayment(
    textState: MutableState<TextFieldValue>,
    showTextField: Boolean
) {
    Column {
        if (showTextField) {
            // The indicator colours are made transparent so the field's own outline is hidden. The
            // fixed grey border comes from the border modifier instead.
            OutlinedTextField(
                value = textState.value,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(88.dp)
                    .border(
                        width = 1.dp,
                        color = ColorFeedbackBorder,
                        shape = RoundedCornerShape(4.dp)
                    )
                    .background(color = Color.White),
                onValueChange = { textState.value = it },
                textStyle = TextStyleContentFeedback,
                placeholder = {
                    Text(
                        text = "",
                        style = TextStyleContentFeedback
                    )
                },
                colors = TextFieldDefaults.textFieldColors(
                    textColor = ColorFeedbackTextContent,
                    disabledIndicatorColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                )
            )
            // This spacing exists only together with the field, so the layout shrinks back when
            // another option is chosen.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }

}
