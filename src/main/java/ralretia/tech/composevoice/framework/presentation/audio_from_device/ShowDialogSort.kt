/*
 * Shows a modal sort dialog with three single-choice rows and Cancel/Ok buttons. The dialog keeps
 * no selection of its own. The caller passes the current sortBy, and each row reports its fixed
 * index (0, 1 or 2) through onSort, so the checked icon moves only when the caller recomposes with
 * a new sortBy. The dialog closes only through onCancel or onOk. ItemInDialogSort draws one row
 * and picks its icon by comparing sortBy with its index.
 */
package ralretia.tech.composevoice.framework.presentation.audio_from_device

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.core.content.res.ResourcesCompat

import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ui.theme.Purple
import ralretia.tech.composevoice.ui.theme.TextBlack
import ralretia.tech.composevoice.util.preventDoubleClickable

@Composable
fun ShowDialogSort(sortBy: Int, onSort: (Int) -> Unit, onCancel: () -> Unit, onOk: () -> Unit) {
    Dialog(onDismissRequest = {
        // Closing is left to the Cancel and Ok buttons
    }) {
        // The card takes 90% of the available width, and aspectRatio 0.99 sets its height from
        // that width, so a 300dp-wide card is about 303dp tall whatever the content needs.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .aspectRatio(0.99f),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // ResourcesCompat.getFont can return null; the ?.let then passes null as
                // fontFamily, and the text falls back to the default family.
                Text(
                    text = stringResource(R.string.label_sort_by),
                    modifier = Modifier.padding(16.dp),
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontFamily = ResourcesCompat.getFont(LocalContext.current, R.font.inter_semibold_600)
                            ?.let { FontFamily(it) }
                    )
                )
                // These literal indices are both what onSort receives and what each row compares
                // with sortBy, so a sortBy outside 0..2 leaves every row unchecked.
                ItemInDialogSort(sortBy, 0, stringResource(R.string.Date)) {
                    onSort(0)
                }
                ItemInDialogSort(sortBy, 1, stringResource(R.string.Name)) {
                    onSort(1)
                }
                ItemInDialogSort(sortBy, 2, stringResource(R.string.Duration)) {
                    onSort(2)
                }
                // The row holds two buttons that split its width evenly.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // weight(1f) gives each button half the row, and aspectRatio 2.9 then derives
                    // its height; a button 140dp wide is about 48dp tall.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(2.9f)
                            .preventDoubleClickable {
                                // Cancel only reports the tap; closing the dialog and keeping or
                                // discarding the chosen sort is left to the caller.
                                onCancel()
                            },
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        Text(
                            text = stringResource(R.string.cancel),
                            style = TextStyle(
                                color = Color.Black,
                                fontSize = 14.sp,
                                fontFamily = ResourcesCompat.getFont(LocalContext.current, R.font.inter_semibold_600)
                                    ?.let { FontFamily(it) }
                            ),
                            textAlign = TextAlign.Center
                        )
                    }
                    // clip comes before background here, so the Purple fill gets 8dp rounded
                    // corners, while the Cancel button has no background and shows only its text.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(2.9f)
                            .preventDoubleClickable {
                                // Ok does not pass the selection; the caller must already hold the
                                // value it received from onSort.
                                onOk()
                            }
                            .clip(
                                RoundedCornerShape(8.dp)
                            )
                            .background(Purple),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        Text(
                            text = stringResource(R.string.ok),
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 14.sp,
                                fontFamily = ResourcesCompat.getFont(LocalContext.current, R.font.inter_semibold_600)
                                    ?.let { FontFamily(it) }
                            ),
                            textAlign = TextAlign.Center
                        )
                    }

                }
            }
        }
    }
}

/**
 * Draws one selectable row, where the whole padded row is the tap target and the caller binds
 * which index onClick stands for.
 */
@Composable
fun ItemInDialogSort(sortBy: Int, index: Int, title: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .preventDoubleClickable {
                onClick()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The checked drawable shows only when sortBy equals this row's index, so at most one row
        // in the dialog is checked. contentDescription is null, so the icon carries no separate
        // accessibility label.
        Image(
            painter = painterResource(
                id = if (sortBy == index) {
                    R.drawable.ic_select_dialog
                } else R.drawable.ic_select_un_dialog
            ),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .width(24.dp)
                .aspectRatio(1f)
        )
        // Keeps a fixed 16dp gap between the 24dp icon and the title.
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = title,
            modifier = Modifier,
            style = TextStyle(
                color = TextBlack,
                fontSize = 14.sp,
                fontFamily = ResourcesCompat.getFont(LocalContext.current, R.font.inter_semibold_600)
                    ?.let { FontFamily(it) }
            )
        )
    }
}
