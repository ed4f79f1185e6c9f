/*
 * Keeps the onboarding screen state in a StateFlow and changes it in response to events. ShowAds
 * sets ad visibility. ActiveGetStarted turns get-started on and hides the ads together, or does
 * the reverse. ChangePageLast schedules get-started to switch on two seconds later on the main
 * thread.
 */
package ralretia.tech.composevoice.framework.presentation.onboarding

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

open class OnboardingViewModel @Inject constructor() : ViewModel() {
  /*region:Properties*/

  private val _state = MutableStateFlow(OnboardingState())
  val state: StateFlow<OnboardingState> = _state

  private var runable: Runnable? = null


  /*endregion:Properties*/

  /*region:Method*/

  fun onEvent(event: OnboardingEvent) {
    when (event) {
      is OnboardingEvent.ShowAds -> {
        _state.update {
          it.copy(isShowAds = event.isShow)
        }
      }
      is OnboardingEvent.ChangePageLast -> {
        // Only the first ChangePageLast schedules the callback; runable is never reset, so later
        // ChangePageLast events do nothing.
        if (runable == null) {
          runable = Runnable {
            _state.update {
              it.copy(isActiveGetStarted = true)
            }
          }
          val handler = Handler(Looper.getMainLooper())
          handler.postDelayed(runable!!, 2 * 1000L)
        }
      }
      is OnboardingEvent.ActiveGetStarted -> {
        _state.update {
          it.copy(isShowAds = !event.isActive, isActiveGetStarted = event.isActive)
        }
      }
    }
  }

  /*endregion:Method*/
}
