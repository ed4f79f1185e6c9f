/*
 * Holds the home screen's UI state; every field defaults to empty or false.
 */
package ralretia.tech.composevoice.framework.presentation.home

data class HomeState(
    val notes: List<String> = listOf(),
    var isOrderSectionVisible: Boolean = false,
    val isFirstOpenStore: Boolean = false,
    val showDialogRate: Boolean = false
)
