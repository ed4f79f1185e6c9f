/*
 * Keeps in-memory debug records of ad activity: a capped log list per ad space and four per-ad
 * counters (start loading, loaded, failed, impression), all held in concurrent maps on this
 * singleton. registerAdCallbackDebug feeds the counters from SDK callbacks. putLog appends entries
 * only while a debug flag is on. getLogBySpace reads a space's entries, and exportLogToFile writes
 * them to a file on the IO dispatcher, then reports the path or an error on the main thread.
 */
package com.android.fullhd.adssdk.debug.ui.table_view_log_detail

import android.content.Context
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.callback.AdCallback
import com.android.fullhd.adssdk.debug.model.AdDebugLogDetailModel
import com.android.fullhd.adssdk.model.AdModel
import com.android.fullhd.adssdk.model.AdSDKError
import com.android.fullhd.adssdk.utils.AdsSDKCurrentConfig
import com.android.fullhd.adssdk.utils.AdsSDKInfo
import com.android.fullhd.adssdk.utils.FileUtils
import com.android.fullhd.adssdk.utils.TimeUtils
import java.io.BufferedWriter
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object StorageLogAdUtil {
    /**
     * Keyed by the ad's spaceName; each list holds entries oldest first.
     */
    val mapSpaceWithLog by lazy {
        ConcurrentHashMap<String, MutableList<AdDebugLogDetailModel>>()
    }

    /**
     * With 35 entries already stored, adding a 36th evicts the first, so a list never grows past
     * 35.
     */
    val MAX_LOGS_PER_SPACE = 35

    /**
     * Counter maps keyed by the AdModel instance, so counting follows AdModel's equals and
     * hashCode.
     */
    var adMapImpression = ConcurrentHashMap<AdModel, Int>()
    var adMapLoaded = ConcurrentHashMap<AdModel, Int>()
    var adMapRequest = ConcurrentHashMap<AdModel, Int>()
    var adMapLoadError = ConcurrentHashMap<AdModel, Int>()


    fun incrementAdMapCount(map: ConcurrentHashMap<AdModel, Int>, ad: AdModel) {
        // merge stores 1 for an unseen ad and otherwise adds one to the old value, atomically per
        // key.
        map.merge(ad, 1) { oldValue, _ -> oldValue + 1 }
    }

    fun getAdMapCount(map: ConcurrentHashMap<AdModel, Int>, ad: AdModel): Int {
        // Returns 0 for an ad that was never counted in this map.
        return map[ad] ?: 0
    }

    fun registerAdCallbackDebug() {
        // Each override runs the interface's default first, then bumps the counter that matches
        // its event.
        AdsSDK.registerAdCallback(object : AdCallback {
            override fun onAdFailedToLoad(adsModel: AdModel, id: String, error: AdSDKError?) {
                super.onAdFailedToLoad(adsModel, id, error)
                incrementAdMapCount(adMapLoadError,adsModel)
            }

            override fun onAdImpression(adsModel: AdModel, id: String) {
                super.onAdImpression(adsModel, id)
                incrementAdMapCount(adMapImpression , adsModel)
            }

            override fun onAdLoaded(adsModel: AdModel, id: String) {
                super.onAdLoaded(adsModel, id)
                incrementAdMapCount(adMapLoaded, adsModel)
            }

            override fun onAdStartLoading(adsModel: AdModel, id: String) {
                super.onAdStartLoading(adsModel, id)
                incrementAdMapCount(adMapRequest , adsModel)
            }
        })
    }

    fun putLog(adModel: AdModel, idAds: String, callbackName: String, message: String = "") {
        // With both debug flags off, the call records nothing.
        if (AdsSDKCurrentConfig.Debug._showDebugView || AdsSDKCurrentConfig.Debug._enableTriggerOpenDebug) {
            // For these four callbacks the passed message is dropped and replaced by the ad
            // network read from the loader's response info.
            val finalMessage =
                if (callbackName in listOf(
                        "onAdShowedFullScreenContent",
                        "onAdLoaded",
                        "onAdImpression",
                        "onAdClicked"
                    )
                ) {
                    "Network: ${AdsSDKInfo.getAdmobNetwork(AdsSDKInfo.getResponseInfoAdLoader(adModel))}"
                } else
                    message

            val item = AdDebugLogDetailModel(
                adModel.spaceName, adModel, callbackName, finalMessage, System.currentTimeMillis()
            )

            // compute runs atomically per key, so concurrent putLog calls for one space cannot
            // interleave the add and the trim.
            mapSpaceWithLog.compute(adModel.spaceName) { _, existingList ->
                (existingList ?: mutableListOf()).apply {
                    add(item)
                    // Drop the oldest entry once the per-space limit is exceeded
                    if (size > MAX_LOGS_PER_SPACE) {
                        // New items go to the end, so index 0 is always the oldest.
                        removeAt(0)
                    }
                }
            }
        }
    }

    fun getLogBySpace(spaceName: String): List<AdDebugLogDetailModel> {
        // A space with no logs yields an empty list instead of null.
        return mapSpaceWithLog[spaceName] ?: emptyList()
    }

    fun clearLogWithSpace(
        map: ConcurrentHashMap<String, MutableList<AdDebugLogDetailModel>>, spaceName: String
    ) {
        // Replaces the space's entries with a new empty list, so the next putLog starts a fresh
        // history.
        mapSpaceWithLog.compute(spaceName) { _, _ ->
            mutableListOf()
        }
    }

    fun exportLogToFile(
        context: Context, spaceName: String, onDone: (String) -> Unit = {}, onError: (String) -> Unit = {}
    ) {
        // Any exception thrown in the IO coroutine is delivered to onError on the main thread as
        // its string form.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            CoroutineScope(Dispatchers.Main).launch {
                onError(throwable.toString())
            }
        }
        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            val list = getLogBySpace(spaceName)

            // With no entries, onError gets "List empty !" and no file is created.
            if (list.isEmpty()) {
                CoroutineScope(Dispatchers.Main).launch {
                    onError("List empty !")
                }
                return@launch
            }

            val ads = AdsSDK.getAdsBySpaceName(spaceName)
            // If the SDK has no ads for this space, nothing is written and neither callback fires.
            ads?.let {
                val pathExportLog = FileUtils.getPathExportLog(context, it)
                // use closes the whole writer chain even when a write throws.
                PrintWriter(BufferedWriter(OutputStreamWriter(FileOutputStream(pathExportLog), Charsets.UTF_8))).use { writer ->
                    list.forEach {
                        // Each line left-aligns the formatted time in 25 columns and the callback
                        // name in 40, then the message.
                        writer.println(
                            "[%-25s] -> %-40s -> %s".format(
                                TimeUtils.formatTime( it.timeAt), it.callbackName, it.message
                            )
                        )
                    }
                }
                withContext(Dispatchers.Main) {
                    onDone(pathExportLog.path)
                }
            }
        }
    }
}
