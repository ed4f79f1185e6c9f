package ralretia.tech.composevoice.framework.presentation.view_base

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ui.theme.LineStroke
import ralretia.tech.composevoice.util.preventDoubleClickable

/**
 * 56dp bar with a black-tinted back icon and a single-line title; the tint overrides the
 * drawable's own colors.
 */
@Composable
internal fun ToolBar(
    @StringRes titleId: Int,
    @DrawableRes icBack: Int,
    onBackClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
    ) {
        // The 112dp end padding matches the two-icon action area in ToolbarAudio, so the title
        // ellipsizes there even though this bar draws nothing on the right.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 112.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(id = icBack),
                contentDescription = null,
                modifier = Modifier
                    .width(56.dp)
                    .aspectRatio(1f)
                    .preventDoubleClickable {
                        onBackClick.invoke()
                    },
                colorFilter = ColorFilter.tint(Color.Black)
            )
            val context = LocalContext.current
            // getFont returns a nullable Typeface; when it is null, fontFamily stays null and the
            // Text uses its default family.
            val typedValue = ResourcesCompat.getFont(context, R.font.inter_semibold_600)
            val fontFamily = typedValue?.let { FontFamily(it) }
            Text(
                modifier = Modifier
                    .align(Alignment.CenterVertically),
                text = stringResource(id = titleId),
                color = Color.Black,
                fontSize = 16.sp,
                fontFamily = fontFamily,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
        }
    }
}

// Audio toolbar: back button and title, optional sort and search actions
// on the right, and a thin divider line below.
@Composable
internal fun ToolbarAudio(
    @StringRes title: Int,
    showActions: Boolean,
    onBackClick: () -> Unit = {},
    onSortClick: () -> Unit = {},
    onSearchClick: () -> Unit = {}
) {
    Column {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
        ) {
            // The 112dp end padding keeps the right side free for two 56dp action icons, so a long
            // title ellipsizes before reaching them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 112.dp)
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_back),
                    contentDescription = null,
                    modifier = Modifier
                        .width(56.dp)
                        .aspectRatio(1f)
                        .preventDoubleClickable {
                            onBackClick()
                        },
                    colorFilter = ColorFilter.tint(Color.Black)
                )
                val titleText = stringResource(id = title)
                val context = LocalContext.current
                // Same nullable font handling as in ToolBar: a null result leaves the default
                // family.
                val font = ResourcesCompat.getFont(context, R.font.inter_semibold_600)
                val fontFamily = font?.let { FontFamily(it) }
                Text(
                    text = titleText,
                    modifier = Modifier
                        .align(Alignment.CenterVertically),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontFamily = fontFamily
                    )
                )
            }
            if (showActions) {
                // Aligned to the end of the Box, so it sits over the 112dp the title row leaves
                // free.
                Row(
                    modifier = Modifier.align(Alignment.CenterEnd)
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_sort_by),
                        contentDescription = null,
                        modifier = Modifier
                            .width(56.dp)
                            .aspectRatio(1f)
                            .preventDoubleClickable {
                                onSortClick()
                            },
                        colorFilter = ColorFilter.tint(Color.Black)
                    )
                    // The 16dp padding comes after the click modifier, so the whole 56dp square
                    // takes clicks while the icon is drawn inset to 24dp (56 - 2 * 16).
                    Image(
                        painter = painterResource(id = R.drawable.ic_search),
                        contentDescription = null,
                        modifier = Modifier
                            .width(56.dp)
                            .aspectRatio(1f)
                            .preventDoubleClickable {
                                onSearchClick()
                            }
                            .padding(16.dp),
                        colorFilter = ColorFilter.tint(Color.Black)
                    )
                }
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.32f.dp)
                .background(LineStroke)
        ) {}
    }
}

/**
 * Standard toolbar on top, with an optional second row of folder, color and tick actions.
 */
@Composable
internal fun ToolbarCreateAudio(
    @StringRes title: Int,
    showActions: Boolean,
    onBackClick: () -> Unit,
    onColorClick: () -> Unit,
    onFolderClick: () -> Unit,
    onTickClick: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        ToolBar(titleId = title, icBack = R.drawable.ic_back, onBackClick = onBackClick)
        if (showActions) {
            // The actions form a second 56dp row under the toolbar, so the header is 112dp tall
            // when they are shown.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
            ) {
                // The end padding keeps the last 56dp slot free for the tick row, which fills the
                // same Box.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 56.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_add_folder),
                        contentDescription = null,
                        modifier = Modifier
                            .width(56.dp)
                            .aspectRatio(1f)
                            .preventDoubleClickable {
                                onFolderClick()
                            },
                        colorFilter = ColorFilter.tint(Color.Black)
                    )
                    // Here the padding comes before the click modifier, so only the inner 24dp
                    // square (56 - 2 * 16) takes clicks, unlike the search icon in ToolbarAudio.
                    Image(
                        painter = painterResource(id = R.drawable.ic_color),
                        contentDescription = null,
                        modifier = Modifier
                            .width(56.dp)
                            .aspectRatio(1f)
                            .padding(16.dp)
                            .preventDoubleClickable {
                                onColorClick()
                            },
                        colorFilter = ColorFilter.tint(Color.Black)
                    )
                }
                // This row overlaps the left row in the Box; the 56dp start padding and End
                // arrangement put the tick in the rightmost slot.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 56.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // Same order as the color icon: the click area is the inner 24dp square, not
                    // the full 56dp slot.
                    Image(
                        painter = painterResource(id = R.drawable.ic_tick),
                        contentDescription = null,
                        modifier = Modifier
                            .width(56.dp)
                            .aspectRatio(1f)
                            .padding(16.dp)
                            .preventDoubleClickable {
                                onTickClick()
                            },
                        colorFilter = ColorFilter.tint(Color.Black)
                    )
                }
            }
        }
    }
}
