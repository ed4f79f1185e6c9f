/*
 * Callers use this hook to adjust the loading dialog; getNewInstance calls it after the dialog's
 * own init has run.
 */
package com.android.fullhd.adssdk.view.loading.dialog

import android.app.Dialog
import android.view.Window

/** Adjusts the loading dialog's window (size, gravity, ...) before it shows. */
fun interface DialogLoadingConfigurator {
    fun configure(dialog: Dialog, window: Window?)
}
