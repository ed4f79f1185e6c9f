package ralretia.tech.composevoice.framework.presentation.savefile

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.tracking.Tracking
import ralretia.tech.composevoice.ui.theme.TextStyleSaveFileInfo
import ralretia.tech.composevoice.ui.theme.TextStyleSaveFileName
import ralretia.tech.composevoice.util.preventDoubleClickable
import ralretia.tech.composevoice.util.screenScale

// Draws the music icon, the file name and detail text, and the rename icon of a save-file row.
@Composable
fun SaveFileDetail(state: SaveFileState, clickRename: () -> Unit) {
    // Every size and padding here is multiplied by screenScale(), so the row scales as a whole.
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
        // weight(1f) gives the text column all width left after both icons, so the rename icon
        // stays at the row's end however long the file name is.
        Column(
            Modifier
                .padding(start = 16.dp * screenScale())
                .weight(1f)
        ) {
            // maxLines = 1 keeps a long file name from growing the row; the extra text is cut off.
            Text(
                text = state.fileName,
                maxLines = 1,
                style = TextStyleSaveFileName
            )
            Spacer(modifier = Modifier.height(4.dp * screenScale()))
            Text(
                text = getTextDetail(state),
                maxLines = 1,
                style = TextStyleSaveFileInfo
            )
        }
        // Each click the modifier passes on logs "hit_9_3" first and then calls clickRename. The
        // icon has no content description, so screen readers give no label for this rename action.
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
