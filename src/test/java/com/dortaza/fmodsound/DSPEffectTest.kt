/*
 * Checks that an array of DSPEffect, each with its params, survives a Parcel round trip. The list
 * comparison needs DSPEffect's equals to match the rebuilt copies, and assertNotSame shows that
 * the params array is rebuilt rather than shared.
 */
package com.dortaza.fmodsound

import android.os.Parcel
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DSPEffectTest {

    @Test
    fun aChainOfEffectsComesBackFromAParcelWithEveryParam() {
        val chain = arrayOf(
            DSPEffect(DSPType.FMOD_DSP_TYPE_PITCHSHIFT.type, arrayOf(DSPParam(0, 1.5f), DSPParam(1, 1024f))),
            DSPEffect(DSPType.FMOD_DSP_TYPE_ECHO.type, arrayOf(DSPParam(0, 300f), DSPParam(1, 50f), DSPParam(2, -10f))),
        )
        val parcel = Parcel.obtain()
        parcel.writeTypedArray(chain, 0)
        // Rewind before reading; otherwise createTypedArray would start at the end of the written
        // data.
        parcel.setDataPosition(0)
        val back = parcel.createTypedArray(DSPEffect.CREATOR)!!
        parcel.recycle()

        assertEquals(chain.toList(), back.toList())
        assertNotSame(chain[1].params, back[1].params)
        assertEquals(-10f, back[1].params[2].value)
    }
}
