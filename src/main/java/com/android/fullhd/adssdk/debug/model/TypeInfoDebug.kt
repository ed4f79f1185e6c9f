/*
 * The kinds of debug list row; InfoDebugApp.type defaults to TEXT.
 */
package com.android.fullhd.adssdk.debug.model

enum class TypeInfoDebug {
    HEADER,
    BUTTON,
    TEXT
}
