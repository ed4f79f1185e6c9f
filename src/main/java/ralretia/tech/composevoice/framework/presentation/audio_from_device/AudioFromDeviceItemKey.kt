package ralretia.tech.composevoice.framework.presentation.audio_from_device

/**
 * Builds the stable key of the row at the given index from the index and its item.
 */
class AudioFromDeviceItemKey<T>(
    internal val key: (Int, T) -> Any,
    internal val items: List<T>
) : (Int) -> Any {

    /**
     * An index outside the list throws here, so the keys must be read from the same list the rows
     * are built from.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
