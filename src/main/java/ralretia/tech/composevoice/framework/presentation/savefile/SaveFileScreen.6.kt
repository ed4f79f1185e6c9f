package ralretia.tech.composevoice.framework.presentation.savefile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.ralretia.rate_feedback.DialogLib
import com.ralretia.rate_feedback.DialogNewInterface
import com.ralretia.rate_feedback.RateCallback
import java.io.File
import java.util.Locale
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.framework.presentation.iap.IapEvent
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.tracking.Tracking
import ralretia.tech.composevoice.ui.theme.TextStyleSaveFileShare
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.FileUtils
import ralretia.tech.composevoice.util.MetaTracker
import ralretia.tech.composevoice.util.TimeUtils
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.sdp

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
            clickShare()
            // One-shot guard: "content_shared" is logged only on the first share while the flag is
            // false; later shares still run clickShare but log nothing.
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
    // Bytes to MB with two divisions by 1024, e.g. 1,572,864 bytes gives 1.5 and shows as
    // "1.50MB".
    val size = File(state.filePath).length() / 1024f / 1024f
    return "${state.fileExtension} - ${TimeUtils.convertMillisecondToTime(state.duration)} - ${getValue(size)}MB - ${TimeUtils.getDate(state.timeCreated)}"
}

private fun getValue(value: Float): String {
    // Uses the device locale, so the decimal separator can be a comma, e.g. "1,50".
    return String.format(Locale.getDefault(), "%.2f", value)
}

fun checkRename(newName: String, oldPath: String): Boolean {
    return FileUtils.isFilenameValid(getNewPath(newName, oldPath))
}

fun getNewPath(newName: String, oldPath: String): String {
    // Keeps the old file's directory and extension, so only the base name changes.
    return FileUtils.getDirFile(oldPath) +
        File.separator + newName + "." + FileUtils.getFileEx(oldPath)
}

// Opens the system write-settings screen for this app when the permission is missing.
fun checkWriteSettingPermission(context: Context): Boolean {
    // Returns false right after launching the settings screen, so the caller has to check again
    // once the user comes back.
    if (Settings.System.canWrite(context)) {
        return true
    } else {
        Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
            data = Uri.parse("package:${context.packageName}")
        }.also {
            context.startActivity(it)
        }
    }
    return false
}

fun showRate(
    context: Context,
    screenName: String,
    iapViewModel: IapViewModel,
    onRateOrFeedback: () -> Unit,
    onOpenStore: () -> Unit
) {
    // Raised while the rate dialog is up and cleared on rate, cancel, feedback cancel and the
    // trailing callback; onFBShow raises it again for the feedback step.
    Constants.checkShowDialog = true
    iapViewModel.onEvent(IapEvent.ShowDialogIap(false, ""))
    Tracking.logParams("open_dialog_101") {
        param("current_screen", screenName)
    }
    // One bundle shared by both callbacks, so an "other_fb" choice made before feedback is
    // submitted rides along with "feedback_op" in hit_102_1.
    val parame = Bundle()
    DialogLib.getInstance().showDialogRate(context, object : DialogNewInterface {
        override fun onRate(rate: Int) {
            Constants.checkShowDialog = false
            // Store is opened before onRateOrFeedback runs, and the star count is logged last.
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

        override fun onFBShow() {
            Constants.checkShowDialog = true
            Tracking.logParams("open_dialog_102") {
                param("current_screen", screenName)
            }
        }
    }) {
        Constants.checkShowDialog = false
        onOpenStore()
    }
}
