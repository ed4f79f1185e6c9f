/*
 * Stores every argument of one audio text field call, with its two change-flag words and its
 * default-flag word, so that a later invoke can rerun that call as it was.
 */
package ralretia.tech.composevoice.framework.presentation.audio_from_device

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

/**
 * Recomposes the audio text field with the arguments captured at its last composition.
 */
class AudioTextFieldRestartLambda(
    val value: String,
    val modifier: Modifier,
    val onValueChange: (String) -> Unit,
    val textStyle: TextStyle,
    val hintStyle: TextStyle,
    val hint: String,
    val enabled: Boolean,
    val readOnly: Boolean,
    val singleLine: Boolean,
    val maxLines: Int,
    val keyboardOptions: KeyboardOptions,
    val keyboardActions: KeyboardActions,
    val color: Long,
    val changedFlags: Int,
    val changedFlags1: Int,
    val defaultFlags: Int
) : (Composer, Int) -> Any? {

    /**
     * The stored values are passed in their fixed order, with the composer and changed value from
     * the caller placed last, and the callee's result is returned unchanged.
     */
    override fun invoke(composer: Composer, changed: Int): Any? =
        restartAudioTextField(
            value, modifier, onValueChange, textStyle, hintStyle, hint, enabled, readOnly,
            singleLine, maxLines, keyboardOptions, keyboardActions, color, changedFlags,
            changedFlags1, defaultFlags, composer, changed
        )
}
