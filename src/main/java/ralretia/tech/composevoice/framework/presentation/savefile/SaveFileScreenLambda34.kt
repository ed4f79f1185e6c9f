/*
 * Stores every argument of a save-screen content call so that Compose can run it again as a
 * function of (Composer, Int). The stored values go through unchanged in constructor order. The
 * Composer comes from the call and is placed between owner and index.
 */
package ralretia.tech.composevoice.framework.presentation.savefile

import androidx.compose.runtime.Composer
import androidx.lifecycle.LifecycleOwner

import com.google.android.exoplayer2.SimpleExoPlayer

import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel

/**
 * Recomposition entry point that re-invokes [SaveFileScreenContent] with the captured arguments.
 */
public class SaveFileScreenLambda34(
  private val state: SaveFileState,
  private val model: IapViewModel,
  private val fileName: String,
  private val showDialogRename: Boolean,
  private val showDialogSetAs: Boolean,
  private val showRate: Boolean,
  private val player: SimpleExoPlayer,
  private val onAction7: () -> Unit,
  private val onAction8: () -> Unit,
  private val onEvent: (SaveFileEvent) -> Unit,
  private val onAction10: () -> Unit,
  private val onAction11: () -> Unit,
  private val onAction12: () -> Unit,
  private val onAction13: () -> Unit,
  private val onAction14: () -> Unit,
  private val onAction15: () -> Unit,
  private val owner: LifecycleOwner,
  private val index: Int,
  private val offset: Int,
  private val limit: Int,
) : Function2<Composer, Int, Unit> {
  /**
   * p2 is not forwarded. Only the Composer from this call reaches the content.
   */
  public override fun invoke(p1: Composer, p2: Int) {
    // Arguments are positional and must match the parameter list of SaveFileScreenContent exactly.
    // Swapping two values of the same type, such as the () -> Unit actions or the three Ints,
    // would still compile but would wire the wrong handler or number.
    SaveFileScreenContent(
      state,
      model,
      fileName,
      showDialogRename,
      showDialogSetAs,
      showRate,
      player,
      onAction7,
      onAction8,
      onEvent,
      onAction10,
      onAction11,
      onAction12,
      onAction13,
      onAction14,
      onAction15,
      owner,
      p1,
      index,
      offset,
      limit,
    )
  }
}
