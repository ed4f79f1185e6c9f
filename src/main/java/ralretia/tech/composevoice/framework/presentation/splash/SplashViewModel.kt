/*
 * Decides where the splash screen goes next by reading MMKVUtils.isFirstOpen on each call; it
 * keeps no state and does not change that flag itself.
 */
package ralretia.tech.composevoice.framework.presentation.splash

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ralretia.tech.composevoice.util.MMKVUtils
import ralretia.tech.composevoice.util.Screen

@HiltViewModel
class SplashViewModel @Inject constructor() : ViewModel() {

    /**
     * The first open goes on to choose the language, every later open straight to home.
     */
    fun nextScreen(): String =
        if (MMKVUtils.isFirstOpen()) Screen.LanguageScreen.route else Screen.HomeScreen.route
}
