// Stand-in for Google Mobile Ads (play-services-ads): the error of a failed load, and the no-fill
// answer that every load of this stand-in gives, posted on the main looper as the real one does.
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper

class LoadAdError(
    code: Int,
    message: String,
    domain: String,
    cause: AdError? = null,
    val responseInfo: ResponseInfo? = null,
) : AdError(code, message, domain, cause) {

    internal companion object {
        const val ERROR_CODE_NO_FILL = 3
        const val ERROR_DOMAIN = "com.google.android.gms.ads"

        /** Answers a load request with no fill, later, on the main thread. */
        fun postNoFill(onFailed: (LoadAdError) -> Unit) {
            Handler(Looper.getMainLooper()).post {
                onFailed(LoadAdError(ERROR_CODE_NO_FILL, "No fill.", ERROR_DOMAIN, null, ResponseInfo()))
            }
        }
    }
}
