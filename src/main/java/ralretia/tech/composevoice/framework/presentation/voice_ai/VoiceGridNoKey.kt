/*
 * A key function that ignores its item and always returns null.
 */
package ralretia.tech.composevoice.framework.presentation.voice_ai

private object VoiceGridNoKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
