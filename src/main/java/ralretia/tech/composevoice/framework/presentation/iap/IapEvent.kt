/*
 * Events handled by IapViewModel.onEvent: each data class sets one or two IapState fields, and
 * Init reads premium from MMKVUtils.
 */
package ralretia.tech.composevoice.framework.presentation.iap

sealed class IapEvent {
    data class ShowDialogIap(val isShow: Boolean, val nameTracking: String) : IapEvent()
    data class ShowDialogFeedback(val isShow: Boolean) : IapEvent()
    data class ShowDialogPayment(val isShow: Boolean) : IapEvent()
    data class SetPremium(val isPremium: Boolean) : IapEvent()
    object Init : IapEvent()
}
