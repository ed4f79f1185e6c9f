/*
 * Makes TextToSpeech usable in tests. Construction reports SUCCESS through a main-looper post, and
 * the available and supported languages are exactly the three in VOICES. File synthesis writes a
 * Tone WAV on a new thread, between the progress listener's onStart and onDone.
 */
package ralretia.tech.composevoice.device

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import java.io.File
import java.util.Locale
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowTextToSpeech

/**
 * Device stand-in for the speech engine under Robolectric, whose own TextToSpeech never reports
 * ready and writes the bare text to the output file. This one connects (onInit SUCCESS, posted on
 * the main looper as a bound engine answers), offers the voices in [VOICES], and synthesizeToFile
 * writes a real WAV (Tone, 60 ms a character) and answers onStart/onDone from its own thread as an engine's binder thread does.
 */
@Implements(TextToSpeech::class)
class ShadowSpeechEngine : ShadowTextToSpeech() {
    companion object {
        val VOICES: Set<Locale> = setOf(Locale.US, Locale.FRANCE, Locale.GERMANY)
    }

    @Implementation
    override fun __constructor__(
        context: Context?,
        listener: TextToSpeech.OnInitListener?,
        engine: String?,
        packageName: String?,
        useFallback: Boolean
    ) {
        super.__constructor__(context, listener, engine, packageName, useFallback)
        // Posted rather than called, so onInit runs only when the main looper is idled, after the
        // constructor has returned.
        Handler(Looper.getMainLooper()).post { listener?.onInit(TextToSpeech.SUCCESS) }
    }

    @Implementation
    protected fun getAvailableLanguages(): Set<Locale> = VOICES

    /**
     * Only a locale equal to one in the set counts, so Locale.UK answers LANG_NOT_SUPPORTED.
     */
    @Implementation
    override fun isLanguageAvailable(locale: Locale): Int =
        if (locale in VOICES) TextToSpeech.LANG_COUNTRY_AVAILABLE else TextToSpeech.LANG_NOT_SUPPORTED

    @Implementation
    override fun synthesizeToFile(text: CharSequence, params: Bundle?, file: File, utteranceId: String?): Int {
        val durationMs = 60L * text.length
        // The listener is read once here, so one set after this call is not told about this
        // utterance.
        val listener = utteranceProgressListener
        Thread {
            listener?.onStart(utteranceId)
            Tone.writeWav(file, durationMs)
            listener?.onDone(utteranceId)
        }.start()
        // SUCCESS is returned before the file exists; only onDone marks it written. "hello" gives
        // 5 × 60 = 300 ms.
        return TextToSpeech.SUCCESS
    }
}
