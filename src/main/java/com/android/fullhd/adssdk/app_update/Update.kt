/*
 * Shows a dialog asking the user to update when the installed version name appears in
 * versionNameRequireUpdate, over the top activity that is not an ad screen. The list starts empty,
 * so nothing is shown until other code in the module fills it. checkShowUpdate reads the version,
 * picks the activity and builds the dialog, and the action button opens the store page and closes
 * the dialog.
 */
package com.android.fullhd.adssdk.app_update

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.utils.AppTaskUtils
import com.android.fullhd.adssdk.utils.LogUtils
import com.android.fullhd.adssdk.utils.extension.getActivityOnTopNotAds
import com.android.fullhd.adssdk.utils.extension.openMarket
import com.android.hdteam.backup_transfer.R
import com.android.hdteam.backup_transfer.utils.setPreventDoubleClick

/**
 * Tells the user that this app version is outdated (the ad config names it under
 * `versionNameRequireUpdate`) and offers the store page.
 */
object Update {
    /**
     * Only this module can set it. An exact string match against the app version name decides the
     * check, so "1.2" does not match "1.2.0".
     */
    internal var versionNameRequireUpdate: List<String> = emptyList()

    fun checkShowUpdate() {
        val versionName = AppTaskUtils.getAppVersion(AdsSDK.app)
        if (versionName !in versionNameRequireUpdate) return
        val activity = AdsSDK.getActivityOnTopNotAds() ?: return
        // Any exception thrown while building or showing the dialog is logged rather than thrown,
        // so the caller never sees a failure here.
        runCatching {
            val dialog = Dialog(activity)
            dialog.setContentView(R.layout.dialog_backup_transfer_common)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.findViewById<TextView>(R.id.tvTitleTop)?.setText(R.string.dear_user)
            dialog.findViewById<TextView>(R.id.tvDescription)
                ?.setText(R.string.your_current_app_version_is_outdated_new_features_and_important_bug_fixes_are_available_in_this_update)
            dialog.findViewById<TextView>(R.id.tvBottom)?.setText(R.string.the_current_version_will_no_longer_be_supported_soon)
            dialog.findViewById<TextView>(R.id.tvAction)?.apply {
                setText(R.string.update_now)
                setPreventDoubleClick {
                    activity.openMarket()
                    dialog.dismiss()
                }
            }
            dialog.findViewById<View>(R.id.ivIcon)?.visibility = View.VISIBLE
            dialog.show()
        }.onFailure { LogUtils.error("Update", "Could not show the update dialog: $it") }
    }
}
