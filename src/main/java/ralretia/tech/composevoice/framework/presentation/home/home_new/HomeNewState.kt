/*
 * Holds the home screen's UI state, which is only a premium flag that defaults to false.
 */
package ralretia.tech.composevoice.framework.presentation.home.home_new

data class HomeNewState(
    val isPremium: Boolean = false
)
