/*
 * Adds a fixed current_screen value to an analytics event when invoked with a ParametersBuilder.
 */
package ralretia.tech.composevoice.framework.presentation.home

import com.google.firebase.analytics.ktx.ParametersBuilder

object ShowRateLogParams : (ParametersBuilder) -> Unit {
    override fun invoke(logParams: ParametersBuilder) {
        logParams.param("current_screen", "open_screen_4")
    }
}
