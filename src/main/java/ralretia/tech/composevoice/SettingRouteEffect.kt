/*
 * Overwrites the caller's shared state with the setting screen's route.
 */
package ralretia.tech.composevoice

import androidx.compose.runtime.MutableState
import ralretia.tech.composevoice.util.Screen

fun settingRouteEffect( nameScreen: MutableState<String>) {
    nameScreen.value = Screen.SettingScreen.route
}
