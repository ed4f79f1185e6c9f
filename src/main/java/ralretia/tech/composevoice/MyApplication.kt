/*
 * Initializes the app's process-wide libraries once in onCreate, before any activity runs, and
 * then starts watching foreground and background changes for the whole process.
 */
package ralretia.tech.composevoice

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.android.fullhd.adssdk.AdsSDK
import com.android.fullhd.adssdk.model.AdsSDKState
import com.android.fullhd.adssdk.utils.AdsTaskManager
import com.example.iaplibrary.IapConnectorV2
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.tencent.mmkv.MMKV
import dagger.hilt.android.HiltAndroidApp
import ralretia.tech.composevoice.tracking.AppLifecycleListener
import ralretia.tech.composevoice.util.MetaTracker

/**
 * Makes this the Hilt application, whose dependency container lives as long as the process.
 */
@HiltAndroidApp(Application::class)
class MyApplication : Hilt_MyApplication() {

    override fun onCreate() {
        super.onCreate()
        // MMKV storage must be initialized before any store is opened.
        MMKV.initialize(this)
        FirebaseApp.initializeApp(this)
        FacebookSdk.sdkInitialize(this)
        MetaTracker.init(this)
        // The ads SDK refuses a second init (the SDK lives as long as the process).
        if (AdsTaskManager.stateSDK == AdsSDKState.NOT_INITIALIZED) {
            AdsSDK.init(this, "ads_config.json", isDebug = BuildConfig.DEBUG)
        }
        // Because isDebug follows the build type, LogUtils output appears only in debug builds.
        IapConnectorV2.initIap(this, "iap_id_config.json", isDebug = BuildConfig.DEBUG)
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleListener())
    }
}
