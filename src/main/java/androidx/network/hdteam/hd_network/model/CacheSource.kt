package androidx.network.hdteam.hd_network.model

/**
 * Defines the source to load cache from.
 */
enum class CacheSource {
    /** Load from assets folder. */
    ASSET,
    /** Load from app's internal storage. */
    INTERNAL,
    SMART,
    /** Never use cache for this request. */
    NO_CACHE
}
