/*
 * Decides whether a native ad should use a layout from Firebase Remote Config, and reads that
 * layout. The ad model's space name is the base config key, and "_collapse" and "_expand" are
 * added for the two variant layouts. The has-checks report false unless the shared
 * enableRemoteLayout switch is on. Fetched XML strings go to DynamicLayoutInflater to measure
 * heights.
 */
package com.android.fullhd.adssdk.utils.remote_layout

import android.content.Context
import android.view.ViewGroup
import com.android.fullhd.adssdk.model.AdModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

object DynamicLayoutHelper {

    /**
     * Same effect as assigning enableRemoteLayout directly; the flag is process-wide because this
     * is a singleton object.
     */
    fun setActiveRemoteLayout(enable: Boolean) {
        this.enableRemoteLayout = enable
    }

    /**
     * Off by default, so every has-check returns false until it is switched on.
     */
    var enableRemoteLayout = false


    internal fun getKeyRemoteLayoutFromAdModel(adModel: AdModel): String {
        return adModel.spaceName
    }

    internal fun getKeyRemoteLayoutCollapseFromAdModel(adModel: AdModel): String {
        // For spaceName "home_native" this gives "home_native_collapse".
        return getKeyRemoteLayoutFromAdModel(adModel) + "_collapse"
    }

    internal fun getKeyRemoteLayoutExpandFromAdModel(adModel: AdModel): String {
        return getKeyRemoteLayoutFromAdModel(adModel) + "_expand"
    }


    internal fun hasRemoteLayoutNative(adModel: AdModel): Boolean {
        if (enableRemoteLayout) {
            val allRemoteXml = Firebase.remoteConfig.all
            // Only the key's presence is checked, not its value.
            return allRemoteXml.containsKey(getKeyRemoteLayoutFromAdModel(adModel))
        }
        return false
    }

    internal fun hasRemoteLayoutCollapseNative(adModel: AdModel): Boolean {
        if (enableRemoteLayout) {
            val allRemoteXml = Firebase.remoteConfig.all
            return allRemoteXml.containsKey(getKeyRemoteLayoutCollapseFromAdModel(adModel))
        }
        return false
    }

    internal fun hasRemoteLayoutExpandNative(adModel: AdModel): Boolean {
        if (enableRemoteLayout) {
            val allRemoteXml = Firebase.remoteConfig.all
            return allRemoteXml.containsKey(getKeyRemoteLayoutExpandFromAdModel(adModel))
        }
        return false
    }


    internal fun readRawXmlToString(context: Context, resourceId: Int): String {
        val inputStream = context.resources.openRawResource(resourceId)
        // use closes the reader, and with it the resource stream, even if reading throws.
        return inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
    }

    internal fun readXmlRemote(keyRemote: String): String {
        return Firebase.remoteConfig.getString(keyRemote)
    }

    internal fun getHeightOfRemoteLayout(context: Context, keyRemote: String): Int {
        return DynamicLayoutInflater(context).getLayoutHeight(readXmlRemote(keyRemote))
    }

    internal fun getMiniHeightOfRemoteLayout(context: Context, adsModel: AdModel): Int? {
        // Always reads the expand layout's XML.
        return DynamicLayoutInflater(context).getLayoutMiniHeight(readXmlRemote(getKeyRemoteLayoutExpandFromAdModel(adsModel)))
    }


    fun previewForTesting(adContainer: ViewGroup, rawXml: Int) {
        val context = adContainer.context
        // Skips Remote Config and the enable switch and inflates a local raw resource.
        val root = DynamicLayoutInflater(context).inflateFrom(rawXml)
        adContainer.addView(
            root, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }
}
