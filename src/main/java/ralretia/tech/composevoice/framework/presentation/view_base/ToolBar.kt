/*
 * Defines the Compose toolbars used at the top of the app's screens. Each one is a 56 dp bar (the
 * record-video bar is 40 dp) with a back control and a single-line title, optionally followed by
 * trailing actions. Titles use inter_semibold_600, loaded through ResourcesCompat and wrapped in a
 * FontFamily. Trailing controls are shown or hidden on each composition from the parameters:
 * boolean flags, the isPremium field of the IapViewModel state, or the recorder state. Taps go
 * through preventDoubleClickable or IconButton to caller lambdas, and no state is kept here. Two
 * previews at the end show Toolbar and ToolbarAudioSaved with sample resources.
 */
package ralretia.tech.composevoice.framework.presentation.view_base

import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.ui.theme.LineStroke
import ralretia.tech.composevoice.util.preventDoubleClickable
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.*
import ralretia.tech.composevoice.ui.theme.TextStyleDone
import ralretia.tech.composevoice.util.screenScale
import androidx.compose.foundation.shape.RoundedCornerShape
import ralretia.tech.composevoice.ui.theme.TextStyleSaveFileShare
import android.graphics.Typeface
import ralretia.tech.composevoice.framework.presentation.record_video.RecordVideoState
import ralretia.tech.composevoice.ui.theme.Purple
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.ui.tooling.preview.Preview
import ralretia.tech.composevoice.di.AppTextStyle

/**
 * Builds a 56 dp header row with a divider column below it. Back and pro taps go to onBack and
 * onIap. The pro button is added only while the IAP state reports no premium.
 */
@Composable
fun ToolbarAudioSaved(
    @StringRes
    titleRes: Int,
    flag: Boolean,
    iapViewModel: IapViewModel,
    onBack: () -> Unit = {},
    onAction: () -> Unit = {},
    onSecondaryAction: () -> Unit = {},
    onIap: () -> Unit
) = Column(
    modifier = Modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    // Arrangement.Center has no visible effect here, because the weighted title takes all the free
    // width and pushes the trailing pro button against the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 56 dp width with aspectRatio(1f) gives a 56 x 56 square that matches the row height.
        // The tint draws the drawable in black whatever its own colours are.
        Image(
            painter = painterResource(id = R.drawable.ic_back), contentDescription = null,
            modifier = Modifier
                .width(56.dp)
                .aspectRatio(1.0f)
                .preventDoubleClickable { onBack.invoke() }, colorFilter = ColorFilter.tint(Color.Black)
        )
        val context = LocalContext.current
        // ResourcesCompat.getFont returns a nullable Typeface. When it is null, the let below
        // gives null and the TextStyle falls back to the default font family.
        val typeFace = ResourcesCompat.getFont(context, R.font.inter_semibold_600)
        val fontFamily = typeFace?.let { FontFamily(it) }
        // weight(1f) gives the title all the width left after the back icon and the optional pro
        // button. A long title is therefore cut to one line with an ellipsis instead of pushing
        // the pro button off the bar.
        Text(
            text = stringResource(titleRes),
            modifier = Modifier.weight(1.0f),
            style = TextStyle(
                color = Color.Black, fontSize = 16.sp,
                fontFamily = fontFamily
            ),
            textAlign = TextAlign.Start, overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // The premium flag is read during composition, so each composition adds or drops the pro
        // button according to the isPremium value at that moment.
        if (!iapViewModel.state.value.isPremium) {
            // The factory inflates layout_iap_pro with no parent, so layout parameters on the
            // layout's root are not applied. The empty update block leaves the view unchanged
            // after creation. fillMaxHeight with aspectRatio(1f) makes it a 56 x 56 square.
            AndroidView(
                factory = { viewContext ->
                    LayoutInflater.from(viewContext).inflate(R.layout.layout_iap_pro, null, false)
                }, modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1.0f)
                    .preventDoubleClickable {
                        onIap.invoke()
                    }, update = {}
            )
            // The 8 dp spacer keeps the pro button off the right edge. It is skipped together with
            // the button for premium users, so the title then runs to the end of the row.
            Spacer(modifier = Modifier.size(8.dp))
        }
    }
    // An empty column 0.32 dp tall, filled with LineStroke, draws the divider under the toolbar
    // row.
    Column(
        modifier = Modifier
            .fillMaxWidth(1.0f)
            .height(0.32.dp)
            .background(LineStroke)
    ) { }
}

/**
 * Plain 56 dp header with a caller-supplied back icon and a title, used by ToolbarCreateAudio as
 * its top row.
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
        // The 112 dp end padding keeps the right two 56 dp slots clear. After the 56 dp back icon,
        // the title can use at most width − 168 dp, for example 192 dp on a 360 dp wide screen.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 112.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The icon comes from icBack, but the tint still draws it in black whatever the
            // drawable's colours are.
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
            val typedValue = ResourcesCompat.getFont(context, R.font.inter_semibold_600)
            val fontFamily = typedValue?.let { FontFamily(it) }
            // This text has no weight and is only centred vertically. softWrap = false with
            // maxLines = 1 keeps it on one line, cut with an ellipsis where the padded row ends.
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
    // The outer column stacks the 56 dp bar above the divider.
    Column {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
        ) {
            // The 112 dp end padding equals the two 56 dp action icons drawn at CenterEnd, so the
            // title never slides under the sort and search buttons. The padding stays even when
            // showActions is false.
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
            // When showActions is false, only the back button and title are shown. The Box keeps
            // its 56 dp height either way.
            if (showActions) {
                Row(
                    modifier = Modifier.align(Alignment.CenterEnd)
                ) {
                    // Without padding, the sort drawable is scaled to fill the whole 56 dp square.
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
                    // preventDoubleClickable comes before padding(16.dp), so it receives the full
                    // 56 dp square. The search drawable itself is drawn in the inner 24 dp (56 − 2
                    // × 16).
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
        // Divider in LineStroke, 0.32 dp tall, drawn under the bar whether or not the actions are
        // shown.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.32f.dp)
                .background(LineStroke)
        ) {}
    }
}

/**
 * Stacks a ToolBar row and, when showActions is true, a second 56 dp row of folder, colour and
 * tick buttons beneath it, for 112 dp in total. With showActions false the column is only 56 dp
 * tall.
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
            // Two full-width rows overlap inside this Box: one places the folder and colour icons
            // at the start, the other places the tick at the end.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
            ) {
                // The 56 dp end padding keeps this start-side row out of the rightmost slot, where
                // the tick sits.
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
                    // padding(16.dp) comes before preventDoubleClickable, so that modifier sees
                    // only the inner 24 dp box of the 56 dp square. The folder icon above has no
                    // padding and fills its whole square.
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
                // Start padding of 56 dp together with Arrangement.End places the tick in the
                // rightmost 56 dp slot.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 56.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // Same modifier order as the colour icon: preventDoubleClickable applies to
                    // the inner 24 dp area left after the 16 dp padding.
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

// Audio-edit toolbar: a back button, a title, and an optional done action on the right.
@Composable
fun ToolbarAudioEdit(
    @StringRes title: Int,
    hideDone: Boolean,
    onBack: () -> Unit = {},
    onEdit: () -> Unit = {},
    onSave: () -> Unit = {},
    onDone: () -> Unit = {},
) {
    // Both rows sit inside one 56 dp Box: the title row on the start side and the done row aligned
    // at CenterEnd over it.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The 112 dp end padding leaves room on the right for the done area, so a long title
            // is cut with an ellipsis before reaching it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 0.dp, end = 112.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_back),
                    contentDescription = null,
                    modifier = Modifier
                        .width(56.dp)
                        .aspectRatio(1f)
                        .preventDoubleClickable { onBack() },
                    colorFilter = ColorFilter.tint(Color.Black)
                )
                // The font is loaded inline here. A null Typeface gives a null fontFamily, which
                // means the default font.
                Text(
                    text = stringResource(id = title),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontFamily = ResourcesCompat.getFont(
                            LocalContext.current,
                            R.font.inter_semibold_600,
                        )?.let { FontFamily(it) }
                    )
                )
            }
            // This row is 32 dp tall and centred vertically in the 56 dp box, leaving 12 dp above
            // and 12 dp below it.
            Row(
                modifier = Modifier
                    .height(32.dp)
                    .align(Alignment.CenterEnd),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // When hideDone is true, only the 16 dp spacer remains. The right side looks
                // empty, but the title width is still capped by the 112 dp padding above.
                if (!hideDone) {
                    Column(
                        modifier = Modifier
                            .height(32.dp)
                            .preventDoubleClickable { onDone() },
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The 16 dp horizontal padding widens the Column that carries the click
                        // modifier around the done label.
                        Text(
                            text = stringResource(R.string.done),
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
                            textAlign = TextAlign.Center,
                            style = TextStyleDone
                        )
                    }
                }

                // The spacer keeps 16 dp between the done label, or the empty space, and the right
                // edge.
                Spacer(
                    modifier = Modifier.size(16.dp)
                )
            }
        }
    }
}

// Toolbar with a back button, a single-line title and, for users without
// premium, a button that opens the premium screen.
@Composable
fun ToolbarSetting(
    @StringRes titleRes: Int,
    iapViewModel: IapViewModel,
    onBackClick: () -> Unit = {},
    onProClick: () -> Unit = {}
) {
    // The weighted title pushes the optional pro button to the end. For a premium user, the title
    // takes all the width after the back icon.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            modifier = Modifier
                .width(56.dp)
                .aspectRatio(1f)
                .preventDoubleClickable {
                    onBackClick()
                },
            painter = painterResource(id = R.drawable.ic_back),
            colorFilter = ColorFilter.tint(Color.Black),
            contentDescription = null
        )

        Text(
            text = stringResource(id = titleRes),
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            overflow = TextOverflow.Ellipsis, maxLines = 1,
            style = TextStyle(
                color = Color.Black,
                fontSize = 16.sp,
                fontFamily = LocalContext.current.run {
                    // run passes the current context as this to getFont. A null result falls back
                    // to the default font through the let that follows.
                    ResourcesCompat.getFont(this, R.font.inter_semibold_600)
                }?.let { FontFamily(it) }
            ),
        )
        if (!iapViewModel.state.value.isPremium) {
            // The scale factor is read only when the pro button is composed. If screenScale()
            // returns 1.5, the button becomes an 84 dp square (56 × 1.5).
            val scale = screenScale()

            // This pro button takes its size from the scale factor, while the other pro buttons
            // use fillMaxHeight. The inflation and the empty update are the same.
            AndroidView(
                modifier = Modifier
                    .size((56 * scale).dp)
                    .preventDoubleClickable {
                        onProClick()
                    },
                factory = {
                    LayoutInflater.from(it).inflate(R.layout.layout_iap_pro, null, false)
                },
                update = {  }
            )
            // 8 dp gap between the pro button and the right edge, present only together with the
            // button.
            Spacer(Modifier.size(8.dp))
        }
    }
}

/**
 * Back icon and title with no trailing action. The row has no width or height set, so its height
 * comes from the 56 dp back icon.
 */
@Composable
fun ToolbarProgress(
    @StringRes titleRes: Int,
    onBackClick: () -> Unit = {},
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            modifier = Modifier
                .width(56.dp)
                .aspectRatio(1f)
                .preventDoubleClickable {
                    onBackClick()
                },
            painter = painterResource(id = R.drawable.ic_back),
            colorFilter = ColorFilter.tint(Color.Black),
            contentDescription = null
        )

        // The title is centred vertically against the icon's 56 dp height and gets the same
        // null-font fallback as the other titles.
        Text(
            text = stringResource(id = titleRes),
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            overflow = TextOverflow.Ellipsis, maxLines = 1,
            style = TextStyle(
                color = Color.Black,
                fontSize = 16.sp,
                fontFamily = LocalContext.current.run {
                    ResourcesCompat.getFont(this, R.font.inter_semibold_600)
                }?.let { FontFamily(it) }
            ),
        )
    }
}

// Draws a centred row with a back icon, the title text, an optional pro button
// (shown only to non-premium users) and an action icon.

@Composable
fun Toolbar(
    titleRes: Int,
    iconRes: Int,
    model: IapViewModel? = null,
    onBackClick: () -> Unit = {},
    onActionClick: () -> Unit = {},
    onProClick: () -> Unit = {},
) {
    // As in ToolbarAudioSaved, but here the pro button also needs model to be non-null, and an
    // action icon always closes the row.
    Row(
        modifier = Modifier
            .fillMaxWidth().height(56.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_back),
            contentDescription = null,
            modifier = Modifier.width(56.dp).aspectRatio(1f).preventDoubleClickable {
                onBackClick()
            },
            colorFilter = ColorFilter.tint(Color.Black)
        )

        Text(
            text = stringResource(id = titleRes),
            modifier = Modifier.weight(1f),
            style = TextStyle(
                color = Color.Black,
                fontSize = 16.sp,
                fontFamily = ResourcesCompat.getFont(
                    LocalContext.current,
                    R.font.inter_semibold_600
                )?.let { FontFamily(it) }
            ),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )

        // A null anywhere along model, state or value skips the block, so with no IapViewModel, as
        // in PreviewToolbar, no pro button appears. Otherwise it appears only when isPremium is
        // false.
        model?.state?.value?.let { state ->
            if (!state.isPremium) {
                // fillMaxHeight with aspectRatio(1f) makes the inflated view a 56 x 56 square
                // inside this 56 dp row.
                AndroidView(
                    factory = { context ->
                        LayoutInflater.from(context)
                            .inflate(R.layout.layout_iap_pro, null, false)
                    },
                    modifier = Modifier.fillMaxHeight()
                        .aspectRatio(1f).preventDoubleClickable {
                            onProClick()
                        },
                    update = {}
                )
            }
        }



        // The action icon is always shown as a 56 dp square. It has no colorFilter, so it keeps
        // the drawable's own colours, unlike the black-tinted back icon.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.fillMaxHeight()
                .aspectRatio(1f).preventDoubleClickable {
                    onActionClick()
                },
        )
    }
}

// A centred top bar with a back button, a title and a done button.
@Composable
fun ToolbarTextToVoice(
    onBackClick: () -> Unit = {},
    onDoneClick: () -> Unit = {},
    onExtraClick: () -> Unit = {}
) {

    // The row holds exactly three children. The two 56 dp icons leave width − 112 dp for the
    // weighted title, which is why the title sits between them.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Back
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

        // Title
        val context = LocalContext.current
        val tf = ResourcesCompat.getFont(context, R.font.inter_semibold_600)
        val fontFamily = tf?.let { FontFamily(it) }
        // The title is fixed to R.string.text_to_voice rather than taken from a parameter, and it
        // uses the same fallback font handling.
        Text(
            stringResource(R.string.text_to_voice),
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            style = TextStyle(color = Color.Black, fontSize = 16.sp, fontFamily = fontFamily),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // Done
        Image(
            painter = painterResource(id = R.drawable.ic_speech_done),
            contentDescription = null,
            modifier = Modifier
                .width(56.dp)
                .aspectRatio(1f)
                .preventDoubleClickable {
                    onDoneClick()
                }
        )
    }
}

// Language toolbar: an optional back button, a centred title and an optional next button.
@Composable
fun ToolbarLanguage(
    @StringRes titleRes: Int,
    showBack: Boolean,
    showNext: Boolean,
    onBackClick: () -> Unit = {},
    onNextClick: () -> Unit = {}
) {
    // Children are placed with align inside a Box over a solid background, so the back button,
    // title and next button are positioned independently and may overlap.
    Box(
        Modifier
            .fillMaxWidth()
            .background(Color(0xFF6C43FF))
            .height(56.dp)

    ) {

        if (showBack) {
            // Width and height are both fixed at 56 dp, so aspectRatio(1f) has no effect. The
            // button is pinned to the start edge and centred vertically.
            Image(
                painter = painterResource(id = R.drawable.ic_language_back),
                contentDescription = null,

                modifier = Modifier
                    .width(56.dp)
                    .height(56.dp)
                    .aspectRatio(1f)
                    .preventDoubleClickable(onClick = onBackClick)
                    .align(Alignment.CenterStart)
            )
        }
        val font = ResourcesCompat.getFont(LocalContext.current, R.font.inter_semibold_600)
        // The title is centred on the full Box width, not on the space between the buttons, so it
        // stays in the middle whichever buttons are shown. It is white on the coloured bar.
        Text(
            text = stringResource(id = titleRes),
            modifier = Modifier.align(Alignment.Center),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontFamily = font?.let { FontFamily(it) }
            )
        )

        if (showNext) {
            // Every size is multiplied by screenScale(). At a factor of 1, the pill is 32 dp tall.
            // The first 8 dp padding is a margin outside the white rounded background, and the
            // second 16 dp padding spaces the label from the rounded edges. The vertical 0.dp
            // terms add nothing at any scale.
            Box(
                modifier = Modifier
                    .height(32.dp * screenScale())
                    .padding(horizontal = 8.dp * screenScale(), vertical = 0.dp * screenScale())
                    .background(Color.White, shape = RoundedCornerShape(24.dp * screenScale()))
                    .padding(horizontal = 16.dp * screenScale(), vertical = 0.dp * screenScale())
                    .preventDoubleClickable(500L, onClick = onNextClick)
                    .align(Alignment.CenterEnd)
            ) {
                Text(
                    text = stringResource(R.string.next_2),
                    modifier = Modifier.align(Alignment.Center),
                    style = TextStyleSaveFileShare
                )

            }

        }

    }
}

/**
 * Bar for the record-video screen: 40 dp tall with 12 dp padding on each side, a white centred
 * title, and a flip button that depends on the recorder state.
 */
@Composable
fun ToolbarRecord(state: RecordVideoState, onBackClick: () -> Unit = {}, onFlipClick: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .padding(horizontal = 12.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The 40 x 40 back icon has no tint, so it is drawn in the drawable's own colours.
        Image(
            painter = painterResource(R.drawable.ic_record_video_back),
            modifier = Modifier
                .width(40.dp)
                .height(40.dp)
                .aspectRatio(1f)
                .preventDoubleClickable {
                    onBackClick()
                },
            contentDescription = null
        )

        // Falls back to the default font family when the font resource cannot be loaded
        val font: Typeface? = ResourcesCompat.getFont(LocalContext.current, R.font.inter_semibold_600)
        // textAlign centres the title inside its weighted slot, which lies between the two 40 dp
        // side slots.
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.record_video),
            style = TextStyle(
                fontFamily = font?.let { FontFamily(it) },
                fontSize = 16.sp,
                color = Color.White
            ),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // The flip button is only shown while no recording is running
        if (state.recorderState == RecordVideoState.RECORDER_STATE_IDLE) {
            Image(
                painter = painterResource(id = R.drawable.ic_record_video_flip_camera),
                modifier = Modifier
                    .width(40.dp)
                    .height(40.dp)
                    .aspectRatio(1f)
                    .preventDoubleClickable {
                        onFlipClick()
                    },
                contentDescription = null
            )
        } else {
            // While recording, this 40 dp spacer takes the flip icon's place. Both side slots stay
            // 40 dp, so the centred title does not move when recording starts or stops.
            Spacer(modifier = Modifier.width(40.dp))
        }
    }
}

/**
 * White bar with a centred title and a done button that appears only when enable is true.
 */
@Composable
fun ToolbarFavourite(title: Int, enable: Boolean, onClick: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .height(56.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The leading 56 dp spacer balances the 56 dp done icon or spacer on the right. The title
        // gets width − 112 dp, and its centre matches the screen's centre.
        Spacer(modifier = Modifier.width(56.dp).height(56.dp))
        val font: Typeface? = ResourcesCompat.getFont(LocalContext.current, R.font.inter_semibold_600)
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(id = title),
            style = TextStyle(
                fontFamily = font?.let { FontFamily(it) },
                fontSize = 16.sp,
                color = Color(0xFF101010)
            ),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // When enable is false, a spacer of the same size replaces the done icon, so the layout is
        // unchanged but there is nothing to tap.
        if (enable) {
            // Tinted Purple, unlike the black-tinted back icons elsewhere.
            Image(
                painter = painterResource(R.drawable.ic_language_done),
                modifier = Modifier
                    .width(56.dp)
                    .height(56.dp)
                    .aspectRatio(1f)
                    .preventDoubleClickable {
                        onClick.invoke()
                    },
                contentDescription = null,
                colorFilter = ColorFilter.tint(Purple)
            )
        } else {
            Spacer(modifier = Modifier.width(56.dp).height(56.dp))
        }
    }
}

@Composable
fun ToolBarReverseVoiceRecord(
    onIconClick: () -> Unit = {},
    onSaveClick: () -> Unit = {},
) {
    // The row starts at the left edge. The weighted spacer between the title and the save action
    // pushes save against the right edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // IconButton passes onIconClick straight to its own onClick, unlike the save action, which
        // goes through preventDoubleClickable. The 24 dp icon is centred in the 56 dp button.
        IconButton(
            onClick = onIconClick,
            modifier = Modifier
                .size(56.dp),
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_x),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp),
                tint = Color(0xFF101010),
            )
        }

        // Explicit color and fontSize are merged over AppTextStyle.inter_600_16, and in Material
        // Text the explicit values take precedence over the style's values.
        Text(
            text = stringResource(id = R.string.reverse_voice),
            color = Color(0xFF101010),
            fontSize = 16.sp,
            style = AppTextStyle.inter_600_16,
        )
        // weight(1f) gives this spacer all the width the close button, title and save action leave
        // unused.
        Spacer(modifier = Modifier.weight(1f))
        // The tap target is this Box, which wraps the label plus its scaled padding, for example
        // 16 dp on each side at a factor of 1.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .preventDoubleClickable(onClick = onSaveClick),
        ) {
            Text(
                text = stringResource(id = R.string.save),
                color = Purple,
                // Padding scales with the screen size
                modifier = Modifier.padding((16 * screenScale()).dp),
                style = AppTextStyle.inter_600_16,
            )
        }
    }
}

/**
 * Arguments are passed by position: a long string resource as the title, ic_home as the action
 * icon, a null model so the pro branch is skipped, and three no-op callbacks.
 */
@Preview
@Composable
fun PreviewToolbar() {
    // The title resource is a long sentence, so the preview shows how the single-line title is cut
    // with an ellipsis.
    Toolbar(
        R.string.are_you_having_trouble_making_a_purchase_please_let_us_know_your_problem_for_better_improvement,
        R.drawable.ic_home,
        null,
        {},
        {},
        {},
    )
}

/**
 * The trailing lambda binds to onIap, the last parameter. IapViewModel is constructed here with no
 * arguments, so whether the pro button appears depends on that instance's initial isPremium value.
 */
@Composable
@Preview
fun PreviewToolbarAudioSaved() {
    ToolbarAudioSaved(
        R.string.label_audio_saved,
        true,
        IapViewModel(),
    ) {}
}
