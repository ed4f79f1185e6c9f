package ralretia.tech.composevoice

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Test-only host for a single screen with its Hilt ViewModel, as MainScreen hosts it, for tests
 * under `@HiltAndroidTest` with `@Config(application = HiltTestApplication::class)`:
 * `createAndroidComposeRule<HiltHostActivity>()`, then `setContent { ... }`.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class HiltHostActivity : Hilt_HiltHostActivity()
