/*
 * Caches OkHttp request/response pairs on disk and in memory, with each entry named by an MD5 hex
 * key built from the request. Saving, clearing and the startup load are queued on one background
 * thread and run there one at a time, in the order they were submitted. Reads run on the caller's
 * thread and look in the in-memory map first, then the cache file, then an asset under the same
 * folder name. Subclasses can change how the key is built and can transform the serialized text.
 * Any file or asset being read goes through transformBeforeReadCache, so that method must undo
 * transformBeforeWriteCache. The debug flag lives in the companion and is shared by every
 * instance.
 */
package androidx.network.hdteam.hd_network.cache

import android.content.Context
import android.util.Log
import androidx.network.hdteam.hd_network.model.CacheSource
import androidx.network.hdteam.hd_network.model.CacheSource.ASSET
import androidx.network.hdteam.hd_network.model.CacheSource.INTERNAL
import androidx.network.hdteam.hd_network.model.CacheSource.NO_CACHE
import androidx.network.hdteam.hd_network.model.CacheSource.SMART
import androidx.network.hdteam.hd_network.model.CachedNetworkCall
import androidx.network.hdteam.hd_network.model.CachedRequest
import androidx.network.hdteam.hd_network.model.CachedResponse
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * The isDebug argument overwrites the shared companion flag, so the most recently constructed
 * instance decides logging for all of them.
 */
open class CacheManager(
    isDebug: Boolean,
    private val context: Context,
    private val cacheFolderName: String = "cached_folder"
) {
    private val isDebugMode = isDebug
    private val TAG = "CacheManager"
    private val cacheDir = File(context.cacheDir, cacheFolderName)
    /**
     * Keys are the cache file names. The map is concurrent because the executor thread writes to
     * it while callers read it.
     */
    private val cachedCallsInMemory = ConcurrentHashMap<String, CachedNetworkCall>()
    /**
     * Having a single thread keeps queued saves, loads and clears from overlapping.
     */
    private val ioExecutor = Executors.newSingleThreadExecutor()

    companion object {
        const val keyHeaderCached = "X-Cache-HDTeam"
        private var _isDebug = false
        val isDebug: Boolean
            get() {
                return _isDebug
            }
        internal fun logeCachedDebug(tag: String, mess: String) {
            // The tag is cut to 23 characters, which is the Android log tag limit. For example,
            // "CM-CacheManager" has 15 characters and is kept whole.
            if (isDebug) Log.e("CM-$tag".take(23), "$mess")
        }

        internal fun logeCachedSpace(tag: String) {
            // An empty message is logged as a visual separator around save messages.
            if (isDebug) logeCachedDebug(tag, "")
        }

        private var _enable = true
        val enable: Boolean
            get() = _enable

        fun setEnableCached(enable: Boolean) {
            _enable = enable
        }
    }

    init {
        _isDebug = isDebug
        runCatching {
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
        }.onFailure {
            logeCachedDebug(TAG, "Failed create path file cache $it")
        }
        // The load is only queued here, so the constructor returns before any file is read. Reads
        // made before the load finishes fall back to reading the file directly.
        loadAllCachedCallsIntoMemory()
        if (isDebugMode) CachedIgnore.logConfig()
    }

    /**
     * The key combines method, URL, body text and the values of four headers. Header names are
     * matched case-insensitively and sorted, so header order does not change the key. For example,
     * a GET to u with no body and none of those headers hashes "GET-u--".
     */
    open fun generateCacheFileName(request: Request): String {
        try {
            val url = request.url.toString()
            val method = request.method
            val body =
                request.body?.let { body ->
                    try {
                        val buffer = Buffer()
                        // The body is serialized into a buffer to read it. If this throws
                        // IOException, the body counts as empty.
                        body.writeTo(buffer)
                        buffer.readUtf8()
                    } catch (e: IOException) {
                        null
                    }
                } ?: ""
            val sbHeaders = StringBuilder()
            request.headers.names().sorted().forEach { key ->
                when (key.lowercase()) {
                    "x-api-key", "authorization", "content-type", "accept" -> {
                        sbHeaders.append("$key=${request.header(key)};")
                    }

                    else -> Unit
                }
            }
            val safeUrl = "$method-$url-$body-$sbHeaders"
            return safeUrl.md5()
        } catch (e: Exception) {
            logeCachedDebug(TAG, "Failed create file name cache $e. You need override generateCacheFileName")
            // This fallback key uses only the URL, so requests that differ only in body or headers
            // share one file.
            return request.url.toString().md5()
        }
    }

    /**
     * Each digest byte becomes two lowercase hex digits, so the 16-byte MD5 digest yields a
     * 32-character name with no extension.
     */
    private fun String.md5(): String {
        val bytes = MessageDigest.getInstance("MD5").digest(this.toByteArray())
        val hashArray = "0123456789abcdef".toCharArray()
        return try {
            val buffer = CharArray(bytes.size * 2)
            for (i in bytes.indices) {
                // Masking with 0xFF turns the signed byte into 0..255. The byte -1 gives 255,
                // which produces 'f' and 'f'.
                val value = bytes[i].toInt().and(0xFF)
                buffer[2 * i] = hashArray[value.ushr(4)]
                buffer[2 * i + 1] = hashArray[value.and(0x0F)]
            }
            String(buffer)
        } catch (e: Exception) {
            // Formatting each byte with "%02x" produces the same lowercase hex as the loop above.
            bytes.joinToString("") { "%02x".format(it) }
        }
    }
    // --- Public API Methods
    /**
     * Saves an OkHttp Response to a cache file and memory on the IO executor.
     *
     * This function will consume the response body if `consumeBody` is true.
     * Failures are logged, not thrown.
     *
     * @param okHttpRequest The original OkHttp Request.
     * @param okHttpResponse The OkHttp Response to be cached.
     * @param consumeBody If true, the body will be read and consumed. Set to false for streaming.
     */
    fun saveCachedCall(
        okHttpRequest: Request,
        okHttpResponse: Response,
        consumeBody: Boolean,
    ) {
        // The call returns at once. isHaveCache or a read issued right after it may not see the
        // new entry yet.
        ioExecutor.execute {
            runCatching {
                val cachedResponse =
                    if (consumeBody) {
                        CachedResponse.fromOkHttpResponseConsumeBody(okHttpResponse, keyHeaderCached)
                    } else {
                        CachedResponse.fromOkHttpResponse(okHttpResponse, keyHeaderCached)
                    }
                val cachedRequest = CachedRequest.fromOkHttpRequest(okHttpRequest)
                val newCachedCall = CachedNetworkCall(cachedRequest, cachedResponse)
                // Saves use the same key as reads, so overriding generateCacheFileName changes
                // both.
                val file = generateCacheFileName(okHttpRequest)
                val cacheFile = File(cacheDir, file)
                runCatching {
                    // The parent is normally cacheDir. A key containing path separators would need
                    // a subfolder, which is created here.
                    val parentDir = cacheFile.parentFile
                    if (parentDir != null && !parentDir.exists()) {
                        logeCachedDebug(TAG, "Creating file parent directory: ${parentDir.absolutePath}")
                        parentDir.mkdirs()
                    }
                }.onFailure {
                    logeCachedDebug(TAG, "Creating file parent directory failed: $it")
                }
                // Write the JSON string to the file
                FileOutputStream(cacheFile).use { stream ->
                    val stringValue = newCachedCall.toStringValue { value -> transformBeforeWriteCache(value) }
                    // Only the file holds the transformed text. The in-memory map keeps the
                    // untransformed object.
                    stream.write(stringValue.toByteArray())
                }
                // Update the in-memory cache
                cachedCallsInMemory[file] = newCachedCall
                logeCachedSpace(TAG)
                logeCachedDebug(TAG, "Saved cache for ${okHttpRequest.url} to $cacheFile")
                logeCachedSpace(TAG)
            }.onFailure {
                logeCachedDebug(TAG, "Failed to save cache for ${okHttpRequest.url}: ${it.message}")
            }
        }
    }

    /**
     * This checks only the disk file, synchronously. Memory entries and assets are not consulted.
     */
    fun isHaveCache(okHttpRequest: Request): Boolean = File(cacheDir, generateCacheFileName(okHttpRequest)).exists()

    // --- Internal and Public Cache Retrieval Methods
    /**
     * Gets a cached network call from memory or file.
     *
     * @param request The OkHttp Request to get the cache for.
     * @return The CachedNetworkCall if found, otherwise null.
     */
    private fun getCachedCall(request: Request): CachedNetworkCall? =
        try {
            val fileName = generateCacheFileName(request)
            // 1. Try to get from in-memory cache first
            cachedCallsInMemory[fileName]?.let { return it }
            // 2. If not in memory, try to read from file
            val cacheFile = File(cacheDir, fileName)
            if (!cacheFile.exists()) {
                null
            } else {
                try {
                    val jsonString = cacheFile.readText()
                    val loadedCall = CachedNetworkCall.fromStringValue(jsonString) { value -> transformBeforeReadCache(value) }
                    // Storing the loaded call in memory lets later reads for this key skip the
                    // disk.
                    cachedCallsInMemory[fileName] = loadedCall
                    loadedCall
                } catch (e: Exception) {
                    logeCachedDebug(TAG, "Failed to read cached file ${cacheFile.name}: ${e.message}")
                    null
                }
            }
        } catch (e: Exception) {
            logeCachedDebug(TAG, "Failed get cache for ${request.url} - $e")
            null
        }

    open fun transformBeforeReadCache(value: String): String = value

    open fun transformBeforeWriteCache(value: String): String = value

    /**
     * Loads all cache files from disk into memory on initialization.
     */
    private fun loadAllCachedCallsIntoMemory() {
        runCatching {
            ioExecutor.execute {
                cacheDir.listFiles()?.forEach { file ->
                    if (file.isFile && file.extension.equals("")) {
                        try {
                            val jsonString = file.readText()
                            val cachedCall = CachedNetworkCall.fromStringValue(jsonString, this::transformBeforeReadCache)
                            cachedCallsInMemory[file.name] = cachedCall
                        } catch (e: Exception) {
                            logeCachedDebug(TAG, "Failed to load cached file ${file.name} into memory: ${e.message}")
                        }
                    }
                }
                logeCachedDebug(TAG, "CacheManager: Loaded ${cachedCallsInMemory.size} cached calls into memory.")
            }
        }.onFailure {
            logeCachedDebug(TAG, "Failed to loadAllCachedCallsIntoMemory : $it")
        }
    }

    /**
     * Reads a cached network call from the assets folder.
     * @param fileName The name of the file in the assets folder.
     * @return The CachedNetworkCall if found, otherwise null.
     */
    private fun readCachedCallFromAssets(fileName: String): CachedNetworkCall? =
        try {
            // Bundled assets must sit under the same folder name and be named by the same hash
            // key.
            val json = context.assets.open("$cacheFolderName/$fileName").use { inputStream ->
                inputStream.bufferedReader().use { reader ->
                    reader.readText()
                }
            }
            // Asset results are not added to the in-memory map, so every asset lookup opens and
            // parses the asset again.
            CachedNetworkCall.fromStringValue(json, this::transformBeforeReadCache)
        } catch (e: Exception) {
            logeCachedDebug(TAG, "Failed to read cache from assets '$fileName': ${e.message}")
            null
        }

    /**
     * Deletes a specific cache file.
     *
     * @param request The original request to invalidate.
     * @return True if the file was successfully deleted, false otherwise.
     */
    fun deleteCachedCall(request: Request): Boolean {
        val fileName = generateCacheFileName(request)
        // Deletion runs on the calling thread rather than the executor, so it is not ordered
        // relative to saves that are already queued.
        val deleted = File(cacheDir, fileName).delete()
        if (deleted) {
            // The memory entry is removed only when the file delete reports success.
            cachedCallsInMemory.remove(fileName)
            logeCachedDebug(TAG, "Deleted cache file $fileName")
        } else {
            logeCachedDebug(TAG, "Failed to delete cache file $fileName")
        }
        return deleted
    }

    /**
     * Clears all files from the cache directory
     */
    fun clearAllCaches() {
        ioExecutor.execute {
            // Only top-level files are deleted. Subdirectories and their contents are left in
            // place.
            cacheDir.listFiles()?.forEach { file ->
                if (file.isFile) file.delete()
            }
            cachedCallsInMemory.clear()
            logeCachedDebug(TAG, "Cleared all custom caches.")
        }
    }

    /**
     * Gets a cached network call from the given cache source.
     *
     * @param cachedSource Where to look for the cache.
     * @param request The OkHttp Request to get the cache for.
     * @return The CachedNetworkCall if found, otherwise null.
     */
    fun getCacheCall(
        cachedSource: CacheSource,
        request: Request,
    ): CachedNetworkCall? {
        // SMART tries the internal cache first and then assets. ASSET and INTERNAL each check a
        // single source, and NO_CACHE always returns null.
        val result = when (cachedSource) {
            SMART -> {
                val cachedInEncrypted = getCachedCall(request)
                if (cachedInEncrypted != null) {
                    logeCachedDebug(TAG, "Get cached from $SMART<=>$INTERNAL -> success = ${cachedInEncrypted != null}")
                    cachedInEncrypted
                } else {
                    // The asset name is the same hash that internal files use.
                    val cachedInAssets = readCachedCallFromAssets(generateCacheFileName(request))
                    logeCachedDebug(TAG, "Get cached from $SMART<=>$ASSET -> success = ${cachedInAssets != null}")
                    cachedInAssets
                }
            }

            ASSET -> {
                val cachedInAssets = readCachedCallFromAssets(generateCacheFileName(request))
                logeCachedDebug(TAG, "Get cached from $ASSET -> success = ${cachedInAssets != null}")
                cachedInAssets
            }

            INTERNAL -> {
                val cachedInEncrypted = getCachedCall(request)
                logeCachedDebug(TAG, "Get cached from $INTERNAL -> success = ${cachedInEncrypted != null}")
                cachedInEncrypted
            }

            NO_CACHE -> {
                logeCachedDebug(TAG, "Disable cached by config !")
                null
            }
        }
        return result
    }
}
