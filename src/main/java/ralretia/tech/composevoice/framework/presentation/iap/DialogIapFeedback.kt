/*
 * Builds a modal feedback dialog for a purchase flow, with a close button, a title, an explanatory
 * line, a single-choice list of five preset reasons and a submit button. ShowDialogIapFeedback
 * keeps the selected index in remembered state and passes it down to each ItemFeedback row. Each
 * row reports its own index back through a callback, so exactly one row shows the checked icon at
 * a time. Submitting logs a tracking event with the one-based option number and then hands the
 * chosen reason text and its zero-based index to the caller. EditFeedback is a separate text field
 * that writes into caller-owned state and renders only while visible is true.
 */
package ralretia.tech.composevoice.framework.presentation.iap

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
import ralretia.tech.composevoice.ui.theme.TextStyleTitleFeedbackIap
import ralretia.tech.composevoice.ui.theme.TextStyleTitleFeedbackNewIap
import ralretia.tech.composevoice.util.preventDoubleClickable

/**
 * The dialog's dismiss request is an empty lambda, so back presses and outside taps do nothing; it
 * stays on screen while the caller keeps composing it, and the caller can react to onClickClose or
 * onClickSubmit.
 */
@Composable
fun ShowDialogIapFeedback(onClickClose: () -> Unit,
                          onClickSubmit: (String, Int) -> Unit
) {
    // Starts at 0, so the first reason is pre-selected and submit always has a valid index even if
    // the user never taps a row; remember keeps the choice across recompositions.
    val changeIndex = remember { mutableStateOf(0) }
    // Rebuilt on every recomposition rather than remembered; the order here defines the indices
    // sent to onClickSubmit and to tracking, so reordering it changes what those numbers mean.
    val listStringFeedback = mutableListOf(
        stringResource(id = R.string.i_tried_to_pay_but_failed),
        stringResource(id = R.string.i_have_a_problem_with_my_payment_method),
        stringResource(id = R.string.i_don_t_want_to_buy_anymore),
        stringResource(id = R.string.i_see_the_payment_price_is_not_as_described),
        stringResource(id = R.string.i_just_clicked_buy_out_of_curiosity)
    )

    // Turning off the platform default width lets the Box's 0.86 fraction size the dialog against
    // the available window width.
    Dialog(onDismissRequest = {}
        , properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(
            Modifier
                .fillMaxWidth(0.86f)
                .background(ColorFeedbackBg)
        ) {
            // Shares the Box with the Column below and pins itself to the top-end corner,
            // overlapping the content.
            ButtonCloseFeedback { onClickClose() }
            Column(
                Modifier
                    .padding(16.dp)
            ) {
                TitleIapFeedback()
                Spacer(Modifier.height(8.dp))
                Text(
                    text = stringResource(id = R.string.are_you_having_trouble_making_a_purchase_please_let_us_know_your_problem_for_better_improvement),
                    style = TextStyleTitleFeedbackNewIap


                )
                Spacer(Modifier.height(24.dp))

                // Each row gets the current selection plus a lambda that writes its own index into
                // the state, which recomposes the list and moves the check mark.
                for (index in 0 until listStringFeedback.size){
                    ItemFeedback(index, changeIndex.value, listStringFeedback[index]) {changeIndex.value = it}
                }

                Spacer(Modifier.height(8.dp))

                Column(
                    Modifier
                        .background(
                            ColorFeedbackTexTile,
                            shape = RoundedCornerShape(8.dp))
                        .preventDoubleClickable {
                            Tracking.logParams("hit_103_1") {
                                // The tracked option is one-based: with the second reason
                                // selected, changeIndex is 1 and the parameter sent is "2".
                                param("feedback_op", (changeIndex.value + 1).toString())
                            }
                            // Runs after logging and sends the zero-based index alongside the
                            // text, for example index 1 for the second reason.
                            onClickSubmit(listStringFeedback[changeIndex.value], changeIndex.value)
                        }
                ) {
                    Spacer(Modifier.height(12.dp))
                    Text(
                        text = stringResource(R.string.submit),
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = TextStyleButtonFeedback
                    )

                    Spacer(Modifier.height(12.dp))
                }




            }
        }
    }

}

@Composable
fun ButtonCloseFeedback(onClick: () -> Unit){
    Box(Modifier.fillMaxWidth()){
        Box(
            Modifier
                .align(Alignment.TopEnd)
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .preventDoubleClickable {
                    onClick()
                }

        ) {
            Image(
                painterResource(R.drawable.ic_close_feedback),
                "",
                modifier = Modifier
                    .width(20.dp)
                    .height(20.dp)
            )
        }

    }
}

@Composable
fun TitleIapFeedback() {
    Box() {
        Text(
            text = stringResource(R.string.your_feed_back_is_useful),
            style = TextStyleTitleFeedbackIap
        )
    }

}

/**
 * Shows the checked icon only when index equals indexChoose (for example index 2 with indexChoose
 * 2); the row never changes selection itself and only reports its index through onClick.
 */
@Composable
fun ItemFeedback(index:Int, indexChoose: Int, textItem: String, onClick:(index:Int) -> Unit) {

    Box(Modifier
        .padding(bottom = 16.dp)
        .preventDoubleClickable {
            onClick(index)
        }) {
        val imgRs = if (index == indexChoose)
            R.drawable.ic_select_check_feeback else R.drawable.ic_select_un_check_feedback

        Row{
            Image(painter = painterResource(id = imgRs),
                contentDescription = ""
            )
            Spacer(modifier = Modifier.width(16.dp))

            Text(text = textItem,
                style = TextStyleContentFeedback
            )
        }

    }
}

/**
 * When visible is false the Column stays but is empty, and any typed text survives in textState
 * because the caller owns that state.
 */
@Composable
fun EditFeedback(textState: MutableState<TextFieldValue>, visible: Boolean) {

    Column() {
        if (visible) {
            OutlinedTextField(
                value = textState.value,
                onValueChange = { textState.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(88.dp)
                    .border(
                        1.dp, ColorFeedbackBorder,
                        shape = RoundedCornerShape(4.dp)
                    )
                    .background(Color.White),
                textStyle = TextStyleContentFeedback,
                placeholder = { Text(text = "") },
                colors = TextFieldDefaults.textFieldColors(
                    textColor = ColorFeedbackTextContent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent
                )
            )
            Spacer(Modifier.height(16.dp))
        }
    }




}
