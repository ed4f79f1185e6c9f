/*
 * Drives the first-run flow and the home hub through MainActivity under Robolectric with the real
 * Compose UI, tapping nodes found by string resource or by their order among clickable nodes. pass
 * moves time in 100 ms steps, and when the test has switched off Compose's auto-advancing clock it
 * pushes that clock too, so looping animations don't stall waits. tap and waitFor both go through
 * pass. answerPermissions plays the user's side of a runtime permission request through
 * Robolectric shadows. It keeps the last request in answered so each request is answered once.
 * Outcomes are read from started intents, the latest toast, MMKVUtils' stored settings and the
 * billing listener.
 */
package ralretia.tech.composevoice.framework.presentation.home

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.fullhd.adssdk.AdsSDK
import com.example.iaplibrary.IapConnectorV2
import com.example.iaplibrary.SubscribeInterface
import com.example.iaplibrary.model.IapModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ralretia.tech.composevoice.MainActivity
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.launchApp
import ralretia.tech.composevoice.launchAppToHome
import ralretia.tech.composevoice.passTime
import ralretia.tech.composevoice.texts
import ralretia.tech.composevoice.util.MMKVUtils
import ralretia.tech.composevoice.util.timeClickLast

/** The first-run screens and the home hub, from the app's launch intent through the real UI. */
@RunWith(AndroidJUnit4::class)
@Config(instrumentedPackages = ["sandbox.firstrun"])
class FirstRunAndHubJobsTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * The application context resolves the strings the tests look for and is the target of the
     * shadow calls for permissions and started activities.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun text(id: Int) = app.getString(id)

    // Screens with a looping animation never idle: there the test holds Compose's clock and moves
    // it on with the main looper's.
    private fun pass(ms: Long, done: () -> Boolean = { false }) {
        // For example, pass(600) runs six 100 ms steps unless done turns true first. A count that
        // isn't a multiple of 100 rounds up: 250 runs three steps, leaving left at -50.
        var left = ms
        while (left > 0 && !done()) {
            // Compose's clock needs a manual push only when autoAdvance is off; with it on, the
            // clock follows by itself.
            if (!compose.mainClock.autoAdvance) compose.mainClock.advanceTimeBy(100)
            passTime(compose, 100)
            left -= 100
        }
    }

    private fun tap(node: SemanticsNodeInteraction) {
        // timeClickLast is zeroed before every click, so each tap starts from the same stored
        // value however soon it follows the last one.
        timeClickLast = 0L
        // Runs the node's click action directly rather than a touch gesture, then gives the UI 600
        // ms.
        node.performSemanticsAction(SemanticsActions.OnClick)
        pass(600)
    }

    private fun tap(id: Int) = tap(compose.onNodeWithText(text(id)))

    private fun waitFor(shown: String) {
        // Waits up to 15 s, then asserts; the failure message lists every text the screen shows.
        pass(15_000) { shown in texts(compose) }
        assertTrue("$shown in ${texts(compose)}", shown in texts(compose))
    }

    @Test
    fun aFirstOpenRunsLanguageOnboardingFavouritesAndPermissionsToHome() {
        // Declared outside use so the restart intent outlives the first scenario, which closes
        // before the restart is launched.
        val restart: Intent
        launchApp().use {
            waitFor(text(R.string.select_your_language))
            tap(R.string.French)
            tap(R.string.next_2)
            // The language screen restarts MainActivity with the choice.
            restart = shadowOf(app).nextStartedActivity
        }
        // The restart intent carries the chosen code, and MMKV already stores it before the new
        // activity starts.
        assertEquals("fr", restart.getStringExtra("LANGUAGE_CURRENT"))
        assertEquals("fr", MMKVUtils.getCurrentLanguage())
        // The onboarding animation loops forever.
        compose.mainClock.autoAdvance = false
        ActivityScenario.launch<MainActivity>(restart).use { scenario ->
            scenario.onActivity { assertEquals("fr", it.resources.configuration.locales[0].language) }
            waitFor(text(R.string.funny_voice_editor))
            // Two taps on Next page through onboarding until Start appears.
            repeat(2) { tap(R.string.next_2) }
            waitFor(text(R.string.start))
            tap(R.string.start)
            waitFor(text(R.string.choose_favourite_effect))
            tap(R.string.baby)
            // The toolbar's done button comes first.
            tap(compose.onAllNodes(hasClickAction())[0])
            // Then the permission screen: Go, the microphone's toggle, the camera's.
            waitFor(text(R.string.permission_is_not_allowed))
            // Index 1 is the microphone toggle and must ask for RECORD_AUDIO alone; the camera
            // toggle is never tapped.
            tap(compose.onAllNodes(hasClickAction())[1])
            assertEquals(listOf(Manifest.permission.RECORD_AUDIO), answerPermissions(scenario, grant = true))
            // The done check ends the wait as soon as the warning goes, within 600 ms; the next
            // line then requires it gone.
            pass(600) { text(R.string.permission_is_not_allowed) !in texts(compose) }
            assertFalse(text(R.string.permission_is_not_allowed) in texts(compose))
            tap(R.string.go)
            waitFor(text(R.string.record_audio))
        }
        // Finishing the flow clears the first-open flag and stores baby as the only favourite.
        assertFalse(MMKVUtils.isFirstOpen())
        assertEquals(listOf("baby"), MMKVUtils.getListFavourite().map { it.nameEffect })
    }

    @Test
    fun aLaterOpenGoesFromSplashToHome() {
        // With first open cleared, launch goes from splash to home and the language screen must
        // never show.
        MMKVUtils.setFirstOpen(false)
        launchApp().use {
            waitFor(text(R.string.record_audio))
            assertFalse(text(R.string.select_your_language) in texts(compose))
        }
    }

    @Test
    fun eachHomeTileReachesItsScreenAfterThePermissionItAsks() {
        // Each entry is a tile label, a text its screen shows, and the permissions it must ask
        // for. An empty list means no new request, and answerPermissions then returns an empty
        // list.
        val tiles = listOf(
            Triple(R.string.voice_ai, "Choose an AI voice", emptyList()),
            Triple(R.string.reverse_voice, "Tap to start recording", emptyList()),
            Triple(R.string.text_to_voice, "Enter text", emptyList()),
            Triple(R.string.upload_file, "Audio", listOf(Manifest.permission.READ_MEDIA_AUDIO)),
            Triple(R.string.my_files, "Audio saved", emptyList()),
            Triple(R.string.record_audio, "Tap to start recording", listOf(Manifest.permission.RECORD_AUDIO)),
            Triple(R.string.record_video, "Record video", listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)),
        )
        launchAppToHome(compose).use { scenario ->
            for ((tile, shown, asked) in tiles) {
                tap(tile)
                // The tile's text is the assertion message, so a failure names the tile.
                assertEquals(text(tile), asked, answerPermissions(scenario, grant = true))
                waitFor(shown)
                // Upload file missing proves home was left. After back, its return proves home is
                // up again before the next tile.
                assertFalse(text(R.string.upload_file) in texts(compose))
                scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                waitFor(text(R.string.upload_file))
            }
        }
    }

    @Test
    fun aDeniedPermissionToastsAndOpensTheAppSettings() {
        launchAppToHome(compose).use { scenario ->
            tap(R.string.record_audio)
            // When denied, the app must toast and start the app-details settings intent for its
            // own package, while home stays on screen.
            answerPermissions(scenario, grant = false)
            passTime(compose, 1000)

            assertEquals(text(R.string.please_grant_permission_to_use_this_feature), ShadowToast.getTextOfLatestToast())
            val settings = shadowOf(app).nextStartedActivity
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
            assertEquals("package:${app.packageName}", settings.dataString)
            assertTrue(text(R.string.upload_file) in texts(compose))
        }
    }

    /**
     * The last request answered, compared by identity. The shadow activity keeps returning its
     * last request, so without this a tile that asks nothing would answer and report the previous
     * tile's request again.
     */
    private var answered: Any? = null

    /** The user answers the permission request the app made last, if it made a new one; returns what it asked. */
    private fun answerPermissions(scenario: ActivityScenario<MainActivity>, grant: Boolean): List<String> {
        // Stays empty when no request was made or the last one was already answered.
        var asked = emptyList<String>()
        scenario.onActivity {
            val request = shadowOf(it).lastRequestedPermission
            if (request == null || request === answered) return@onActivity
            answered = request
            asked = request.requestedPermissions.toList()
            // Granting in the shadow application before the callback means a permission check made
            // inside onRequestPermissionsResult already sees the grant.
            if (grant) shadowOf(app).grantPermissions(*request.requestedPermissions)
            // One result per requested permission, all granted or all denied. The video tile's two
            // permissions get two entries.
            it.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(asked.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
        }
        return asked
    }

    @Test
    fun settingsOpenLanguageTheFeedbackEmailAndThePrivacyPage() {
        launchAppToHome(compose).use {
            // On home, index 0 is the settings button; on the language screen, index 0 goes back
            // to settings.
            tap(compose.onAllNodes(hasClickAction())[0])
            waitFor(text(R.string.label_setting))
            tap(R.string.language)
            waitFor(text(R.string.select_your_language))
            tap(compose.onAllNodes(hasClickAction())[0])
            waitFor(text(R.string.label_setting))

            // Feedback with Too many ads selected must start a SENDTO mailto intent whose body is
            // that option's label.
            tap(R.string.label_feedback)
            tap(R.string.too_many_ads)
            tap(R.string.submit)
            val email = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_SENDTO, email.action)
            assertEquals("mailto:", email.dataString)
            assertEquals(text(R.string.too_many_ads), email.getStringExtra(Intent.EXTRA_TEXT))

            // Privacy opens a VIEW intent with an https page.
            tap(R.string.label_privacy)
            val page = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, page.action)
            assertTrue(page.dataString!!.startsWith("https://"))

            // Choosing German here starts a restart intent, which is launched after this scenario
            // closes.
            tap(R.string.language)
            tap(R.string.German)
            tap(R.string.next_2)
        }
        // Past the first open, the restart with the new language lands on home.
        ActivityScenario.launch<MainActivity>(shadowOf(app).nextStartedActivity).use {
            waitFor(text(R.string.upload_file))
        }
        assertEquals("de", MMKVUtils.getCurrentLanguage())
    }

    @Test
    fun thePremiumDialogOpensFromHomeAndSettingsAndItsBuyReachesBilling() {
        // No store answers under Robolectric: the test itself hands the wrapper a product's details.
        val details = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
            .newInstance("""{"productId":"iapforever","type":"inapp","title":"Forever","name":"Forever","description":"",""" +
                """"oneTimePurchaseOfferDetails":{"priceAmountMicros":9990000,"priceCurrencyCode":"USD","formattedPrice":"$9.99"}}""")
        // Collects every error code the wrapper reports; success is ignored, so the list shows
        // whether the buy failed and how.
        val storeAnswers = mutableListOf<Int>()
        val listener = object : SubscribeInterface {
            override fun subscribeSuccess(productModel: IapModel) {}
            override fun subscribeError(code: Int, error: String) { storeAnswers += code }
        }
        // The app comes to the foreground as the process lifecycle reports it (on a phone the
        // androidx.startup provider, which Robolectric doesn't run, starts it): billing connects.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        launchAppToHome(compose).use {
            // ON_START is sent by hand on the process lifecycle registry, and ON_STOP is sent
            // after the scenario closes.
            process.handleLifecycleEvent(Lifecycle.Event.ON_START)
            IapConnectorV2.addIAPListener(listener)
            // The details are published into the wrapper's state, then the test waits up to 2 s
            // for allProductModel to fill so the dialog has a price to show.
            IapConnectorV2._listAllProductDetailsState.value = listOf(details)
            passTime(compose, 2000) { IapConnectorV2.allProductModel.isNotEmpty() }

            // The home header holds the settings button, then the premium one.
            tap(compose.onAllNodes(hasClickAction())[1])
            waitFor("$9.99")
            // screenShowIap records where the dialog was opened: open_screen_4 from home here,
            // open_screen_13 from settings below.
            assertEquals("open_screen_4", MainActivity.screenShowIap)
            // The dialog's close icon is its last control.
            val controls = compose.onAllNodes(hasClickAction())
            // The last clickable node, counted when tapped, is the close icon; Buy Now
            // disappearing confirms the dialog closed.
            tap(controls[controls.fetchSemanticsNodes().size - 1])
            assertFalse(buyNow in texts(compose))

            tap(compose.onAllNodes(hasClickAction())[0])
            waitFor(text(R.string.label_setting))
            // The settings toolbar holds the back button, then the premium one.
            tap(compose.onAllNodes(hasClickAction())[1])
            waitFor("$9.99")
            assertEquals("open_screen_13", MainActivity.screenShowIap)
            // Nothing may reach the listener before the buy tap.
            assertEquals(emptyList<Int>(), storeAnswers)
            tap(compose.onNodeWithText(buyNow))
            passTime(compose, 3000) { storeAnswers.isNotEmpty() }

            // With no store connection the buy ends in a single SERVICE_DISCONNECTED error. The
            // dialog closes, and neither AdsSDK nor MMKV marks the user premium.
            assertEquals(listOf(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED), storeAnswers)
            assertFalse(buyNow in texts(compose))
            assertFalse(AdsSDK.isPremium || MMKVUtils.isPremium())
        }
        // Removes the listener and stops the process lifecycle, undoing the shared setup this test
        // made.
        IapConnectorV2.removeIAPListener(listener)
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    /**
     * The dialog shows the buy label uppercased, so the match needs the uppercase form.
     */
    private val buyNow get() = text(R.string.buy_now).uppercase()
}
