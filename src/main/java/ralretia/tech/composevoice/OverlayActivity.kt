/*
 * A transient activity that inflates its layout, passes false to
 * AdmobOpenResume.preventPreventShowNextSession, and finishes at once in onCreate, so it never
 * stays on screen.
 */
package ralretia.tech.composevoice

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.android.fullhd.adssdk.admob.open_resume_ad.AdmobOpenResume

class OverlayActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val decorView = window.decorView
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_overlay)
        AdmobOpenResume.preventPreventShowNextSession(false)
        finish()
    }

    override fun onResume() {
        super.onResume()
    }

}
