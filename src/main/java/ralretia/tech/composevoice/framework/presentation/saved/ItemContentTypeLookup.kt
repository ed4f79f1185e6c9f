/*
 * Turns a list index into a content type by applying contentType to items[index].
 */
package ralretia.tech.composevoice.framework.presentation.saved

class ItemContentTypeLookup(
    private val contentType: ((item: Any) -> Any?),
    private val items: List<Any>,
) : ((Int) -> Any?) {

    override fun invoke(index: Int): Any? =
        contentType.invoke(items[index])
}
