/*
 * Builds a free .wav file name for the public Music directory from the chosen effect's title, the
 * chosen sound's title when one is chosen, and today's date. As a side effect it writes both
 * selection positions into SoundList and EffectList. It then checks the disk and adds "(1)", "(2)"
 * and so on until no file with that name exists. It returns the bare name, without directory or
 * extension.
 */
package ralretia.tech.composevoice.util

import android.content.Context
import android.os.Environment
import com.dortaza.fmodsound.SoundEffect
import com.dortaza.fmodsound.VoiceEffect
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import ralretia.tech.composevoice.framework.presentation.effects.EffectList
import ralretia.tech.composevoice.framework.presentation.effects.SoundList

fun Context.getDefaultAudioName(sounds: SoundEffect, voice: VoiceEffect): String {
    val c: Calendar = Calendar.getInstance()
    val df = SimpleDateFormat("ddMM_yyy", Locale.ROOT)
    val formattedDate = df.format(c.time)

    // The path is only used to test for existing files, and nothing is created here.
    val path = Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_MUSIC
    ).absolutePath

    // indexOf gives -1 when the sound is not in the list, and that value is stored as it is.
    SoundList.selectedPos = SoundList.sounds.indexOf(sounds)
    // Effects are matched by their title resource rather than by identity
    EffectList.selectedPos = EffectList.effects.indexOfFirst { it.titleResId == voice.titleResId }

    var audioNameFile =
        if (SoundList.selectedPos == 0) {
            // coerceIn turns a -1 position into 0. An empty list makes the range 0..-1 invalid, so
            // coerceIn throws.
            getString(
                EffectList.effects[EffectList.selectedPos.coerceIn(
                    0,
                    EffectList.effects.size - 1
                )].titleResId
            ) + "_" + formattedDate
        } else {
            getString(EffectList.effects[EffectList.selectedPos.coerceIn(0, EffectList.effects.size - 1)].titleResId) + "_" + getString(
                SoundList.sounds[SoundList.selectedPos.coerceIn(
                    0,
                    SoundList.sounds.size - 1
                )].titleResId
            ) + "_" + formattedDate
        }.replace(" ", "_")

    var file = File("$path${File.separator}$audioNameFile.wav")

    var number = 1
    // If "X_date.wav" and "X_date(1).wav" already exist, the loop tries "(1)" and then "(2)", and
    // returns "X_date(2)".
    while (file.exists()) {
        val num: String = "(${number})"
        audioNameFile =
            if (SoundList.selectedPos == 0) {
                getString(
                    EffectList.effects[EffectList.selectedPos.coerceIn(
                        0,
                        EffectList.effects.size - 1
                    )].titleResId
                ) + "_" + formattedDate + num
            } else {
                getString(
                    EffectList.effects[EffectList.selectedPos.coerceIn(
                        0,
                        EffectList.effects.size - 1
                    )].titleResId
                ) + "_" + getString(
                    SoundList.sounds[SoundList.selectedPos.coerceIn(
                        0,
                        SoundList.sounds.size - 1
                    )].titleResId
                ) + "_" + formattedDate + num
            }.replace(" ", "_")

        file = File("$path${File.separator}$audioNameFile.wav")
        number++
    }
    // The caller adds the directory and ".wav" itself.
    return audioNameFile
}
