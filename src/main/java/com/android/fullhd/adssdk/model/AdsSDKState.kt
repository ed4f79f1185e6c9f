/*
 * The SDK's initialization stages, declared from not started to done.
 */
package com.android.fullhd.adssdk.model

enum class AdsSDKState {
    NOT_INITIALIZED,
    INITIALIZING,
    INITIALIZED
}
