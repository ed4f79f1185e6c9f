/*
 * Holds onboarding UI state: page position, ad visibility and whether get-started is enabled.
 */
package ralretia.tech.composevoice.framework.presentation.onboarding

data class OnboardingState(
  var currentPosition: Int = 0,
  var isShowAds: Boolean = true,
  var isActiveGetStarted: Boolean = false
)
