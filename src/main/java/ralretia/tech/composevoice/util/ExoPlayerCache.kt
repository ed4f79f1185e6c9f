/*
 * Lazily creates one SimpleCache in the app cache directory under media_cache, evicting least
 * recently used data past 200 MiB.
 */
package ralretia.tech.composevoice.util

import android.content.Context
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

object ExoPlayerCache {
    private var simpleCache: SimpleCache? = null
    fun getInstance(context: Context): SimpleCache {
        // Later calls return the first instance, and their context is ignored.
        if (simpleCache == null) simpleCache =
            SimpleCache(
                File(context.cacheDir, "media_cache"), LeastRecentlyUsedCacheEvictor(
                    (200 * 1024 * 1024).toLong()
                ), StandaloneDatabaseProvider(context)
            )
        return simpleCache!!
    }
}
