package ralretia.tech.composevoice.framework.presentation.audio_from_device

/**
 * Content type of the row at the given index; every row shares the same (null) type.
 */
class AudioFromDeviceItemContentType(
    internal val items: List<*>
) : (Int) -> Any? {

    /**
     * The item is read only so that an out-of-range index fails here as it does in the key lookup.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
