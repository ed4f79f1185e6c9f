/*
 * Shared helpers for the app's Robolectric UI tests. They start the app from its launch intent,
 * advance app time in 100 ms steps while background threads get real time, read the texts and
 * clickable nodes of the Compose semantics tree, tap past the click debounce, and read the Room
 * rows and the current navigation route. waitFor builds on passTime and texts, and tap builds on
 * passTime, so every wait ends with compose.waitForIdle.
 */
package ralretia.tech.composevoice

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.runtime.tooling.CompositionData
import androidx.compose.runtime.tooling.CompositionGroup
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import ralretia.tech.composevoice.di.RoomModule
import ralretia.tech.composevoice.framework.datasource.cache.model.FileEntity
import ralretia.tech.composevoice.util.MMKVUtils
import ralretia.tech.composevoice.util.timeClickLast

/** The app started from its launch intent, as a phone's launcher starts it. */
fun launchApp(): ActivityScenario<MainActivity> {
    val app = ApplicationProvider.getApplicationContext<MyApplication>()
    // The !! fails at once when the package declares no launcher activity.
    return ActivityScenario.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
}

/** A later open (not the first), which the splash screen leads to home. */
fun launchAppToHome(compose: ComposeTestRule): ActivityScenario<MainActivity> {
    // Set before the launch, so the start already sees a later open.
    MMKVUtils.setFirstOpen(false)
    return launchApp().also { passTime(compose) { texts(compose).contains("Record audio") } }
}

/** Lets app time pass on the main looper, with the app's background threads running beside it,
 * until [done] holds or [ms] of app time have passed. */
fun passTime(compose: ComposeTestRule, ms: Long = 15_000, done: () -> Boolean = { false }) {
    var left = ms
    // done is checked before each step. The default 15 000 ms allows at most 150 steps of 100 ms.
    while (left > 0 && !done()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // A short real pause gives the app's background threads time to progress between looper
        // steps.
        Thread.sleep(5)
        left -= 100
    }
    compose.waitForIdle()
}

/** The texts on screen, in the order of the semantics tree. */
fun texts(compose: ComposeTestRule): List<String> =
    compose.onAllNodes(hasText("", substring = true), useUnmergedTree = true).fetchSemanticsNodes()
        .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }

/** A tap as a user makes it, after preventDoubleClickable's shared debounce has passed, then [ms] of app time. */
fun SemanticsNodeInteraction.tap(compose: ComposeTestRule, ms: Long = 0) {
    // Zeroing the shared last-click time makes the debounce treat this tap as the first one.
    timeClickLast = 0L
    performClick()
    passTime(compose, ms)
}

/** The [index]th control on screen (what takes a click), in the order of the semantics tree. */
fun ComposeTestRule.control(index: Int) = onAllNodes(hasClickAction())[index]

/** Whether one of the texts on screen is [text]. */
fun ComposeTestRule.shows(text: String) = texts(this).any { it == text }

/** Lets app time pass until [check] holds; fails naming [what] and the texts on screen if it doesn't. */
fun waitFor(compose: ComposeTestRule, what: String, ms: Long = 15_000, check: () -> Boolean) {
    passTime(compose, ms, check)
    // check is asked once more after the wait, so a condition met on the last step still passes.
    assertTrue("$what; on screen: ${texts(compose)}", check())
}

/** The rows of the app's Room table, read from its database file as RoomModule opens it. */
fun savedRows(): List<FileEntity> {
    val db = RoomModule.provideDatabase(ApplicationProvider.getApplicationContext())
    // The query runs on Dispatchers.IO inside runBlocking, and finally closes this database handle
    // whether or not the read throws.
    return try { runBlocking(Dispatchers.IO) { RoomModule.provideAudioDao(db).getAll() } } finally { db.close() }
}

/** The route that MainScreen's nav controller is on, found among the values its composition remembers. */
fun currentRoute(activity: Activity): String? {
    // The content frame's first child is taken as the ComposeView, and that view's first child as
    // the one carrying the wrapped-composition tag.
    val content = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
    val wrapped = content.getChildAt(0).getTag(androidx.compose.ui.R.id.wrapped_composition_tag)
    // getOriginal and slotTable are reached by reflection, which throws if the Compose runtime
    // lacks either name.
    val composition = wrapped.javaClass.getMethod("getOriginal").apply { isAccessible = true }.invoke(wrapped)
    val slots = composition.javaClass.getDeclaredField("slotTable").apply { isAccessible = true }
        .get(composition) as CompositionData
    // Depth-first: a group's own remembered data is searched before its child groups, and the
    // first NavHostController found wins. The result is null if there is none.
    fun find(groups: Iterable<CompositionGroup>): NavHostController? = groups.firstNotNullOfOrNull { group ->
        group.data.filterIsInstance<NavHostController>().firstOrNull() ?: find(group.compositionGroups)
    }
    return find(slots.compositionGroups)?.currentBackStackEntry?.destination?.route
}
