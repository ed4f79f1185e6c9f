/*
 * Turns a list index into a key by applying key to items[index].
 */
package ralretia.tech.composevoice.framework.presentation.saved

class ItemKeyLookup(
    private val key: ((item: Any) -> Any),
    private val items: List<Any>,
) : ((Int) -> Any) {

    override fun invoke(index: Int): Any =
        key.invoke(items[index])
}
