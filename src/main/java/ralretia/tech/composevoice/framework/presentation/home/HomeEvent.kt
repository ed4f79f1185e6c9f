/*
 * A closed set of four stateless singleton events, so a when over them can be exhaustive.
 */
package ralretia.tech.composevoice.framework.presentation.home

sealed class HomeEvent {
    object InitData : HomeEvent()
    object OpenStore: HomeEvent()
    object ShowDialogRate: HomeEvent()
    object RateOrFeedback: HomeEvent()
}
