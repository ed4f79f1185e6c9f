/*
 * Holds only a file-private TAG constant, compiled into the JVM class CacheSourceKt.
 */
@file:JvmName("CacheSourceKt")

package androidx.network.hdteam.hd_network.model

private const val TAG = "CacheSource"
