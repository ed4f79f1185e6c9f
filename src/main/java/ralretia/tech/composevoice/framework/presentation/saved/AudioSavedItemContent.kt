/*
 * Draws one row of the saved-audio lazy list. For the given index it takes the FileModel from
 * items and reads the playing and selection fields of the shared SavedState. It then calls
 * ItemAudioSaved with five callbacks. Each callback is a small action object that sends a
 * SavedEvent to the view model. Each one lives in its own remembered slot, so recomposition hands
 * the row the same instance until an input it captures changes.
 */
package ralretia.tech.composevoice.framework.presentation.saved

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import ralretia.tech.composevoice.business.domain.FileModel

/**
 * Every row shares these three. items is read by index, so it must cover each index the list
 * requests.
 */
class AudioSavedItemContent(
    private val items: List<FileModel>,
    private val state: State<SavedState>,
    private val viewModel: AudioSavedViewModel,
) : (
        LazyItemScope.(Int, Composer, Int) -> Unit
) {

    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")

        // Change-tracking bits for the item scope and the index
        var dirty = changed
        // Bits 2 and 4 record whether the scope changed. If the caller left both clear, the
        // composer is asked, and the code sets 4 for changed and 2 for unchanged.
        if ((changed and 6) == 0) {
            dirty = changed or if (composer.changed(value = scope)) {
                4
            } else {
                2
            }
        }

        // Bits 16 and 32 do the same for the index.
        if ((changed and 48) == 0) {
            dirty = dirty or if (composer.changed(value = index)) {
                32
            } else {
                16
            }
        }

        // The body is skipped only when dirty masked with 147 equals 146, meaning bits 2, 16 and
        // 128 are set and bit 1 is clear. For example, changed = 0 with scope and index unchanged
        // gives dirty = 18, and 18 and 147 is 18, so the row is drawn.
        if (composer.shouldExecute(
                (dirty and 147) != 146,
                dirty and 1,
            )
        ) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                )
            }

            val fileItem: FileModel = items[index]

            composer.startReplaceGroup(-1335722173)

            val audioPlaying: AudioPlaying =
                state.value.audioPlaying

            // Options show on this row only when it is the selected file and the options flag is
            // on.
            val isOpAudio: Boolean =
                fileItem.id == state.value.audioSelect.id &&
                        state.value.isShowOp

            composer.startReplaceGroup(95464800)

            // The play/pause action reads state when it runs, so state counts as an input of this
            // slot besides the file and the view model.
            val invalid = composer.changedInstance(value = fileItem) or
                    composer.changed(value = state) or
                    composer.changedInstance(value = viewModel)

            var rememberedValue: Any? = composer.rememberedValue()
            // Composer.Empty means the slot was never filled, as on first composition. The action
            // is rebuilt then or when an input changed, and otherwise the stored one is reused.
            if (invalid || rememberedValue == Composer.Empty) {
                rememberedValue = PlayPauseAudioAction(
                    fileModel = fileItem,
                    viewModel = viewModel,
                    state = state,
                )
                composer.updateRememberedValue(value = rememberedValue)
            }

            // The cast holds because this group only ever stores a PlayPauseAudioAction.
            val playPauseAction = rememberedValue as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(95488092)

            val information = composer.changedInstance(value = viewModel) or
                    composer.changedInstance(value = fileItem)

            rememberedValue = composer.rememberedValue()
            if (information || rememberedValue == Composer.Empty) {
                rememberedValue = PlaySwitchAudioAction(
                    viewModel = viewModel,
                    fileModel = fileItem,
                )
                composer.updateRememberedValue(value = rememberedValue)
            }

            val playSwitchAction = rememberedValue as (Boolean) -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(95508255)

            val info = composer.changedInstance(value = viewModel) or
                    composer.changedInstance(value = fileItem)

            rememberedValue = composer.rememberedValue()
            if (info || rememberedValue == Composer.Empty) {
                rememberedValue = DragPlayAudioAction(
                    viewModel = viewModel,
                    fileModel = fileItem,
                )
                composer.updateRememberedValue(value = rememberedValue)
            }

            val dragPlayAction = rememberedValue as (Long, Boolean, Boolean) -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(95534065)

            val int = composer.changedInstance(value = viewModel) or
                    composer.changedInstance(value = fileItem)

            rememberedValue = composer.rememberedValue()
            if (int || rememberedValue == Composer.Empty) {
                rememberedValue = ShowOpAudioAction(
                    viewModel = viewModel,
                    fileModel = fileItem,
                )
                composer.updateRememberedValue(value = rememberedValue)
            }

            val showOpAction = rememberedValue as (Boolean) -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(95545668)

            // The dialog action captures only the view model, so a different file does not rebuild
            // it.
            val param = composer.changedInstance(value = viewModel)

            rememberedValue = composer.rememberedValue()
            if (param || rememberedValue == Composer.Empty) {
                rememberedValue = ShowDialogItemOpAction(
                    viewModel = viewModel,
                )

                composer.updateRememberedValue(value = rememberedValue)
            }

            val showDialogItemOpAction = rememberedValue as (Int) -> Unit
            composer.endReplaceGroup()

            ItemAudioSaved(
                fileModel = fileItem,
                audioPlaying = audioPlaying,
                isOpAudio = isOpAudio,
                onPlayPause = playPauseAction,
                onPlaySwitch = playSwitchAction,
                onDragPlay = dragPlayAction,
                onShowMore = showOpAction,
                onDialogItemOp = showDialogItemOpAction,
                composer = composer,
                changed = 0,
            )
            composer.endReplaceGroup()

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When skipped, the composer keeps what the row emitted last time instead of running
            // the body.
            composer.skipToGroupEnd()
        }
    }
}
