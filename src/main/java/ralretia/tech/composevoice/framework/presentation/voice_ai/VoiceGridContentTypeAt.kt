/*
 * Adapts an item-based contentType lambda to index-based lookup through items[index].
 */
package ralretia.tech.composevoice.framework.presentation.voice_ai

private class VoiceGridContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
