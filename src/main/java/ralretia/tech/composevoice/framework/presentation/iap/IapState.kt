/*
 * Dialog and premium flags that IapViewModel replaces through copy on every handled event.
 */
package ralretia.tech.composevoice.framework.presentation.iap

data class IapState(
    val isShow: Boolean = false,
    val isPremium: Boolean = false,
    val nameTracking: String = "IAP_Appresume",
    val isShowFeedback: Boolean = false,
    val isShowFeedbackPayment: Boolean = false
)
