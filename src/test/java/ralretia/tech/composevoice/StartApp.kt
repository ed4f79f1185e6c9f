/*
 * Launches the app from its launch intent and lets the chosen seconds of app time pass. It then
 * prints the texts and the route, and draws the window's decor view into a PNG. The system
 * properties are read when the test begins, and the scenario closes when use ends.
 */
package ralretia.tech.composevoice

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ralretia.tech.composevoice.util.MMKVUtils

/**
 * Starts the app as a phone does: MyApplication, then the launcher activity from the package's
 * launch intent. Run it with `mvn -B -o test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`
 * (after one build); it prints the current route and the texts on screen, and writes what the screen shows to
 * app/target/start.png. `-Dstart.later=true` starts it as a later open, `-Dstart.seconds=N` runs it
 * for N seconds of app time.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = ["sandbox.start_app"])
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        if (System.getProperty("start.later") == "true") MMKVUtils.setFirstOpen(false)
        // start.seconds defaults to 8, so 8 000 ms of app time pass in passTime's 100 ms steps.
        launchApp().use { scenario ->
            passTime(compose, Integer.getInteger("start.seconds", 8) * 1000L)
            println("On screen: " + texts(compose).joinToString(" | "))
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                // The bitmap takes the decor view's laid-out size, and the drawing uses the native
                // graphics mode that the class sets.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                // The path is relative to the working folder. PNG is lossless, so the quality
                // value 100 is ignored.
                File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Route: ${currentRoute(activity)}")
                println("Saved the screen of ${activity.javaClass.simpleName} to target/start.png")
            }
        }
    }
}
