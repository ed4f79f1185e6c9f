/*
 * Passes the chosen dialog number straight to the view model as SavedEvent.ShowDialogItemOp,
 * without naming any file.
 */
package ralretia.tech.composevoice.framework.presentation.saved

class ShowDialogItemOpAction(
    private val viewModel: AudioSavedViewModel,
) : (Int) -> Unit {

    override fun invoke(operationType: Int) {
        viewModel.onEvent(
            event = SavedEvent.ShowDialogItemOp(
                numberDialog = operationType,
            ),
        )
    }
}
