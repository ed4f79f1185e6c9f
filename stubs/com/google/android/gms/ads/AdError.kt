// Stand-in for Google Mobile Ads (play-services-ads), which cannot be had here: the error that a
// load or a show reports. Every load of this stand-in answers no fill.
package com.google.android.gms.ads

open class AdError(
    val code: Int,
    val message: String,
    val domain: String,
    val cause: AdError? = null,
) {
    /**
     * Plain text without the cause, where the SDK prints indented JSON that includes it.
     */
    override fun toString(): String = "{ Code: $code, Message: $message, Domain: $domain }"
}
