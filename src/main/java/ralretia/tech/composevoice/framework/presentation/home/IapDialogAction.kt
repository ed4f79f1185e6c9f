/*
 * When invoked, sends a ShowDialogIap event to the IAP view model, with the visible flag set to
 * true and tagged with this screen's name.
 */
package ralretia.tech.composevoice.framework.presentation.home

import ralretia.tech.composevoice.framework.presentation.iap.IapEvent
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel

internal class IapDialogAction(
    private val iapViewModel: IapViewModel,
    private val screenName: String
) : () -> Unit {
    override fun invoke() {
        iapViewModel.onEvent(IapEvent.ShowDialogIap(true, screenName))
    }
}
