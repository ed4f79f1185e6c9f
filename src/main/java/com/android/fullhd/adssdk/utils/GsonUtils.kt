/*
 * One Gson, built on first use and shared for all parsing.
 */
package com.android.fullhd.adssdk.utils

import com.google.gson.Gson

object GsonUtils {
    val gson: Gson by lazy { Gson() }
}
