package ralretia.tech.composevoice

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import ralretia.tech.composevoice.util.MetaTracker

@RunWith(AndroidJUnit4::class)
class MyApplicationTest {

    @Test
    fun theAppBuildsItsHiltGraphAndStartsTheTracker() {
        val app = ApplicationProvider.getApplicationContext<MyApplication>()

        val component = (app as GeneratedComponentManager<*>).generatedComponent()
        assertTrue(component is MyApplication_HiltComponents.SingletonC)
        val trackerContext = MetaTracker::class.java.getDeclaredField("appContext")
            .apply { isAccessible = true }.get(MetaTracker)
        assertSame(app, trackerContext)
    }
}
