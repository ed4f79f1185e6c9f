/*
 * Logs named analytics events through the Facebook App Events SDK and holds process-wide flags and
 * an ad-impression counter that callers read and set. init must run before logEvent, because
 * logEvent reads the lateinit context and throws if it was never set.
 */
package ralretia.tech.composevoice.util

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.facebook.appevents.AppEventsLogger

object MetaTracker {
    /**
     * Holds the application context, not the context passed in, so an Activity given to init is
     * not retained.
     */
    private lateinit var appContext: Context
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    private const val TAG = "MetaTracker"
    const val REWARDED_AD_COMPLETE = "rewarded_ad_complete"
    const val AUDIO_SAVED = "audio_saved"
    const val VOICE_EFFECT_APPLIED = "voice_effect_applied"
    const val CONTENT_SHARED = "content_shared"
    const val ADS_5_VIEWED = "ads_5_viewed"
    var isPushEventRewardComplete: Boolean = false
    var isPushEventEffectApplied: Boolean = false
    var isPushEventAudioSaved: Boolean = false
    var isPushEventContentShare: Boolean = false
    var amountAdImpression: Int = 0

    fun logEvent(eventName: String, params: Bundle? = null) {
        // A new logger is built on every call, and each event is also written to logcat.
        val fbLogger = AppEventsLogger.newLogger(appContext)
        if (params != null) {
            Log.d(TAG, "$eventName - $params")
            fbLogger.logEvent(eventName, params)
        } else {
            Log.d(TAG, eventName)
            fbLogger.logEvent(eventName)
        }
    }
}
