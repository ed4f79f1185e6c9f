/*
 * Context extensions for showing a custom toast, copying to the clipboard, reading device and
 * system bar values, and launching other apps or screens through intents. Launchers that target
 * the Play Store app first fall back to a plain ACTION_VIEW intent when that fails. Other helpers
 * swallow failures, log them, or hand them to a callback. Every launcher except openMarket adds
 * FLAG_ACTIVITY_NEW_TASK, so it can be called from a non-Activity context.
 */
package com.android.fullhd.adssdk.utils.extension

import android.app.SearchManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.android.fullhd.adssdk.databinding.LayoutToastDebugViewAdSdkBinding
import com.android.fullhd.adssdk.utils.LogUtils

private const val TAG = "ContextExtension"

/**
 * Show Toast
 * */
fun Context.showToast(message: String) {
    // The toast uses a custom layout whose text view gets the message. It always shows for the
    // long duration, near the top of the screen.
    val toast = Toast(this)
    val binding = LayoutToastDebugViewAdSdkBinding.inflate(LayoutInflater.from(this))
    toast.setView(binding.root)
    binding.tvText.text = message
    // Vị trí hiển thị: phía trên, giữa màn hình
    toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
    toast.setDuration(Toast.LENGTH_LONG)
    toast.show()
}

fun Context?.copyClipboard(
    textCopy: String,
    label: String = ""
) {
    // With a null context nothing is copied and no toast is shown, because both the clipboard
    // lookup and the toast go through the safe call.
    val clipboard: ClipboardManager? = this?.let {
        ContextCompat.getSystemService(it, ClipboardManager::class.java)
    }
    val clipData =
        ClipData.newPlainText(label, textCopy)
    clipboard?.setPrimaryClip(clipData)
    this?.showToast("Đã sao chép: $textCopy")
}

/**
 * Mở màn quản lý thuê bao (Subscriptions) của user
 *
 * - Mở đúng app CH Play của Google Play.
 * - Nếu không có CH Play (hiếm), fallback mở web trong trình duyệt.
 * */
fun Context.openIapPurchase(isDebug: Boolean) {
    // Does nothing unless isDebug is true. Then it tries the Play Store app with the subscriptions
    // URL for this app's package, and on failure opens the same URL without a target package.
    if (isDebug) {
        val url =
            "https://play.google.com/store/account/subscriptions?sku=${this.packageName}"
        val uri = url.toUri()

        val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setPackage("com.android.vending")
        try {
            this.startActivity(intent)
        } catch (e: Exception) {
            // fallback web
            this.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}

/**
 * Lấy Device Id
 * */
fun Context.getDeviceIdEx() = try {
    // If reading ANDROID_ID throws, the result is built from several Build fields joined by
    // underscores.
    @Suppress("HardwareIds")
    Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
} catch (e: Exception) {
    "${Build.ID}_${Build.DEVICE}_${Build.MANUFACTURER}_${Build.MODEL}_${Build.DISPLAY}"
}

/**
 * Lấy chiều cao của Status Bar
 * */
fun Context.getStatusBarHeight(): Int {
    return try {
        // Looks up the platform's status_bar_height dimen by name. The result is 0 when the
        // resource is missing or the lookup throws.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    } catch (_: Exception) {
        0
    }
}

/**
 * Lấy chiều cao của Navigation Bar
 * */
fun Context.getNavigationBarHeight(): Int {
    return try {
        // Same lookup as getStatusBarHeight, using the platform's navigation_bar_height dimen. It
        // likewise yields 0 when missing.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    } catch (_: Exception) {
        0
    }
}

/**
 * open market
 * */
fun Context?.openMarket() {
    val intent = Intent(Intent.ACTION_VIEW)
    runCatching {
        // A null context yields a market URI with an empty id, and startActivity is skipped. Any
        // exception is logged instead of thrown.
        intent.data = "market://details?id=${this?.packageName ?: ""}".toUri()
        this?.startActivity(intent)
    }.onFailure {
        LogUtils.error(TAG, it.toString())
    }
}

/**
 * Mở trang quản lý đăng ký subscriptions
 * */
fun Context.openSubscriptionPage(
    sku: String
) {
    // Unlike openIapPurchase, this takes the sku from the caller, adds a package parameter and has
    // no debug check.
    val url = "https://play.google.com/store/account/subscriptions?sku=$sku&package=${this.packageName}"
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.setPackage("com.android.vending")
    try {
        this.startActivity(intent)
    } catch (e: Exception) {
        // fallback web
        this.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/**
 * Mở CH Play
 * */
fun Context.openCHPlay(
    pkgName: String
) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = "market://details?id=$pkgName".toUri()
    intent.setPackage("com.android.vending")
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // First the market URI in the Play Store app, then the https store page without a target
    // package. A failure of the second attempt is caught and ignored.
    runCatching {
        this.startActivity(intent)
    }.onFailure {
        // nếu chưa cài Play Store hoặc lỗi thì mở trên trình duyệt
        runCatching {
            val intentWeb = Intent(Intent.ACTION_VIEW)
            intentWeb.data = "https://play.google.com/store/apps/details?id=$pkgName".toUri()
            intentWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            this.startActivity(intentWeb)
        }
    }
}

/**
 * Mở Url Trên Browser
 * */
fun Context.openUrlBrowser(
    url: String
) {
    // Any failure, such as a malformed URL or no app to handle it, is caught and ignored silently.
    runCatching {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = url.toUri()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        this.startActivity(intent)
    }
}

/**
 * Tìm kiếm cái văn bản trên app google
 * */
fun Context.searchInGoogleApp(
    url: String
) {
    val intent = Intent(Intent.ACTION_WEB_SEARCH)
    intent.setPackage("com.google.android.googlequicksearchbox")
    intent.putExtra(SearchManager.QUERY, url) // Đặt từ khóa tìm kiếm
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // There is no catch here, so if the Google app is missing, the exception reaches the caller.
    startActivity(intent)
}

/**
 * Start Activity By package name and class name
 * */
fun Context.openAppByPackageName(
    pkgName: String,
    nameActivity: String,
    onFailed: () -> Unit
) {
    // Starts an explicit component by package and class name. Any exception, such as the app or
    // activity not existing, is reported only through onFailed.
    try {
        val intent = Intent()
        intent.setComponent(ComponentName(pkgName, nameActivity))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    } catch (e: Exception) {
        onFailed.invoke()
    }
}

/**
 * Mở cài đặt của app
 * */
fun Context.openSettingDetail(isDebug: Boolean) {
    // Opens this app's system details screen only when isDebug is true. Failures are ignored.
    if (isDebug) {
        runCatching {
            val uri = "package:${this.packageName}".toUri()
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = uri
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }
}
