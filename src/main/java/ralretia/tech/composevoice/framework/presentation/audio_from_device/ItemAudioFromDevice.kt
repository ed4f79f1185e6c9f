/*
 * Renders one row of a device audio list for a FileModel: a music icon, the file name and a
 * one-line summary of extension, duration, size in megabytes and creation date, followed by a thin
 * divider. The summary string is built first from the model, then laid out in a Row inside a
 * clickable Column. Tapping anywhere in the item calls onBack through preventDoubleClickable.
 */
package ralretia.tech.composevoice.framework.presentation.audio_from_device

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import timber.log.Timber
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.business.domain.FileModel
import ralretia.tech.composevoice.ui.theme.LineStroke
import ralretia.tech.composevoice.ui.theme.TextBlack
import ralretia.tech.composevoice.util.TimeUtils
import ralretia.tech.composevoice.util.preventDoubleClickable

@Composable
fun ItemAudioFromDevice(
    fileModel: FileModel,
    onBack: () -> Unit
) {
    Timber.d("HIen ${fileModel.duration}")
    // Duration is in milliseconds and is formatted by TimeUtils.
    val stringDuration = TimeUtils.convertMillisecondToTime(fileModel.duration)
    // Takes the last three characters of the path as the format label, so "/music/song.mp3" gives
    // "mp3".
    val stringFormatFile =
        fileModel.path.substring(fileModel.path.length - 3, fileModel.path.length)
    // Converts bytes to megabytes, so 3145728 bytes gives 3.0.
    val stringSize = (1.0f * fileModel.size / 1024) / 1024
    val stringDate = TimeUtils.getDate(fileModel.timeCreated)
    // Show the size with up to four characters, falling back to three when the number is shorter
    val stringInfo = try {
        "$stringFormatFile - $stringDuration - ${stringSize.toString().substring(0, 4)}MB - $stringDate"
    } catch (e: Exception) {
        "$stringFormatFile - $stringDuration - ${stringSize.toString().substring(0, 3)}MB - $stringDate"
    }
    // The whole item, including the divider, is the click target.
    Column(modifier = Modifier.preventDoubleClickable(onClick = { onBack() }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A 40dp width with aspect ratio 1 makes the icon 40 by 40dp, centered vertically
            // against the text column.
            Image(
                painter = painterResource(id = R.drawable.ic_music),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(
                        start = 16.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    )
                    .width(
                        width = 40.dp
                    )
                    .aspectRatio(
                        1.0f
                    )
            )
            Column(
                modifier = Modifier.padding(
                    vertical = 18.dp,
                    horizontal = 16.dp
                )
            ) {
                // The name wraps to at most two lines before it is ellipsized.
                Text(
                    text = fileModel.name,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = TextStyle(
                        color = TextBlack,
                        fontSize = 14.sp,
                        fontFamily = ResourcesCompat.getFont(LocalContext.current,
                            R.font.inter_medium_500)?.let {
                            FontFamily(
                                typeface = it
                            )
                        }))
                // The summary is dimmed to 64 percent opacity and kept to one line.
                Text(
                    text = stringInfo,
                    modifier = Modifier.alpha(0.64f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = TextBlack,
                        fontSize = 12.sp,
                        fontFamily = ResourcesCompat.getFont(LocalContext.current,
                            R.font.inter_medium_500)?.let {
                            FontFamily(
                                typeface = it
                            )
                        }))
            }
        }
        // The 56dp start padding comes before background, so the line is painted only after the
        // icon's 16dp padding plus its 40dp width.
        Column(
            modifier = Modifier
                .fillMaxWidth(
                    fraction = 1.0f
                )
                .height(
                    height = 0.32.dp
                )
                .padding(
                    start = 56.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp
                )
                .background(
                    color = LineStroke
                )) {
        }
    }
}
