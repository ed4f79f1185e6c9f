/*
 * Builds the parts of a saved-file result screen in Compose and the helpers that go with it. The
 * main part is a white card showing file details, a playback row, the saved path, and share and
 * set-as buttons. The card also uses purple "again" buttons and a row of three shortcut tiles.
 * Each section reads one SaveFileState passed down from SaveFileContent and reports taps upward
 * only through callback lambdas, so none of these composables holds playback or file state of its
 * own. Plain functions below handle the detail text, rename paths, the write-settings permission
 * check and the rate dialog. The rate dialog toggles the shared Constants.checkShowDialog flag
 * while it is open.
 */
package ralretia.tech.composevoice.framework.presentation.savefile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.di.AppTextStyle
import ralretia.tech.composevoice.ui.theme.Purple
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import ralretia.tech.composevoice.ui.theme.Line_Color
import ralretia.tech.composevoice.ui.theme.TextBlack
import ralretia.tech.composevoice.ui.theme.TextStyleHome
import android.os.Bundle
import ralretia.tech.composevoice.tracking.Tracking
import ralretia.tech.composevoice.ui.theme.TextStyleSaveFileInfo
import ralretia.tech.composevoice.ui.theme.TextStyleSaveFileName
import androidx.compose.runtime.remember
import ralretia.tech.composevoice.framework.presentation.saved.MusicProgress
import ralretia.tech.composevoice.ui.theme.TextStyleAudioSaved
import ralretia.tech.composevoice.ui.theme.TextStyleSaveFilePath
import ralretia.tech.composevoice.ui.theme.TextStyleSaveFilePathHint
import ralretia.tech.composevoice.util.TimeUtils
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ralretia.rate_feedback.DialogLib
import com.ralretia.rate_feedback.DialogNewInterface
import com.ralretia.rate_feedback.RateCallback
import java.io.File
import java.util.Locale
import ralretia.tech.composevoice.framework.presentation.iap.IapEvent
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.ui.theme.TextStyleSaveFileShare
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.FileUtils
import ralretia.tech.composevoice.util.MetaTracker
import ralretia.tech.composevoice.util.sdp
import androidx.compose.ui.tooling.preview.Preview
import ralretia.tech.composevoice.ui.theme.ComposeVoiceTheme

/**
 * Full-width purple button labelled with R.string.reverse_again. Padding comes before clip,
 * background and preventDoubleClickable, so the rounded purple area and its tap area are both
 * inset by 16 scaled dp on each side. The 48 scaled dp height includes no vertical padding.
 */
@Composable
fun ReverseAgain(function: () -> Unit = {}) {
    Box(modifier = Modifier
        .fillMaxWidth()
        .height((48 * screenScale()).dp)
        .padding(
            horizontal = (16 * screenScale()).dp
        )
        .clip(RoundedCornerShape((8 * screenScale()).dp))
        .background(Purple)
        .preventDoubleClickable {
            function()
        }, contentAlignment = Alignment.Center) {
        Text(text = stringResource(id = R.string.reverse_again), style = AppTextStyle.inter_600_14.copy(color = Color.White, textAlign = TextAlign.Center))
    }
}

/**
 * Same layout and modifier order as ReverseAgain; only the label string differs, so a layout
 * change made to one is not picked up by the other.
 */
@Composable
fun GenerateAgain(function: () -> Unit = {}) {
    Box(modifier = Modifier
        .fillMaxWidth()
        .height((48 * screenScale()).dp)
        .padding(
            horizontal = (16 * screenScale()).dp
        )
        .clip(RoundedCornerShape((8 * screenScale()).dp))
        .background(Purple)
        .preventDoubleClickable {
            function()
        }, contentAlignment = Alignment.Center) {
        Text(text = stringResource(id = R.string.generate_again), style = AppTextStyle.inter_600_14.copy(color = Color.White, textAlign = TextAlign.Center))
    }
}

// Row of three shortcut items; which shortcuts are shown depends on hasMic and isAll.
@Composable
fun ExploreMore(
    onVoiceAI: () -> Unit,
    onTextToVoice: () -> Unit,
    onReverseVoice: () -> Unit,
    onRecordAudio: () -> Unit,
    isAll: Boolean = true,
    hasMic: Boolean = true,
) {
    // hasMic is checked first, so isAll only matters when hasMic is false. hasMic=true gives
    // reverse, text-to-voice, record; hasMic=false with isAll=true gives voice AI, text-to-voice,
    // record; both false gives voice AI, reverse, record. Record audio is third in every branch.
    if (hasMic) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(66.dp * screenScale())
                .padding(horizontal = 16.dp * screenScale()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each tile takes weight 1f, so the three tiles split the row width left after the two
            // 8 scaled dp spacers and the 16 scaled dp side padding equally.
            ExploreMoreItem(
                modifier = Modifier.weight(1f),
                color = Color(0xFFB6E9FD),
                icon = R.drawable.ic_voice_reverse,
                title = R.string.reverse_voice,
                onClick = onReverseVoice
            )
            Spacer(modifier = Modifier.width(8.dp * screenScale()))
            ExploreMoreItem(
                modifier = Modifier.weight(1f),
                color = Color(0xFFB3C8FF),
                icon = R.drawable.ic_texttovoice,
                title = R.string.text_to_voice,
                onClick = onTextToVoice
            )
            Spacer(modifier = Modifier.width(8.dp * screenScale()))
            ExploreMoreItem(
                modifier = Modifier.weight(1f),
                color = Color(0xFFC4F4C3),
                icon = R.drawable.ic_home_mic,
                title = R.string.record_audio,
                onClick = onRecordAudio
            )
        }
    } else if (isAll) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(66.dp * screenScale())
                .padding(horizontal = 16.dp * screenScale()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            ExploreMoreItem(
                modifier = Modifier.weight(1f),
                color = Color(0xFFDEB6FD),
                icon = R.drawable.ic_voice_ai,
                title = R.string.voice_ai,
                onClick = onVoiceAI
            )
            Spacer(modifier = Modifier.width(8.dp * screenScale()))
            ExploreMoreItem(
                modifier = Modifier.weight(1f),
                color = Color(0xFFB3C8FF),
                icon = R.drawable.ic_texttovoice,
                title = R.string.text_to_voice,
                onClick = onTextToVoice
            )
            Spacer(modifier = Modifier.width(8.dp * screenScale()))
            ExploreMoreItem(
                modifier = Modifier.weight(1f),
                color = Color(0xFFC4F4C3),
                icon = R.drawable.ic_home_mic,
                title = R.string.record_audio,
                onClick = onRecordAudio
            )
        }
    } else {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(66.dp * screenScale())
                .padding(horizontal = 16.dp * screenScale()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            ExploreMoreItem(
                modifier = Modifier.weight(1f),
                color = Color(0xFFDEB6FD),
                icon = R.drawable.ic_voice_ai,
                title = R.string.voice_ai,
                onClick = onVoiceAI
            )
            Spacer(modifier = Modifier.width(8.dp * screenScale()))
            ExploreMoreItem(
                modifier = Modifier.weight(1f),
                color = Color(0xFFB6E9FD),
                icon = R.drawable.ic_voice_reverse,
                title = R.string.reverse_voice,
                onClick = onReverseVoice
            )
            Spacer(modifier = Modifier.width(8.dp * screenScale()))
            ExploreMoreItem(
                modifier = Modifier.weight(1f),
                color = Color(0xFFC4F4C3),
                icon = R.drawable.ic_home_mic,
                title = R.string.record_audio,
                onClick = onRecordAudio
            )
        }
    }
}

/**
 * One shortcut tile. The caller's modifier is applied first so its weight takes effect inside the
 * Row. fillMaxHeight then stretches the tile to the row's 66 scaled dp height. The colored rounded
 * background is drawn before the click modifier, and the icon is always tinted TextBlack whatever
 * the drawable's own colors.
 */
@Composable
fun ExploreMoreItem(
    modifier: Modifier = Modifier,
    color: Color,
    icon: Int,
    title: Int,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxHeight()
            .background(color, RoundedCornerShape((8 * screenScale()).dp))
            .preventDoubleClickable { onClick.invoke() },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size((24 * screenScale()).dp),
            colorFilter = ColorFilter.tint(TextBlack)
        )
        Spacer(modifier = Modifier.height((4 * screenScale()).dp))
        // Titles may wrap to two lines; longer titles are cut at two lines within the fixed tile
        // height.
        Text(
            text = stringResource(id = title),
            style = TextStyleHome,
            textAlign = TextAlign.Center,
            maxLines = 2,
        )
    }
}

/**
 * Stacks the card sections in a fixed order: detail, playback, divider, path, then share and
 * set-as. The same state is passed to each section. The callbacks are forwarded unchanged, so
 * every action handling lives with the caller.
 */
@Composable
fun SaveFileContent(
    state: SaveFileState,
    onPlayOrPause: (Boolean) -> Unit,
    onDrag: (progress: Long, isDragging: Boolean) -> Unit,
    clickRename: () -> Unit,
    clickShare: () -> Unit,
    clickSetAs: () -> Unit,
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = (16 * screenScale()).dp),
        shape = RoundedCornerShape((8 * screenScale()).dp),
        backgroundColor = Color.White,
        elevation = (0 * screenScale()).dp,
    ) {
        Column(
            Modifier
                .padding(vertical = (16 * screenScale()).dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SaveFileDetail(state, clickRename)
            Spacer(modifier = Modifier.height((16 * screenScale()).dp))
            SaveFileAudioPlaying(state, onPlayOrPause, onDrag)
            Spacer(modifier = Modifier.height((20 * screenScale()).dp))
            // Thin divider line between the playback and path sections
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.32.dp)
                    .padding(horizontal = (16 * screenScale()).dp)
                    .background(Line_Color)
            )
            Spacer(modifier = Modifier.height((16 * screenScale()).dp))
            SaveFilePath(state)
            Spacer(modifier = Modifier.height((20 * screenScale()).dp))
            SaveFileShareAndSetAs(
                state,
                clickShare,
                clickSetAs
            )
        }
    }
}

// Draws the music icon, the file name and detail text, and the rename icon of a save-file row.
@Composable
fun SaveFileDetail(state: SaveFileState, clickRename: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp * screenScale()),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            modifier = Modifier.size(48.dp * screenScale()),
            painter = painterResource(R.drawable.ic_music), contentDescription = null
        )
        Column(
            Modifier
                .padding(start = 16.dp * screenScale())
                .weight(1f)
        ) {
            // Long file names are held to a single line by maxLines.
            Text(
                text = state.fileName,
                maxLines = 1,
                style = TextStyleSaveFileName
            )
            Spacer(modifier = Modifier.height(4.dp * screenScale()))
            // getTextDetail reads the file length from disk, and it does so on each recomposition
            // of this row.
            Text(
                text = getTextDetail(state),
                maxLines = 1,
                style = TextStyleSaveFileInfo
            )
        }
        // The rename analytics event is logged before clickRename runs, so it is recorded even if
        // the rename handler does nothing.
        Image(
            modifier = Modifier
                .size(24.dp * screenScale())
                .preventDoubleClickable(onClick = {
                    Tracking.logEvent("hit_9_3", Bundle.EMPTY)
                    clickRename.invoke()
                }), painter = painterResource(R.drawable.ic_pen), contentDescription = null
        )
    }
}

/**
 * Playback row: a play or pause button, a progress bar, and a current/total time label, all
 * derived from audioPlaying.
 */
@Composable
fun SaveFileAudioPlaying(
    audioPlaying: SaveFileState,
    onPlayOrPause: (Boolean) -> Unit,
    onDrag: (Long, Boolean) -> Unit,
) {
    val modifier: Modifier = Modifier
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp * screenScale(),
                vertical = 0.dp,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Keyed on both the callback and the state, so the lambda is rebuilt whenever isPlayer
        // changes. It passes the negation of isPlayer: a tap while playing asks for false (pause),
        // and a tap while stopped asks for true (play).
        val onClick = remember(onPlayOrPause, audioPlaying) {
            {
                onPlayOrPause(!audioPlaying.isPlayer)
            }
        }
        // Shows the pause drawable while isPlayer is true and the play drawable otherwise,
        // matching what the tap will request.
        Image(
            painter = if (audioPlaying.isPlayer) {
                painterResource(R.drawable.ic_btn_music_player_pause)
            } else {
                painterResource(R.drawable.ic_btn_music_player)
            },
            contentDescription = null,
            modifier = Modifier
                .size(
                    32.dp * screenScale(),
                )
                .preventDoubleClickable(onClick = onClick),
        )
        // Playback position on a 0..1000 scale
        val progress: Float = if (audioPlaying.duration > 0L) {
            // Example: progress 30000 ms of duration 120000 ms gives 30000 * 1000 / 120000 = 250f.
            // The duration check avoids a float division by zero, which would produce NaN or
            // Infinity when no duration is known yet.
            audioPlaying.progress.toFloat() * 1000 / audioPlaying.duration
        } else {
            0f
        }
        // Maps a bar position on the 0..1000 scale back to milliseconds. For example, 250f with
        // duration 120000 gives 250 * 120000 / 1000 = 30000 ms, the reverse of the progress
        // calculation above.
        val onBarDrag = remember(
            onDrag,
            audioPlaying,
        ) {
            { progress: Float, isDragging: Boolean ->
                onDrag(
                    (progress * audioPlaying.duration / 1000).toLong(),
                    isDragging,
                )
            }
        }
        // The bar receives the 0..1000 value, so any change to that scale must be made both here
        // and in onBarDrag.
        MusicProgress(
            modifier = Modifier.weight(1f),
            progress = progress,
            isEnabled = false,
            onDrag = onBarDrag,
        )
        Spacer(Modifier.width(8.dp * screenScale()))
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Shows "position/duration", both formatted from milliseconds by
            // TimeUtils.convertMillisecondToTime.
            Text(
                text = TimeUtils.convertMillisecondToTime(audioPlaying.progress),
                style = TextStyleAudioSaved,
            )
            Text(
                text = "/",
                style = TextStyleAudioSaved,
            )
            Text(
                text = TimeUtils.convertMillisecondToTime(audioPlaying.duration),
                style = TextStyleAudioSaved,
            )
        }
    }
}

/**
 * Shows a localized hint label above the full, unshortened file path from the state.
 */
@Composable
fun SaveFilePath(saveFileState: SaveFileState) {
    Column(
        modifier = Modifier
            .padding(
                horizontal = 16.dp * screenScale(),
                vertical = 0.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.saved_path),
            style = TextStyleSaveFilePathHint,
        )
        Text(
            text = saveFileState.filePath,
            style = TextStyleSaveFilePath,
        )
    }
}

/**
 * The share and set-as buttons are aligned to the end of the row. Their padding uses sdp units
 * rather than screenScale.
 */
@Composable
fun SaveFileShareAndSetAs(
    state: SaveFileState,
    clickShare: () -> Unit,
    clickSetAs: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.sdp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        SaveFileButton(
            R.string.share,
            R.drawable.ic_share
        ) {
            // clickShare runs on every tap. The analytics block after it runs only while the
            // MetaTracker flag is still false.
            clickShare()
            // The flag is set before logging, so "content_shared" is sent once for as long as
            // MetaTracker.isPushEventContentShare stays true, no matter how many shares follow.
            if (!MetaTracker.isPushEventContentShare) {
                MetaTracker.isPushEventContentShare = true
                MetaTracker.logEvent("content_shared")
            }
        }

        SaveFileButton(
            R.string.set_as,
            R.drawable.ic_notifications
        ) {
            clickSetAs()
        }
    }
}

/**
 * Icon-plus-label button used for share and set-as. The icon is always tinted with the fixed
 * purple 0xFF6C43FF, and the whole row is the tap target through preventDoubleClickable.
 */
@Composable
fun SaveFileButton(@StringRes textRes: Int, @DrawableRes iconRes: Int, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .padding(8.sdp)
            .preventDoubleClickable { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.sdp),
            colorFilter = ColorFilter.tint(Color(0xFF6C43FF))
        )
        Spacer(modifier = Modifier.width(8.sdp))
        Text(
            text = stringResource(id = textRes),
            style = TextStyleSaveFileShare
        )
    }
}

private fun getTextDetail(state: SaveFileState): String {
    // Converts bytes to megabytes by dividing by 1024 twice; for example, 3145728 bytes gives 3.0.
    // java.io.File.length returns 0 for a missing file, so a missing file shows 0.00MB.
    val size = File(state.filePath).length() / 1024f / 1024f
    // The result has the form "extension - duration - sizeMB - date", with the duration and date
    // formatted by TimeUtils.
    return "${state.fileExtension} - ${TimeUtils.convertMillisecondToTime(state.duration)} - ${getValue(size)}MB - ${TimeUtils.getDate(state.timeCreated)}"
}

private fun getValue(value: Float): String {
    // Uses two decimal places and the device locale, so the decimal separator follows that locale;
    // for example, 3.0 becomes "3.00", or "3,00" where a comma is the separator.
    return String.format(Locale.getDefault(), "%.2f", value)
}

/**
 * Validity is judged on the full path that getNewPath would produce, not on newName alone.
 */
fun checkRename(newName: String, oldPath: String): Boolean {
    return FileUtils.isFilenameValid(getNewPath(newName, oldPath))
}

/**
 * Keeps the old directory and extension and swaps only the base name. The result joins
 * FileUtils.getDirFile(oldPath), a separator, newName, a dot and FileUtils.getFileEx(oldPath), so
 * a newName that already ends in the extension gets it twice, for example "b.mp3.mp3".
 */
fun getNewPath(newName: String, oldPath: String): String {
    return FileUtils.getDirFile(oldPath) +
        File.separator + newName + "." + FileUtils.getFileEx(oldPath)
}

// Opens the system write-settings screen for this app when the permission is missing.
fun checkWriteSettingPermission(context: Context): Boolean {
    // Settings.System.canWrite tells whether this app currently holds the write-settings
    // permission.
    if (Settings.System.canWrite(context)) {
        return true
    } else {
        // The package: URI makes the settings screen open for this app rather than a general list.
        Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
            data = Uri.parse("package:${context.packageName}")
        }.also {
            context.startActivity(it)
        }
    }
    // Returns false straight after launching settings. The user's choice is not reported back, so
    // callers must call this again after returning to learn the new state.
    return false
}

/**
 * Shows the rate dialog from DialogLib and logs the open and each user action through Tracking.
 * Constants.checkShowDialog is set true while the dialog is up. It is reset false by onRate,
 * onCancel, onCancelFb and the trailing lambda, and set true again when the feedback view appears.
 */
fun showRate(
    context: Context,
    screenName: String,
    iapViewModel: IapViewModel,
    onRateOrFeedback: () -> Unit,
    onOpenStore: () -> Unit
) {
    Constants.checkShowDialog = true
    // The IAP view model receives ShowDialogIap(false, "") before the rate dialog opens.
    iapViewModel.onEvent(IapEvent.ShowDialogIap(false, ""))
    Tracking.logParams("open_dialog_101") {
        param("current_screen", screenName)
    }
    // This one Bundle is shared by both callback objects. onFBChoose stores "other_fb" in it, and
    // onFB later adds "feedback_op" and logs the bundle, so a chosen option recorded earlier is
    // sent along with the feedback text.
    val parame = Bundle()
    DialogLib.getInstance().showDialogRate(context, object : DialogNewInterface {
        // On a rating, the store callback runs before onRateOrFeedback, and then the star count is
        // logged as a string.
        override fun onRate(rate: Int) {
            Constants.checkShowDialog = false
            onOpenStore()
            onRateOrFeedback()
            Tracking.logParams("hit_101_1") {
                param("star_rate", rate.toString())
            }
        }

        override fun onFB(text: String) {
            parame.putString("feedback_op", text)
            Tracking.logEvent("hit_102_1", parame)
        }

        override fun onCancel() {
            Constants.checkShowDialog = false
        }

        override fun onCancelFb() {
            Constants.checkShowDialog = false
        }
    }, object : RateCallback {
        override fun onFBChoose(fbStr: String) {
            parame.putString("other_fb", fbStr)
        }

        override fun onClickStar(star: Int) {
        }

        // Sets the flag back to true and logs the feedback dialog opening with the same screen
        // name as the rate dialog.
        override fun onFBShow() {
            Constants.checkShowDialog = true
            Tracking.logParams("open_dialog_102") {
                param("current_screen", screenName)
            }
        }
    }) {
        // This trailing lambda is the last argument to showDialogRate; it clears the flag and
        // calls onOpenStore without calling onRateOrFeedback.
        Constants.checkShowDialog = false
        onOpenStore()
    }
}

/**
 * The theme wrapper has an empty body, so this preview renders no screen content.
 */
@Composable
@Preview
fun SaveFileScreenPreview() {
    ComposeVoiceTheme {
    }
}
