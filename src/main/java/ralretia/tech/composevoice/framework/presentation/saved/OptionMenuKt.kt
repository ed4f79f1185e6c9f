/*
 * Shows an always-open dropdown of five actions and reports the chosen one as a Constants code.
 * OptionMenu builds one ItemMenuOp row per action, each pairing a string and a drawable resource,
 * and sends that row's code to onClickItem. Dismissing the menu calls onOpHide, and picking an
 * item does not, so the caller must stop composing the menu itself.
 */
package ralretia.tech.composevoice.framework.presentation.saved

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import timber.log.Timber
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.ui.theme.TextStyleStart
import ralretia.tech.composevoice.util.Constants

@Composable
fun OptionMenu(
    onClickItem: (index: Int) -> Unit,
    onOpHide: () -> Unit
) {

    DropdownMenu(
        expanded = true,
        onDismissRequest = {
            onOpHide()
        }
    ) {
        // Row order here sets on-screen order, and each row forwards only its code.
        ItemMenuOp(R.string.content_detail, R.drawable.ic_info) {
            Timber.d("Tester4242 AAAAAAA")
            onClickItem(Constants.IS_DETAIL)
        }
        ItemMenuOp(R.string.content_share, R.drawable.ic_share) {
            onClickItem(Constants.IS_SHARE)
        }
        ItemMenuOp(R.string.content_rename, R.drawable.ic_pen) {
            onClickItem(Constants.IS_RENAME)
        }
        ItemMenuOp(R.string.content_set_as, R.drawable.ic_notifications_black) {
            onClickItem(Constants.IS_SET_AS)
        }
        ItemMenuOp(R.string.content_delete, R.drawable.ic_delete) {
            onClickItem(Constants.IS_DELETE)
        }
    }
}

@Composable
fun ItemMenuOp(
    title: Int,
    icon: Int,
    onClick: () -> Unit
) {

    // A 48 dp height with a 10:3 aspect ratio makes each row 160 dp wide.
    DropdownMenuItem(modifier = Modifier
        .height(48.dp)
        .aspectRatio(10f / 3f), onClick = {
        onClick()
    }) {
        // The icon gets an empty description and the title text carries the label.
        Image(painter = painterResource(icon), contentDescription = "")
        Spacer(modifier = Modifier.size(20.dp))
        Text(text = stringResource(title), style = TextStyleStart)
    }
}
