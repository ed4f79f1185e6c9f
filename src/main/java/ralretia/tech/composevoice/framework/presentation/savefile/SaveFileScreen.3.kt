package ralretia.tech.composevoice.framework.presentation.savefile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ralretia.tech.composevoice.ui.theme.Line_Color
import ralretia.tech.composevoice.ui.theme.TextBlack
import ralretia.tech.composevoice.ui.theme.TextStyleHome
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

/**
 * icon and title are resource ids, resolved through painterResource and stringResource.
 */
@Composable
fun ExploreMoreItem(
    modifier: Modifier = Modifier,
    color: Color,
    icon: Int,
    title: Int,
    onClick: () -> Unit
) {
    // The caller's modifier is applied first. The background is drawn before the click modifier,
    // so the rounded fill covers the whole clickable area. fillMaxHeight lets items in one row
    // match heights.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .background(color, RoundedCornerShape((8 * screenScale()).dp))
            .preventDoubleClickable { onClick.invoke() },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The icon is tinted TextBlack whatever its own colours. It is decorative, since the title
        // below names the item.
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size((24 * screenScale()).dp),
            colorFilter = ColorFilter.tint(TextBlack)
        )
        Spacer(modifier = Modifier.height((4 * screenScale()).dp))
        // Titles longer than two lines are cut off.
        Text(
            text = stringResource(id = title),
            style = TextStyleHome,
            textAlign = TextAlign.Center,
            maxLines = 2,
        )
    }
}

@Composable
fun SaveFileContent(
    state: SaveFileState,
    onPlayOrPause: (Boolean) -> Unit,
    onDrag: (progress: Long, isDragging: Boolean) -> Unit,
    clickRename: () -> Unit,
    clickShare: () -> Unit,
    clickSetAs: () -> Unit,
) {
    // Elevation is always 0 dp whatever screenScale() returns, so the card draws flat.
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
            // The divider's 0.32 dp height is not multiplied by screenScale(), unlike every other
            // size here. Because padding comes after height and before background, the line is
            // inset by the scaled 16 dp on each side.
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
