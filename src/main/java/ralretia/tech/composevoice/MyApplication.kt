package ralretia.tech.composevoice

import android.app.Application
import dagger.hilt.android.HiltAndroidApp
import ralretia.tech.composevoice.util.MetaTracker

@HiltAndroidApp(Application::class)
class MyApplication : Hilt_MyApplication() {

    override fun onCreate() {
        super.onCreate()
        MetaTracker.init(this)
    }
}
