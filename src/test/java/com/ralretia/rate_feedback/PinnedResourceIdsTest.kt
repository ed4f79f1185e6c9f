/*
 * Guards the fixed resource ids in the rate_feedback and backup_transfer R classes against the
 * app's resource table. Each id their code uses is paired with the type and entry name it must
 * resolve to, and the test looks the id up through the app's Resources. An id missing from the
 * table makes the lookup throw, and an id that now names another resource gives a different name,
 * so either case fails here.
 */
package com.ralretia.rate_feedback

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import android.content.Context

/**
 * The first commit's R.java files of rate_feedback and backup_transfer hold fixed ids: each one
 * their code uses must name the same resource in the app's resource table.
 */
@RunWith(AndroidJUnit4::class)
class PinnedResourceIdsTest {

    @Test
    fun everyIdTheLibraryRFilesUseNamesTheirResource() {
        val resources = ApplicationProvider.getApplicationContext<Context>().resources
        val used = listOf(
            R.layout.dialog_rate to "layout/dialog_rate",
            R.layout.dialog_feedback to "layout/dialog_feedback",
            R.layout.item_feedback to "layout/item_feedback",
            R.id.starView to "id/starView",
            R.id.rvFeedback to "id/rvFeedback",
            R.color.White_FF to "color/White_FF",
            R.color.background_dark to "color/background_dark",
            R.drawable.ic_5_star to "drawable/ic_5_star",
            R.drawable.ic_ratio_select to "drawable/ic_ratio_select",
            R.string.rate_title_s3 to "string/rate_title_s3",
            R.font.poppins_bold to "font/poppins_bold",
            com.android.hdteam.backup_transfer.R.layout.dialog_backup_transfer_common_2 to "layout/dialog_backup_transfer_common_2",
            com.android.hdteam.backup_transfer.R.id.tvAction to "id/tvAction",
            com.android.hdteam.backup_transfer.R.string.update_now to "string/update_now",
            com.android.hdteam.backup_transfer.R.drawable.img_lib_backup_transfer to "drawable/img_lib_backup_transfer",
        )
        // The type name and entry name are joined with a slash, so R.id.starView must come back as
        // "id/starView".
        for ((id, name) in used) {
            assertEquals(name, resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id))
        }
    }
}
