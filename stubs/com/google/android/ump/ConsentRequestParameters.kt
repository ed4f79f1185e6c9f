// Stand-in for Google's User Messaging Platform (UMP consent): the parameters of a consent request.
package com.google.android.ump

class ConsentRequestParameters private constructor(val consentDebugSettings: ConsentDebugSettings?) {
    /**
     * Unlike UMP's builder, this one takes no under-age-of-consent tag.
     */
    class Builder {
        private var consentDebugSettings: ConsentDebugSettings? = null

        fun setConsentDebugSettings(settings: ConsentDebugSettings?): Builder = apply { consentDebugSettings = settings }

        fun build(): ConsentRequestParameters = ConsentRequestParameters(consentDebugSettings)
    }
}
