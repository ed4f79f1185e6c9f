/*
 * Hosts the app's Compose UI and runs its startup work: it applies the stored language, starts
 * FMOD, picks the first screen from the launch intent and stored flags, registers purchase
 * callbacks and loads Firebase Remote Config into shared settings. onCreate does these steps in
 * order before setContent. It then schedules FmodSound.initSystem two seconds later on a
 * background coroutine, whose job onDestroy cancels before releasing the sound system. A
 * successful purchase sets premium on AdsSDK and calls restart on this activity, and fetched
 * remote values are copied into Constants, AdsUtils and PrefUtil.
 */
package ralretia.tech.composevoice

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.bundleOf
import androidx.core.os.LocaleListCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.android.fullhd.adssdk.AdsSDK
import com.dortaza.fmodsound.FmodSound
import com.example.iaplibrary.IapConnectorV2
import com.example.iaplibrary.SubscribeInterface
import com.example.iaplibrary.model.IapModel
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.hjq.language.MultiLanguages
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.fmod.FMOD
import ralretia.tech.composevoice.ads.AdsUtils
import ralretia.tech.composevoice.framework.presentation.effects.EffectList
import ralretia.tech.composevoice.framework.presentation.effects.SoundList
import ralretia.tech.composevoice.framework.presentation.iap.IapEvent
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel
import ralretia.tech.composevoice.tracking.Tracking
import ralretia.tech.composevoice.util.Constants
import ralretia.tech.composevoice.util.MMKVUtils
import ralretia.tech.composevoice.util.PrefUtil
import ralretia.tech.composevoice.util.Screen
import ralretia.tech.composevoice.util.haveInternet

@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {



    /**
     * Injected by Hilt during super.onCreate, so it must not be read before that call;
     * initRemoteConfig and the showRate assignment read it afterwards.
     */
    @Inject
    lateinit var prefUtil: PrefUtil

    /**
     * Kept so onDestroy can cancel the delayed sound-system start if the activity ends within the
     * two-second wait.
     */
    private var fmodJob: Job? = null
    /**
     * Built with its constructor, so each activity instance, including one created by a restart,
     * gets a fresh view model.
     */
    val viewModel = IapViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView
        super.onCreate(savedInstanceState)
        viewModel.onEvent(IapEvent.Init)
        enableEdgeToEdge()
        // Any failure while applying the language only prints the stack trace and startup goes on.
        // The same stored code is passed both to MultiLanguages and to AppCompatDelegate as the
        // application locale list.
        runCatching {
            val currentLanguage = MMKVUtils.getCurrentLanguage()
            Log.d("dkdkaegtgc", "onCreate: " + currentLanguage)
            MultiLanguages.setAppLanguage(this@MainActivity, Locale(currentLanguage))
            MultiLanguages.updateAppLanguage(this@MainActivity)
            val appLocale: LocaleListCompat =
                LocaleListCompat.forLanguageTags(currentLanguage)
            AppCompatDelegate.setApplicationLocales(appLocale)
            Log.d("dkdkaegtgc", "onCreate: " + currentLanguage)
        }.onFailure {
            it.printStackTrace()
        }
        // Initialising only when checkInit reports false keeps a recreated activity from
        // initialising FMOD a second time.
        if (!FMOD.checkInit()) {
            FMOD.init(this@MainActivity)
        }
        val isPremium = intent.getStringExtra("LANGUAGE_CURRENT") != null || MMKVUtils.isPremium()
        // Example: a launch without the "LANGUAGE_CURRENT" extra opens SplashScreen; with it, a
        // first open with ads not removed opens OnboardingScreen, otherwise HomeScreen. Only the
        // branch with the extra sends SetPremium to the view model.
        val screen =
            if (intent.getStringExtra("LANGUAGE_CURRENT") == null) {
                Screen.SplashScreen
            } else {
                viewModel.onEvent(IapEvent.SetPremium(AdsUtils.isRemoveAds))
                if (MMKVUtils.isFirstOpen() && !AdsUtils.isRemoveAds) Screen.OnboardingScreen else Screen.HomeScreen
            }
        initRemoteConfig()
        initIap()

        // The purchase callback closes the IAP dialog and sets isBuyIap before starting the
        // purchase, so the next onResume skips its check.
        setContent {
            MainScreen(screen, logger, viewModel) { nameTracking, idSkuTracking ->
                viewModel.onEvent(IapEvent.ShowDialogIap(false, nameTracking))
                isBuyIap = true
                buyIap(nameTracking, idSkuTracking)
            }
        }
        Constants.showRate = prefUtil.isFirstOpenStore
        Log.d("dkdkaeht", "onCreate: " + Constants.showRate)
        hideSystemUI()

        // Runs on the Default dispatcher after a 2000 ms delay, so it stays off the main thread
        // during startup.
        fmodJob = CoroutineScope(Dispatchers.Default).launch {
            delay(2000)
            FmodSound.initSystem()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        fmodJob?.cancel()
        // Any exception from releaseSystem is swallowed so teardown always finishes.
        runCatching {
            FmodSound.releaseSystem()
        }
    }

    private fun hideNavigationBar() {
        val decorView: View = window.decorView
        val windowInsetsController = WindowCompat.getInsetsController(window, decorView)

        // Hide both the status bar and the navigation bar.
        windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
        windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())

        // Configure the behavior of the hidden system bars.
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
            view.setPadding(0, 0, 0, 0)
            insets
        }
    }

    /**
     * Hidden bars can return after a swipe or a focus change, so they are hidden again each time
     * focus changes.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        hideSystemUI()
    }

    private fun initIap() {
        // Success and error callbacks share one 1500 ms analytics throttle in
        // lastTimeTrackingByIap. Example: a success at t=10000 logs and stores 10000; a repeat at
        // 11000 differs by 1000 and is not logged; one at 11600 differs by 1600 and is logged.
        IapConnectorV2.addIAPListener(object : SubscribeInterface {
            override fun subscribeSuccess(productModel: IapModel) {
                // Skip duplicate tracking within 1.5 seconds
                if (System.currentTimeMillis() - lastTimeTrackingByIap > 1500) {
                    lastTimeTrackingByIap = System.currentTimeMillis()
                    Tracking.logParams("hit_100_1") {
                        param("type_name", "forever")
                        param("status", "success ")
                        param("fail_check", "null")
                        param("screen", screenShowIap)
                    }
                    // The completion event name depends on the AbTestIapWeek remote flag, read
                    // from the currently active config.
                    val abtestIapWeek = Firebase.remoteConfig.getBoolean("AbTestIapWeek")
                    if (abtestIapWeek) Tracking.logEvent("buy_iap_week_done") else Tracking.logEvent("buy_iap_forever_done")
                }
                // This block sits outside the throttle, so every success callback sets premium and
                // restarts, even when its analytics were skipped.
                runOnUiThread {
                    AdsSDK.setPremium(true)
                    this@MainActivity.restart()
                }
            }

            override fun subscribeError(code: Int, error: String) {
                if (System.currentTimeMillis() - lastTimeTrackingByIap > 1500) {
                    lastTimeTrackingByIap = System.currentTimeMillis()
                    Tracking.logParams("hit_100_1") {
                        param("type_name", "forever")
                        param("status", "fail")
                        param("fail_check", error)
                        param("screen", screenShowIap)
                    }
                    val abtestIapWeek = Firebase.remoteConfig.getBoolean("AbTestIapWeek")
                    if (abtestIapWeek) Tracking.logEvent("buy_iap_week_err", bundleOf("err" to error)) else Tracking.logEvent(
                        "buy_iap_forever_err", bundleOf("err" to error)
                    )
                }
            }
        })

    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Wraps the base context so resources use the chosen locale; if wrapping throws, the plain
     * context is attached instead.
     */
    override fun attachBaseContext(newBase: Context) {
        kotlin.runCatching {
            super.attachBaseContext(MultiLanguages.attach(newBase))
        }.onFailure {
            super.attachBaseContext(newBase)
        }
    }

    /**
     * Content is laid out behind the bars, and all system bars are hidden. A swipe shows them
     * briefly.
     */
    private fun hideSystemUI() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    override fun onResume() {
        super.onResume()
        if (haveInternet()) {
            if (!isBuyIap && !AdsSDK.isPremium && !initView && !Constants.checkShowDialog && !Constants.checkPermission && Constants.isShowIap) {
                Constants.isShowIapEdit
            }
        }
        // These flags are reset on every resume. A purchase flow, the first launch (initView
        // starts true) or a permission request therefore only affects a single resume.
        isBuyIap = false
        initView = false
        Constants.checkPermission = false
        Constants.isShowIap = true
    }

    /**
     * Assigned in initRemoteConfig; listenerRemoteConfig and setDataRemoteConfig depend on that
     * call having run first.
     */
    private lateinit var remoteConfig: FirebaseRemoteConfig
    private fun initRemoteConfig() {
        remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            // A zero interval makes every fetchAndActivate go to the server rather than reuse a
            // cached fetch.
            minimumFetchIntervalInSeconds = 0
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        // The XML defaults apply until a fetched config is activated.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        // Set first from the value stored in an earlier session, then again once a fetch succeeds:
        // "op1" gives 1 and any other value gives 2.
        Constants.ABTEST_PRO = if (prefUtil.TYPE_REWARD_VOICE == "op1") 1 else 2
        listenerRemoteConfig()
    }

    private fun listenerRemoteConfig() {
        // The listener is bound to this activity. On a failed task nothing is copied, so the
        // earlier values stay.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    setDataRemoteConfig()
                }
            }
    }

    private fun setDataRemoteConfig() {
        prefUtil.TYPE_REWARD_VOICE = remoteConfig["type_reward_voice"].asString()
        Constants.ABTEST_PRO = if (prefUtil.TYPE_REWARD_VOICE == "op1") 1 else 2
        // Remote value is in seconds and is stored in milliseconds, e.g. 30 becomes 30000.
        AdsUtils.timeWaitingShowAds = remoteConfig["Timeshow"].asLong() * 1000
        Constants.isNativeOnboardingNew = remoteConfig.getBoolean("isUiNativeOnboardingNew")
        Constants.isOnboardingNew = remoteConfig.getBoolean("is_onboarding_new")
        Constants.isABNative = remoteConfig.getBoolean("isABNative")
        Constants.isABNativeLanguage = remoteConfig.getBoolean("isABNativeLanguage")
        Constants.isABNativeLanguage = remoteConfig.getBoolean("isABNativeLanguage")
        Constants.show2NativeFull = remoteConfig.getBoolean("show2NativeFull")
        Constants.isNativeSameColorOnboard = remoteConfig.getBoolean("is_native_same_color_onboard")
        Constants.isLockAllEffect = remoteConfig.getBoolean("isLockAllEffect")
        // Runs after isLockAllEffect is updated, so item locks follow the fetched flag.
        updateProItem(Constants.isLockAllEffect)
        AdsUtils.countFakeClick = remoteConfig.getLong("countFakeClick").toInt()
    }

    /**
     * When locking is off, it clears isPro on every effect and every sound. When it is on, nothing
     * changes, so items already unlocked stay unlocked.
     */
    private fun updateProItem(lockAllEffect: Boolean) {
        if (!lockAllEffect) {
            for (effect in EffectList.effects) {
                effect.isPro = false
            }
            for (sound in SoundList.sounds) {
                sound.isPro = false
            }
        }
    }

    /**
     * Companion fields are shared across activity instances, so the throttle timestamp and the
     * screen name survive a restart.
     */
    companion object {
        var lastTimeTrackingByIap: Long = 0
        var screenShowIap = "null"
    }

    /**
     * Passed to MainScreen for analytics logging.
     */
    val logger = Firebase.analytics
    var valueCode = ""
    var isBuyIap = false
    var initView = true
    var nameTrackingCurrent = ""
}
