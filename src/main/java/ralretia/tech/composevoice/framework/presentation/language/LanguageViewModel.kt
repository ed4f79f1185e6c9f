/*
 * Holds the current language selection in a StateFlow that the UI can observe.
 */
package ralretia.tech.composevoice.framework.presentation.language

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class LanguageViewModel @Inject constructor(
) : ViewModel() {
  /*region:Properties*/

  private val _state = MutableStateFlow(LanguageState())
  val state: StateFlow<LanguageState> = _state


  /*endregion:Properties*/

  /*region:Method*/

  fun setCurrentLanguage(currentLanguage: String) {
    // Sets a new state object; StateFlow does not emit when the code equals the current one,
    // because LanguageState compares by value.
    _state.value = LanguageState(currentLanguage)
  }

  fun onEvent(event: LanguageEvent) {

  }

  /*endregion:Method*/
}
