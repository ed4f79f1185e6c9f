/*
 * Inflates the switch table into this FrameLayout and ties each switch to a stored setting. Each
 * switch is set from its setting before its listener is attached, so the initial value is not
 * written back, and each later toggle writes straight through. The back image calls whichever
 * callback setOnClickBack last stored.
 */
package com.android.fullhd.adssdk.debug.ui.config_button

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.android.fullhd.adssdk.databinding.LayoutTableConfigButtonDebugViewAdsSdkBinding
import com.android.fullhd.adssdk.debug.data.PrefsHelper
import com.android.fullhd.adssdk.utils.AdsSDKCurrentConfig
import com.android.hdteam.backup_transfer.utils.setPreventDoubleClick

/**
 * The debug switches: show real ads in debug (kept across launches, read at the next init), keep
 * the debug view when the app's activities are gone, and the volume-key trigger.
 */
class TableConfigButtonDebugView(context: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(context, attributeSet) {

    /**
     * A no-op until setOnClickBack runs, so an early back tap does nothing.
     */
    private var mOnClickBack: () -> Unit = {}

    /**
     * Attaches the inflated layout to this view as its child.
     */
    private val binding = LayoutTableConfigButtonDebugViewAdsSdkBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.ivBack.setPreventDoubleClick { mOnClickBack() }
        // The real-ads switch writes through PrefsHelper, while the other two switches write
        // AdsSDKCurrentConfig.Debug fields directly.
        binding.switchShowAdReal.isChecked = PrefsHelper.isShowAdReal()
        binding.switchShowAdReal.setOnCheckedChangeListener { _, checked -> PrefsHelper.setShowAdReal(checked) }
        binding.switchKeepDebugView.isChecked = AdsSDKCurrentConfig.Debug._keepDebugViewWhenAppDestroy
        binding.switchKeepDebugView.setOnCheckedChangeListener { _, checked ->
            AdsSDKCurrentConfig.Debug._keepDebugViewWhenAppDestroy = checked
        }
        binding.switchTriggerDebug.isChecked = AdsSDKCurrentConfig.Debug._enableTriggerOpenDebug
        binding.switchTriggerDebug.setOnCheckedChangeListener { _, checked ->
            AdsSDKCurrentConfig.Debug._enableTriggerOpenDebug = checked
        }
    }

    fun setOnClickBack(onClickBack: () -> Unit) {
        mOnClickBack = onClickBack
    }
}
