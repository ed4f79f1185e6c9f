/*
 * Reads this app's own package data through PackageManager, and its foreground, lock and
 * developer-option state through system services. Every package query goes through packageInfo,
 * with the flag that fills the field being read. A field that was not requested comes back null,
 * and the orEmpty calls turn that into an empty list.
 */
package com.android.fullhd.adssdk.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.ComponentInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.io.File
import java.security.MessageDigest

/** What the SDK and its debug tables read about the app and its running state. */
object AppTaskUtils {

    /** True when no process of the app is in the foreground, or the screen is locked. */
    fun isAppInBackgroundOrLocked(context: Context): Boolean {
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // This is checked first, so a locked screen counts as background even while the process is
        // still marked foreground.
        if (keyguardManager.isKeyguardLocked) return true
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list, or one without this pid, is taken to mean the app is in the
        // background.
        val myProcess = activityManager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() } ?: return true
        return myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    fun isDeveloperModeEnabled(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0

    fun notAnyActivityRunning(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null or empty task list counts as no activity running.
        return activityManager.appTasks.isNullOrEmpty()
    }

    fun getApplicationName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    fun getAppVersion(context: Context): String = packageInfo(context, 0).versionName.orEmpty()

    @Suppress("DEPRECATION")
    fun getAppVersionCode(context: Context): Long {
        val info = packageInfo(context, 0)
        // On API 28 and later, longVersionCode also carries the major version bits; older devices
        // only have the int versionCode.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
    }

    fun getMinSDK(context: Context): Int = context.applicationInfo.minSdkVersion

    fun getTargetSDK(context: Context): Int = context.applicationInfo.targetSdkVersion

    /**
     * Integer division truncates: a 15.9 MB APK reports 15, and anything under 1 MB reports 0.
     */
    fun getApkSizeMB(context: Context): Long = File(context.applicationInfo.sourceDir).length() / (1024 * 1024)

    fun getAppInstallAndUpdateTime(context: Context): Pair<Long, Long> =
        packageInfo(context, 0).let { it.firstInstallTime to it.lastUpdateTime }

    /** SHA-256 of each signing certificate, as colon-separated hex. */
    @Suppress("DEPRECATION")
    fun getAppSignaturesSHA(context: Context): List<String> {
        // API 28 and later read the current signers from signingInfo, older devices read the
        // deprecated signatures field; a null result from either gives an empty list.
        val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo(context, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo?.apkContentsSigners
        } else {
            packageInfo(context, PackageManager.GET_SIGNATURES).signatures
        }
        // Each byte becomes two uppercase hex digits, so one SHA-256 hash gives 32 pairs joined by
        // 31 colons.
        return signatures.orEmpty().map { signature ->
            MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())
                .joinToString(":") { "%02X".format(it) }
        }
    }

    /** Each permission the app asks for, and whether it is granted. */
    fun getPermissionList(context: Context): List<Pair<String, Boolean>> {
        val info = packageInfo(context, PackageManager.GET_PERMISSIONS)
        val permissions = info.requestedPermissions.orEmpty()
        // The flags array runs parallel to requestedPermissions; when it is null or shorter, the
        // entries it lacks count as not granted.
        val flags = info.requestedPermissionsFlags
        return permissions.mapIndexed { index, permission ->
            val granted = flags != null && index < flags.size &&
                (flags[index] and PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0
            permission to granted
        }
    }

    fun getActivityComponents(context: Context): List<ComponentInfo> =
        packageInfo(context, PackageManager.GET_ACTIVITIES).activities.orEmpty().toList()

    fun getServiceComponents(context: Context): List<ComponentInfo> =
        packageInfo(context, PackageManager.GET_SERVICES).services.orEmpty().toList()

    fun getReceiverComponents(context: Context): List<ComponentInfo> =
        packageInfo(context, PackageManager.GET_RECEIVERS).receivers.orEmpty().toList()

    /** The activity's name, and its top fragment's when it holds fragments. */
    fun getCurrentScreenName(activity: Activity?): String? {
        activity ?: return null
        // The last entry of the depth-first walk wins: with top-level A and B, where B holds B1,
        // the list is A, B, B1 and the result is B1's name.
        val topFragment = getAllFragmentsInStack(activity).lastOrNull()
        return topFragment?.javaClass?.simpleName ?: activity.javaClass.simpleName
    }

    /** The visible fragments of the activity, each followed by its own child fragments. */
    fun getAllFragmentsInStack(activity: Activity?): List<Fragment> {
        // A null activity, or one that is not a FragmentActivity, has no support fragments, so the
        // list is empty.
        val fragmentActivity = activity as? FragmentActivity ?: return emptyList()
        val result = mutableListOf<Fragment>()
        fun collect(fragments: List<Fragment>) {
            // A fragment that is not added is skipped together with all of its children.
            fragments.filter { it.isAdded }.forEach {
                result.add(it)
                collect(it.childFragmentManager.fragments)
            }
        }
        collect(fragmentActivity.supportFragmentManager.fragments)
        return result
    }

    @Suppress("DEPRECATION")
    private fun packageInfo(context: Context, flags: Int): PackageInfo =
        context.packageManager.getPackageInfo(context.packageName, flags)
}
