/*
 * Per-space queries that every ad format answers: the status of a space, its cache key, and
 * destroying that space's ad.
 */
package com.android.fullhd.adssdk.callback

import com.android.fullhd.adssdk.model.AdStatus

/** What every ad format answers about the spaces it holds. */
interface AdBehavior {
    fun getStatusBySpace(space: String): AdStatus?

    fun getKeyCached(space: String): String

    fun destroyAdBySpace(space: String)
}
