/*
 * Checks that IapViewModel stores premium on SetPremium but reads it back only on Init. A fresh
 * model starts non-premium until Init, and a stored false is read back by the next model's Init.
 * MMKV is initialized before any model is built.
 */
package ralretia.tech.composevoice.framework.presentation.iap

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class IapViewModelTest {

    @Before
    fun setUp() {
        MMKV.initialize(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun premiumIsStoredAndOnlyInitReadsItBack() {
        IapViewModel().onEvent(IapEvent.SetPremium(true))

        val next = IapViewModel()
        assertFalse(next.state.value.isPremium)
        next.onEvent(IapEvent.Init)
        assertTrue(next.state.value.isPremium)

        next.onEvent(IapEvent.SetPremium(false))
        IapViewModel().apply { onEvent(IapEvent.Init) }.let { assertFalse(it.state.value.isPremium) }
    }
}
