/*
 * Embeds a PlayerView, centered horizontally inside a column, in Compose and binds it to the given
 * player.
 */
package ralretia.tech.composevoice.framework.presentation.savefile

import android.content.Context

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

public class SaveFileScreenPlayer(
  private val scope: ColumnScope,
  private val player: SimpleExoPlayer,
) {
  @Composable
  public operator fun invoke() {
    // align is a ColumnScope member, so the stored scope is needed to build this modifier.
    val modifier = with(scope) { Modifier.align(Alignment.CenterHorizontally) }
    // The factory creates the view once, with controls hidden. The update block runs again on
    // recomposition and sets the player each time.
    AndroidView(
      factory = { ctx: Context ->
        val view = PlayerView(ctx)
        view.useController = false
        view
      },
      modifier = modifier,
      update = { playerView: PlayerView ->
        playerView.player = player
      },
    )
  }
}
