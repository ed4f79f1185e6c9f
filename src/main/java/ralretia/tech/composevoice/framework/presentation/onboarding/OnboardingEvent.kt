/*
 * Lists the onboarding screen's events: toggling the ad, reaching the last page and enabling the
 * get-started action.
 */
package ralretia.tech.composevoice.framework.presentation.onboarding

sealed class OnboardingEvent {
    data class ShowAds(val isShow: Boolean) : OnboardingEvent()
    object ChangePageLast : OnboardingEvent()
    data class ActiveGetStarted(val isActive: Boolean) : OnboardingEvent()
}
