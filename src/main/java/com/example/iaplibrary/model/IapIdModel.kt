/*
 * Holds the list of store product ids and types, read from a JSON array asset.
 */
package com.example.iaplibrary.model

import android.content.Context
import com.google.gson.Gson

/**
 * A product id to load from the store, with its type ("inapp" or "subs"), as listed in the asset
 * JSON that initIap names.
 */
data class IapIdModel(
    val productId: String,
    val type: String
) {
    companion object {
        fun getDataInput(context: Context, assetFileName: String): List<IapIdModel> {
            // Reads the whole asset as text, and use closes the reader even when reading throws. A
            // missing asset makes open throw.
            val json = context.assets.open(assetFileName).bufferedReader().use { it.readText() }
            return Gson().fromJson(json, Array<IapIdModel>::class.java).toList()
        }
    }
}
