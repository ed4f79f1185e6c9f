/*
 * States an AdLoader moves through; only LOADED, ERROR and DESTROYED release its waiters.
 */
package com.android.fullhd.adssdk.model

enum class AdStatus {
    LOADING,
    LOADED,
    SHOWED,
    ERROR,
    DESTROYED
}
