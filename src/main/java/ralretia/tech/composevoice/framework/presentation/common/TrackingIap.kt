/*
 * Sends Firebase Analytics events with built or empty parameters, and gates screen calls with a
 * shared flag that turns off for two seconds.
 */
package ralretia.tech.composevoice.framework.presentation.common

import android.os.Bundle
import android.os.Handler
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder

var logTr = true
fun FirebaseAnalytics.logParams(trackingName: String, block: ParametersBuilder.() -> Unit) {
    val bundle = ParametersBuilder().apply(block).bundle
    logEvent(trackingName, bundle)
}

fun FirebaseAnalytics.logEvent(eventName: String) {
    val bundle = Bundle.EMPTY
    logEvent(eventName, bundle)
}

fun FirebaseAnalytics.logScreen(screenName: String) {
    // Calls while logTr is false or with a blank name do nothing; Handler() needs a thread with a
    // Looper.
    if (logTr && screenName.isNotBlank()) {
        logTr = false
        Handler().postDelayed({
            logTr = true
        }, 2000)
    }
}
