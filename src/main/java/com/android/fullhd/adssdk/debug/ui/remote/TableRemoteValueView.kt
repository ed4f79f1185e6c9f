/*
 * Shows Firebase Remote Config keys and values as a debug list in which tapping a row copies its
 * value. Setup in init attaches the adapter, wires the back, clear and reload buttons, and fills
 * the list once. Clear resets the config and reload fetches and activates it. Both refresh the
 * list only from their completion listeners through updateListValue.
 */
package com.android.fullhd.adssdk.debug.ui.remote

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.databinding.LayoutTableRemoteValueDebugViewAdsSdkBinding
import com.android.fullhd.adssdk.debug.model.RemoteValueModel
import com.android.fullhd.adssdk.utils.LogUtils
import com.android.fullhd.adssdk.utils.extension.copyClipboard
import com.android.hdteam.backup_transfer.utils.setPreventDoubleClick
import com.android.fullhd.adssdk.utils.extension.showToast
import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

@SuppressLint("ViewConstructor")
class TableRemoteValueView constructor(
    context: Context, attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Row taps copy only the value string to the clipboard, not the key.
     */
    private val listAdapterRemoteValue =
        ListAdapterRemoteValueAdDebug(context) { model ->
            context.copyClipboard(model.value)
        }

    /**
     * Inflation attaches the layout to this view on first access, which happens inside init.
     */
    private val binding: LayoutTableRemoteValueDebugViewAdsSdkBinding by lazy {
        LayoutTableRemoteValueDebugViewAdsSdkBinding.inflate(
            LayoutInflater.from(context), this, true
        )
    }

    /**
     * Back does nothing until setOnClickBack supplies a callback.
     */
    private var mOnClickBack = {}

    init {
        // Setup errors are logged instead of thrown, so later steps are skipped and the view may
        // be only partly wired.
        runCatching {
            binding.recyclerLogRemoteValue.adapter = listAdapterRemoteValue

            binding.ivBack.setPreventDoubleClick {
                mOnClickBack()
            }
            binding.ivClear.setPreventDoubleClick {
                runCatching {
                    Firebase.remoteConfig.reset().addOnCompleteListener {
                        updateListValue()
                        context.showToast("Clear all value in remote config")
                    }
                }
            }
            binding.ivReload.setPreventDoubleClick {
                // The toast appears before the fetch starts, not when it finishes.
                context.showToast("Reload all value in remote config")
                fetchAllValue()
            }

            updateListValue()
        }.onFailure {
            LogUtils.error(TAG_STACK, it.toString())
        }
    }

    fun setOnClickBack(onClickBack: () -> Unit) {
        mOnClickBack = onClickBack
    }

    fun fetchAllValue() {
        runCatching {
            FirebaseApp.initializeApp(AdsSDK.app)
            val remoteConfig = Firebase.remoteConfig
            // A zero minimum interval lets each reload fetch from the server instead of reusing a
            // recently fetched result.
            val configSetting = remoteConfigSettings { minimumFetchIntervalInSeconds = 0 }
            remoteConfig.setConfigSettingsAsync(configSetting)
            remoteConfig.fetchAndActivate().addOnCompleteListener {
                updateListValue()
            }
        }.onFailure {
            LogUtils.error(TAG_STACK, it.toString())
        }
    }

    fun updateListValue() {
        // Failures here are dropped without logging.
        runCatching {
            listAdapterRemoteValue.submitList(
                Firebase.remoteConfig.all.map {
                    RemoteValueModel(
                        key = it.key,
                        value = Firebase.remoteConfig.getString(it.key)
                            .ifEmpty { it.value.asString() },
                    )
                }.toMutableList().sortedBy { it.value.length }
            )
        }
    }

    companion object {
        const val TAG_STACK = "TableRemoteValueView"
    }
}
